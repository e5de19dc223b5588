/*
 * Reads the board-platform property and, when it starts with "ums", decodes the rest as an integer
 * cached in umsId. Zero means not found, so the property is read again on the next call.
 */
package app.camera.characteristics;

/**
 * UMS SoC ID resolution
 * Extracts ID from platform string like "ums9230"
 */
public final class UmsSocResolver {
    public final String label = "k";

    public int umsId;

    public final int parseUmsId() {
        if (this.umsId == 0) {
            PlatformDetector platformDetector = new PlatformDetector();
            String systemProperty = platformDetector.getSystemProperty("ro.board.platform");
            String platform = "";
            if (systemProperty != null) {
                platform = systemProperty;
            }

            if (systemProperty != null && platform.startsWith("ums")) {
                // For example, "ums9230" gives 9230. Text after the prefix that is not a number
                // makes decode throw NumberFormatException.
                this.umsId = Integer.decode(platform.substring(3)).intValue();
            }
        }
        return this.umsId;
    }
}
