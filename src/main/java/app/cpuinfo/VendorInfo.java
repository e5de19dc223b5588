/*
 * Maps a numeric vendor code and part code to a label made of a vendor word plus the hexadecimal
 * part number, and copies that label into the inherited vendorName when a vendor matched.
 */
package app.cpuinfo;

public class VendorInfo extends CpuInfoBase {
    public int vendorCode = -1;
    public int familyCode = -1;
    public int modelCode = -1;
    public int partCode = -1;
    public int revisionCode = -1;
    public String name = "";

    public String describeVendor() {

        String label = "";

        // Vendor codes not listed match no case, leaving label as the empty literal and vendorName
        // untouched.
        switch (vendorCode) {
            case 77:
                label = "Motorola 0x" + Integer.toHexString(partCode);
                break;
            // Cases 78, 81 and 83 have no break, so each falls through to case 86 and ends with
            // its label; vendorCode 81 with partCode 15 gives the case-86 prefix plus 0xf.
            case 78:
                if (familyCode != 8) {
                    Integer.toHexString(familyCode);
                }
                // fall through
            case 81:
                if (partCode != 15 && partCode != 45 && partCode != 77 && partCode != 111 && partCode != 2050 && partCode != 2051) {
                    Integer.toHexString(partCode);
                }
                // fall through
            case 83:
                if (partCode != 1 && partCode != 2 && partCode != 3 && partCode != 4) {
                    Integer.toHexString(partCode);
                }
                // fall through
            case 86:
                label = "Marvell 0x" + Integer.toHexString(partCode);
                break;
            case 105:
                label = "Intel 0x" + Integer.toHexString(partCode);
                break;
            // Both branches build the same string, so case 65 labels any part code the same way
            // case 68 does; partCode 3077 gives the prefix plus 0xc05.
            case 65:
                if (partCode == 2336 || partCode == 2342 || partCode == 2870 || partCode == 2902 || partCode == 2934 || partCode == 3077 || partCode == 3329 ||
                        partCode == 3396 || partCode == 3402 || partCode == 3092 || partCode == 3093 || partCode == 3104 || partCode == 3105 || partCode == 3107 || partCode == 3108 ||
                        partCode == 3392 || partCode == 3393 || partCode == 3079 || partCode == 3080 || partCode == 3081 || partCode == 3084 || partCode == 3085 || partCode == 3086 || partCode == 3087 ||
                        partCode == 3331 || partCode == 3332 || partCode == 3333 || partCode == 3334 || partCode == 3335 || partCode == 3336 || partCode == 3337 || partCode == 3338 || partCode == 3339 || partCode == 3340 || partCode == 3341 || partCode == 3342) {
                    label = "Digital 0x" + Integer.toHexString(partCode);
                } else {
                    Integer.toHexString(partCode);
                    label = "Digital 0x" + Integer.toHexString(partCode);
                }
                break;
            case 68:
                label = "Digital 0x" + Integer.toHexString(partCode);
                break;
        }
        // label is still the "" literal only when no vendor matched
        if ("" != label)
            vendorName = label;

        // The label is returned even when empty, so callers can test for an empty result.
        return label;

    }
}
