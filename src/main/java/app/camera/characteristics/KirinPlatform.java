/*
 * Reads the Kirin version number from ro.board.platform and caches it in kirinVersion; a zero
 * result, as on any platform not starting with "kirin", is read again on the next call.
 */
package app.camera.characteristics;

public final class KirinPlatform {
    public final String logTag = "e";
    public int kirinVersion;

    public final int getKirinVersion() {
        if (this.kirinVersion == 0) {
            PlatformDetector platformDetector = new PlatformDetector();
            String platform = platformDetector.getSystemProperty("ro.board.platform");
            if (platform == null) {
                platform = "";
            }
            if (platform.startsWith("kirin")) {
                // The version number follows the "kirin" prefix.
                String versionDigits = platform.substring(5, platform.length() < 9 ? 8 : 9);
                this.kirinVersion = Integer.decode(versionDigits).intValue();
            }
        }
        return this.kirinVersion;
    }
}
