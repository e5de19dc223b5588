/*
 * Classifies the device maker into an integer code from Build.MANUFACTURER, consulting Build.BRAND
 * only for one fallback, and answers vendor questions by comparing that code. detect must run
 * before any query; until it does, and whenever the manufacturer is null, the code stays -1 and
 * every is-method returns false. Group methods combine codes: Xiaomi with Black Shark, ZTE with
 * nubia, Huawei with Honor and Hinova, and Oppo, Realme and OnePlus as the Oplus group.
 */
package app.camera.characteristics;

import android.os.Build;

public final class VendorDetector {
    // -1 until detect() has run, 0 for an unrecognised manufacturer.
    public int vendorCode = -1;

    public final boolean isXiaomiGroup() {
        return isXiaomi() || isBlackShark();
    }

    public final boolean isZteGroup() {
        // nubia (21) is grouped with ZTE (6).
        int code = this.vendorCode;
        return code == 6 || code == 21;
    }

    public final void detect() {
        // Classifies only once: a code of 0 or more is never recomputed, while a null manufacturer
        // leaves -1, so a later call tries again.
        if (this.vendorCode < 0) {
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            int code;
            // Checks go in order and the first match wins. Most use exact, case-sensitive equals,
            // so "Samsung" gets 0, not 4; the suffix tests cover both casings of the first letter,
            // so "realme" and "Realme" both end in "ealme" and get 3.
            if (manufacturer != null) {
                if (manufacturer.equals("HUAWEI")) {
                    code = 1;
                } else if (manufacturer.equals("HONOR")) {
                    code = 15;
                } else if (manufacturer.equals("OPPO")) {
                    code = 2;
                } else if (manufacturer.endsWith("ealme")) {
                    code = 3;
                } else if (manufacturer.equals("samsung")) {
                    code = 4;
                } else if (manufacturer.equals("Sony") || manufacturer.startsWith("Sony")) {
                    code = 5;
                } else if (manufacturer.equals("ZTE")) {
                    code = 6;
                } else if (manufacturer.equals("nubia")) {
                    code = 21;
                } else if (manufacturer.equals("Xiaomi")) {
                    code = 7;
                } else if (manufacturer.equals("blackshark")) {
                    code = 18;
                } else if (manufacturer.equals("OnePlus")) {
                    code = 8;
                } else if (manufacturer.equals("vivo")) {
                    code = 9;
                } else if (manufacturer.endsWith("enovo") || manufacturer.endsWith("LENOVO")) {
                    code = 10;
                } else if (manufacturer.equals("asus")) {
                    code = 11;
                } else if (manufacturer.equals("LGE")) {
                    code = 12;
                } else if (manufacturer.equals("motorola")) {
                    code = 13;
                } else if (manufacturer.startsWith("HMD")) {
                    code = 14;
                } else if (manufacturer.endsWith("oogle")) {
                    code = 16;
                } else if (manufacturer.equals("vsmart")) {
                    code = 17;
                } else if (manufacturer.equals("meizu")) {
                    code = 19;
                } else if (manufacturer.equals("Oculus")) {
                    code = 20;
                } else if (manufacturer.startsWith("INFINIX")) {
                    code = 23;
                } else if (manufacturer.startsWith("TECNO")) {
                    code = 24;
                } else if (manufacturer.startsWith("SHARP")) {
                    code = 25;
                } else if (manufacturer.equals("Nothing")) {
                    code = 26;
                } else if ("Hinova".equals(brand)) {
                    code = 22;
                } else {
                    code = 0;
                }
                this.vendorCode = code;
            }
        }
    }

    public final boolean isAsus() {
        return this.vendorCode == 11;
    }

    public final boolean isXiaomi() {
        return this.vendorCode == 7;
    }

    public final boolean isBlackShark() {
        return this.vendorCode == 18;
    }

    public final boolean isHinova() {
        return this.vendorCode == 22;
    }

    public final boolean isHonor() {
        return this.vendorCode == 15;
    }

    public final boolean isHuawei() {
        return this.vendorCode == 1;
    }

    public final boolean isHuaweiGroup() {
        return isHuawei() || isHonor() || isHinova();
    }

    public final boolean isInfinixOrTecno() {
        int code = this.vendorCode;
        return code == 23 || code == 24;
    }

    public final boolean isLg() {
        return this.vendorCode == 12;
    }

    public final boolean isLenovo() {
        return this.vendorCode == 10;
    }

    public final boolean isMeizu() {
        return this.vendorCode == 19;
    }

    public final boolean isMotorola() {
        return this.vendorCode == 13;
    }

    public final boolean isHmd() {
        return this.vendorCode == 14;
    }

    public final boolean isOnePlus() {
        return this.vendorCode == 8;
    }

    public final boolean isOppo() {
        return this.vendorCode == 2;
    }

    public final boolean isRealme() {
        return this.vendorCode == 3;
    }

    /**
     * A OnePlus device (8) counts as Oplus, which CameraKeys and VendorCameraSizes use to enable
     * Oplus-only data.
     */
    public final boolean isOplusGroup() {
        return isRealme() || isOppo() || isOnePlus();
    }

    public final boolean isSamsung() {
        return this.vendorCode == 4;
    }

    public final boolean isSharp() {
        return this.vendorCode == 25;
    }

    public final boolean isSony() {
        return this.vendorCode == 5;
    }

    public final boolean isVivo() {
        return this.vendorCode == 9;
    }

    public final boolean isVsmart() {
        return this.vendorCode == 17;
    }

    /**
     * The vendors whose market name is read from ro.product.odm.marketname: the recognised ones
     * that no other vendor branch of MarketNameResolver covers (Xiaomi, HMD, Google, Meizu,
     * Oculus, Infinix, TECNO and Nothing).
     */
    public final boolean isVendorSupported() {
        int code = this.vendorCode;
        return code == 7 || code == 14 || code == 16 || code == 19 || code == 20 || code == 23
                || code == 24 || code == 26;
    }
}
