/*
 * Maps the board-platform property to a numeric SoC id through a fixed table of codenames and
 * caches the result in socId. A value of 0 means unknown, so unmapped platforms are looked up
 * again on every call. secondaryId is only returned and is never set in this class.
 */
package app.camera.characteristics;

/**
 * Qualcomm SoC ID resolution
 * Maps Qualcomm codenames to model IDs
 */
public final class QualcommSocResolver {
    public final String label = "j";

    public int socId;

    public int secondaryId;

    public final int getSocId() {
        if (this.socId == 0) {
            PlatformDetector platformDetector = new PlatformDetector();
            String systemProperty = platformDetector.getSystemProperty("ro.board.platform");
            String platform = "";
            if (systemProperty != null) {
                platform = systemProperty;
            }

            // A missing property returns 0 without caching anything.
            if (systemProperty == null) {
                return this.socId;
            }

            // The digits of an "sm" platform are read but not used; unlisted platforms map to 0.
            if (!platform.startsWith("sdm") && !platform.startsWith("msm")
                    && platform.startsWith("sm") && platform.length() >= 6) {
                platform.substring(2, 6);
            }

            // For example, "kona" gives 8250. Any name not in the table, including every "sdm" or
            // "msm" prefixed string, gives 0.
            this.socId = platform.equals("msmnile") ? 8150
                    : platform.equals("kona") ? 8250
                    : platform.equals("lahaina") ? 8350
                    : platform.equals("taro") ? 8450
                    : platform.equals("kalama") ? 8550
                    : platform.equals("trinket") ? 665
                    : platform.equals("lito") ? 765
                    : platform.equals("atoll") ? 720
                    : platform.equals("bengal") ? 662
                    : platform.equals("holi") ? 480
                    : 0;
        }
        return this.socId;
    }

    public final int getSecondaryId() {
        return this.secondaryId;
    }
}
