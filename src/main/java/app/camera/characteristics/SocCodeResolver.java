/*
 * Gets a numeric SoC code from the board-platform property and falls back to the MediaTek platform
 * property when the first does not give a positive number. The result is cached in socCode, where
 * 0 means not found, so in that case the lookup runs again on the next call.
 */
package app.camera.characteristics;

import java.util.Locale;

public final class SocCodeResolver {
    public final String label = "i";

    public int socCode;

    public int mediatekSocCode;

    public final int getSocCode() {
        if (this.socCode == 0) {
            PlatformDetector boardPlatformDetector = new PlatformDetector();
            String boardPlatform = boardPlatformDetector.getSystemProperty("ro.board.platform");

            if (!(boardPlatform == null || boardPlatform.length() == 0)) {
                this.socCode = parseSocCode(boardPlatform);
            }

            PlatformDetector mediatekPlatformDetector = new PlatformDetector();
            String mediatekPlatform = mediatekPlatformDetector.getSystemProperty("ro.mediatek.platform");

            if (!(mediatekPlatform == null || mediatekPlatform.length() == 0)) {
                this.mediatekSocCode = parseSocCode(mediatekPlatform.toLowerCase(Locale.getDefault()));
            }
            // The MediaTek value is used only when the board value is zero or negative.
            if (this.socCode <= 0) {
                this.socCode = this.mediatekSocCode;
            }
        }

        return this.socCode;
    }

    // Reads the four characters after the two-letter prefix as a number.
    public final int parseSocCode(String platform) {
        // For example, "sm8250" gives "8250", which is 8250. Strings shorter than six characters
        // give 0, and non-numeric text such as "mnil" from "msmnile" makes Integer.decode throw
        // NumberFormatException.
        if (platform == null || platform.length() < 6) {
            return 0;
        }
        return Integer.decode(platform.substring(2, 6)).intValue();
    }
}
