/*
 * Enlarges a CameraResolution's maximum width and height using larger picture sizes that some
 * manufacturers publish under extra camera characteristics keys. applyVendorStreamConfigs tries a
 * fixed series of keys for the detected vendor, each through a try wrapper that turns any
 * exception into false. A source counts as found only when applyLargestSize reports success. Two
 * readers turn key data into Size lists, one for flat width/height pairs in Integer[] form and one
 * for int[] groups of four, and both hand the list to applyLargestSize, which keeps the largest
 * area seen.
 */
package app.camera.characteristics;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Size;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ExtraInfoReader {
    public final String logTag = "e";
    public final VendorDetector vendorDetector = new VendorDetector();

    public ExtraInfoReader() {
        this.vendorDetector.detect();
    }

    public final boolean applyIntegerSizes(CameraCharacteristics cameraCharacteristics, CameraResolution cameraResolution, String keyName) {
        Integer[] values = (Integer[]) cameraCharacteristics.get(CameraKeys.createKey(keyName, Integer[].class));
        if (values != null) {
            ArrayList sizes = new ArrayList();
            int i = 0;
            // Values come in width/height pairs.
            while (i < values.length && values.length >= i + 2) {
                sizes.add(new Size(values[i].intValue(), values[i + 1].intValue()));
                i += 2;
            }
            if (cameraResolution == null) {
                return false;
            }
            return applyLargestSize(sizes, cameraResolution);
        }
        return false;
    }

    /**
     * Starts from the resolution's current area, so a candidate must be strictly larger to replace
     * it: with a current 4000x3000 (12,000,000) and candidates 4000x3000 and 8000x6000
     * (48,000,000), only the second is applied. A true result needs both an applied size and a
     * passing isMaxWidthExcessive check. A null or empty list returns false without touching
     * cameraResolution, so that is the only case in which it may be null.
     */
    public final boolean applyLargestSize(ArrayList<Size> sizes, CameraResolution cameraResolution) {
        boolean found = false;
        if (sizes != null && sizes.size() > 0) {
            int maxWidth = cameraResolution.getMaxWidth();
            int maxHeight = cameraResolution.getMaxHeight();
            int largestArea = maxWidth * maxHeight;
            Iterator<Size> iterator = sizes.iterator();
            while (iterator.hasNext()) {
                Size size = iterator.next();
                int area = size.getWidth() * size.getHeight();
                if (area > largestArea) {
                    found = true;
                    maxWidth = size.getWidth();
                    maxHeight = size.getHeight();
                    largestArea = area;
                }
            }
            if (found) {
                cameraResolution.setMaxWidth(maxWidth);
                cameraResolution.setMaxHeight(maxHeight);
            }
        }
        if (!found || !cameraResolution.isMaxWidthExcessive()) {
            return false;
        }
        return true;
    }

    public final boolean applyPackedSizes(CameraCharacteristics cameraCharacteristics, CameraResolution cameraResolution, String keyName) {
        VendorInit.initVendor();
        // A null key name throws here, and tryPackedSizes turns that into false.
        Objects.requireNonNull(keyName);
        // Example: [33, 4000, 3000, 0, 33, 8000, 6000, 1] keeps only 4000x3000, because the second
        // group's fourth value is 1.
        int[] values = (int[]) cameraCharacteristics.get(CameraKeys.createKey(keyName, int[].class));
        if (values != null) {
            ArrayList sizes = new ArrayList();
            int i = 0;
            // Entries come in groups of four; only groups whose fourth value is 0 are used, at most 16.
            while (i < values.length && values.length >= i + 4) {
                int format = values[i];
                int width = values[i + 1];
                int height = values[i + 2];
                if (values[i + 3] == 0) {
                    if (sizes.size() >= 16) {
                        break;
                    }
                    sizes.add(new Size(width, height));
                }
                i += 4;
            }
            if (cameraResolution == null) {
                return false;
            }
            return applyLargestSize(sizes, cameraResolution);
        }
        return false;
    }

    /**
     * Any exception from reading or casting the key becomes false, so the caller moves on to its
     * next source.
     */
    public final boolean tryIntegerSizes(CameraCharacteristics cameraCharacteristics, CameraResolution cameraResolution, String keyName) {
        try {
            return applyIntegerSizes(cameraCharacteristics, cameraResolution, keyName);
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean tryPackedSizes(CameraCharacteristics cameraCharacteristics, CameraResolution cameraResolution, String keyName) {
        try {
            return applyPackedSizes(cameraCharacteristics, cameraResolution, keyName);
        } catch (Exception e) {
            return false;
        }
    }

    public final void applyVendorSizes(CameraCharacteristics cameraCharacteristics, CameraResolution cameraResolution) {
        try {
            applyVendorStreamConfigs(cameraCharacteristics, cameraResolution);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sources run in order, and each one after the first is tried only while nothing has
     * succeeded. A source that enlarges the size but fails the isMaxWidthExcessive check leaves
     * found false yet keeps its new width and height, so later sources must beat that larger area.
     */
    public final void applyVendorStreamConfigs(CameraCharacteristics cameraCharacteristics, CameraResolution cameraResolution) {
        try {
            // CameraKeys.createKey builds keys through the Key constructor, which is public only from API
            // 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean found = false;
                if (this.vendorDetector.isSamsung()) {
                    found = tryPackedSizes(cameraCharacteristics, cameraResolution, "samsung.android.scaler.availablePictureStreamConfigurations");
                }
                if (this.vendorDetector.isXiaomiGroup()) {
                    if (!found) {
                        found = tryPackedSizes(cameraCharacteristics, cameraResolution, "xiaomi.scaler.availableStreamConfigurations");
                    }
                    if (!found) {
                        found = tryPackedSizes(cameraCharacteristics, cameraResolution, "com.xiaomi.scaler.availableSuperResolutionStreamConfigurations");
                    }
                }
                if (!found) {
                    // This standard key is tried for every vendor, after the Samsung and
                    // Xiaomi-group sources.
                    found = tryIntegerSizes(cameraCharacteristics, cameraResolution, "android.scaler.availableRawSizes");
                }
                if (this.vendorDetector.isVivo()) {
                    if (!found) {
                        found = tryIntegerSizes(cameraCharacteristics, cameraResolution, "com.vivo.sensorModeSizeList");
                    }
                    if (!found) {
                        found = tryIntegerSizes(cameraCharacteristics, cameraResolution, "com.vivo.image_sizes");
                    }
                }
                if (this.vendorDetector.isInfinixOrTecno() && !found) {
                    // As the last source, its result is not kept.
                    tryPackedSizes(cameraCharacteristics, cameraResolution, "com.transsion.availableHDStreamConfigurations");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
