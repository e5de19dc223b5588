/*
 * Collects the megapixel counts of the back and front cameras from Oplus-group system properties
 * on API 30 and later. loadCameraSizes reads both property strings, and parseSizes turns each one
 * into a list of positive integers. When the device or the back property does not qualify, both
 * lists stay null and the getters return null.
 */
package app.camera.characteristics;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public final class VendorCameraSizes {
    public ArrayList<Integer> backCameraSizes;
    public ArrayList<Integer> frontCameraSizes;

    public final ArrayList<Integer> getBackCameraSizes() {
        return backCameraSizes;
    }

    public final ArrayList<Integer> getFrontCameraSizes() {
        return frontCameraSizes;
    }

    /**
     * Integer.decode reads a leading 0 as octal and 0x as hex, so "010" gives 8; null or malformed
     * text gives -1.
     */
    public final int parseSizeValue(String text) {
        try {
            return Integer.decode(text).intValue();
        } catch (NullPointerException e) {
            return -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // Reads values like "48MP+8MP" and adds each number before "MP".
    public final void parseSizes(String text, ArrayList<Integer> sizes) {
        if (text == null || text.length() == 0) {
            return;
        }
        // The -1 limit keeps trailing empty parts, which the loop below removes again: "48MP+8MP+"
        // gives [48MP, 8MP, ""] and then [48MP, 8MP].
        List parts = Arrays.asList(text.split("\\+", -1));
        List trimmedParts = Collections.emptyList();
        if (!parts.isEmpty()) {
            ListIterator listIterator = parts.listIterator(parts.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                } else if (((String) listIterator.previous()).length() != 0) {
                    trimmedParts = parts.subList(0, listIterator.nextIndex() + 1);
                    break;
                }
            }
        }
        for (String part : (String[]) trimmedParts.toArray(new String[0])) {
            // A part with no "MP", or one that starts with it, is skipped, as is one whose number
            // does not parse or is zero; " 8MP" fails because of the space.
            int mpIndex = part.indexOf("MP");
            if (mpIndex > 0) {
                int sizeValue = parseSizeValue(part.substring(0, mpIndex));
                if (sizeValue > 0) {
                    sizes.add(Integer.valueOf(sizeValue));
                }
            }
        }
    }

    public final void loadCameraSizes() {
        String backSizeProperty;
        VendorDetector vendorDetector = new VendorDetector();
        vendorDetector.detect();
        if (vendorDetector.isOplusGroup() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (backSizeProperty = new MarketNameResolver().getSystemProperty("ro.vendor.oplus.camera.backCamSize")) != null && backSizeProperty.length() != 0) {
            // A missing front property leaves the front list empty.
            String frontSizeProperty = new MarketNameResolver().getSystemProperty("ro.vendor.oplus.camera.frontCamSize");
            this.backCameraSizes = new ArrayList<>();
            this.frontCameraSizes = new ArrayList<>();
            ArrayList<Integer> backSizes = this.backCameraSizes;
            Objects.requireNonNull(backSizes);
            parseSizes(backSizeProperty, backSizes);
            ArrayList<Integer> frontSizes = this.frontCameraSizes;
            Objects.requireNonNull(frontSizes);
            parseSizes(frontSizeProperty, frontSizes);
        }
    }
}
