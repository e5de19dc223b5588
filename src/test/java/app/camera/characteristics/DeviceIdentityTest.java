/*
 * Checks the device identity helpers under Robolectric by setting Build fields through ShadowBuild
 * and system properties through ShadowSystemProperties, then reading the result from
 * MarketNameResolver, PlatformDetector, the SoC id resolvers, WidgetUpdater.detectSocFromModel,
 * DisplayInfo and VendorCameraSizes. Properties set earlier in a test stay in effect for its later
 * assertions, so the order of steps inside a test matters, as in detectPlatformChecks, where the
 * board platform is set and then emptied before the x86_64 check.
 */
package app.camera.characteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    private static void prop(String key, String value) {
        ShadowSystemProperties.override(key, value);
    }

    /**
     * Sets manufacturer and model, then creates a fresh resolver for each lookup.
     */
    private static String marketName(String manufacturer, String model) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        return new MarketNameResolver().getMarketName();
    }

    // Job 1: realme's Chinese prefix rewritten, read from the SDK 30+ oplus property.
    @Test
    public void marketNameFromVendorProperty() {
        // The property value starts with Chinese text that becomes "realme" in the result; HONOR's
        // marketing_name property gets the same treatment, its prefix becoming "HONOR".
        prop("ro.vendor.oplus.market.name", "真我GT Neo");
        assertEquals("realme GT Neo", marketName("realme", "RMX3031"));
        prop("ro.config.marketing_name", "荣耀X9");
        assertEquals("HONOR X9", marketName("HONOR", "ANY-LX1"));
    }

    // isVendorSupported: a vendor without its own branch reads ro.product.odm.marketname.
    @Test
    public void marketNameFromOdmPropertyForUncoveredVendor() {
        prop("ro.product.odm.marketname", "Redmi Note 12");
        assertEquals("Redmi Note 12", marketName("Xiaomi", "23021RAA2Y"));
        // A vendor with its own branch does not read it, and ends at the board platform.
        prop("ro.board.platform", "lito");
        // LGE finds no market name of its own, so the expected result is the board platform value
        // set just before.
        assertEquals("lito", marketName("LGE", "LM-G900"));
    }

    @Test
    public void marketNameFallsBackToGalaxyAndBlackSharkNames() {
        // A board platform is set in both cases, yet the expected names follow the models SM-G973F
        // and SHARK KLE-H0, not the platform.
        prop("ro.board.platform", "exynos9820");
        assertEquals("Galaxy S10", marketName("samsung", "SM-G973F"));
        prop("ro.board.platform", "msmnile");
        assertEquals("Black Shark 3", marketName("blackshark", "SHARK KLE-H0"));
    }

    // Job 2
    @Test
    public void detectPlatformChecks() {
        // An arm64 ABI list keeps the x86 case out of the first checks; the same detector is
        // reused, and "foo" after exynos990 gives id 0, so each call replaces the previous result.
        ShadowBuild.setSupported64BitAbis(new String[] {"arm64-v8a"});
        PlatformDetector d = new PlatformDetector();
        d.detectPlatform("MT6765");
        assertTrue(d.isMediaTek());
        d.detectPlatform("msm8998");
        assertTrue(d.isQualcomm());
        d.detectPlatform("sc7731");
        assertTrue(d.isUnisoc());
        d.detectPlatform("sc9863a");
        assertEquals(0, d.getPlatformId());
        d.detectPlatform("exynos990");
        assertTrue(d.isExynos());
        d.detectPlatform("foo");
        assertEquals(0, d.getPlatformId());
        // Id 13 is expected both for the board "gmin" and, with an empty board, for an x86_64 ABI
        // on a new detector.
        prop("ro.board.platform", "gmin");
        d.detectPlatform("foo");
        assertEquals(13, d.getPlatformId());
        prop("ro.board.platform", "");
        ShadowBuild.setSupported64BitAbis(new String[] {"x86_64"});
        PlatformDetector x86 = new PlatformDetector();
        x86.detectPlatform("foo");
        assertEquals(13, x86.getPlatformId());
    }

    // Job 3
    @Test
    public void socIdsFromBoardPlatform() {
        prop("ro.board.platform", "kona");
        // kona is expected as 8250; for mt6789, ums512 and kirin990 the expected id equals the
        // digits in the name.
        assertEquals(8250, new QualcommSocResolver().getSocId());
        prop("ro.board.platform", "mt6789");
        assertEquals(6789, new SocCodeResolver().getSocCode());
        prop("ro.board.platform", "ums512");
        assertEquals(512, new UmsSocResolver().parseUmsId());
        prop("ro.board.platform", "kirin990");
        assertEquals(990, new KirinPlatform().getKirinVersion());
        // Empty board: the lowercased MediaTek platform is the fallback.
        prop("ro.board.platform", "");
        // With ro.board.platform empty, the uppercase MT6893 still yields 6893.
        prop("ro.mediatek.platform", "MT6893");
        assertEquals(6893, new SocCodeResolver().getSocCode());
    }

    // Job 4
    @Test
    public void socNameFromModelThenSysfsThenProperties() throws Exception {
        WidgetUpdater w = WidgetUpdater.INSTANCE;
        // Listed models give their SoC straight from the model name, in lowercase.
        assertEquals("mt6789", w.detectSocFromModel("SM-A245F"));
        assertEquals("sm8450", w.detectSocFromModel("Motorola Edge 30 Pro"));
        prop("ro.soc.model", "");
        // For an unlisted model with an empty soc model, the board platform is trimmed and
        // uppercased: "  sm8475 \n" gives SM8475.
        prop("ro.board.platform", "  sm8475 \n");
        String expected = "SM8475";
        // The machine's own soc0 node wins when it names a Qualcomm chip.
        try (BufferedReader r = new BufferedReader(new FileReader("/sys/bus/soc/devices/soc0/machine"))) {
            String m = r.readLine();
            String lowered = m == null ? "" : m.toLowerCase(Locale.US);
            if (lowered.startsWith("msm") || lowered.startsWith("sdm") || lowered.startsWith("sm")) {
                expected = lowered;
            }
        } catch (java.io.IOException absent) {
            // no soc0 node on this machine
        }
        assertEquals(expected, w.detectSocFromModel("Unlisted Phone"));
    }

    // Job 5
    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void loadDisplayInfoFillsDisplayFields() {
        // The qualifiers give 360 x 800 dp at xxhdpi (density 480); the expected sizes, refresh
        // rate and dpi are read from the shadow display itself, not fixed.
        Display display = ShadowDisplay.getDefaultDisplay();
        ShadowDisplay shadow = Shadows.shadowOf(display);
        // HDR10 and HLG are expected back joined by ", "; the luminance values are not checked.
        shadow.setDisplayHdrCapabilities(display.getDisplayId(), 1000f, 500f, 0.1f,
                Display.HdrCapabilities.HDR_TYPE_HDR10, Display.HdrCapabilities.HDR_TYPE_HLG);
        // An 80-pixel top inset with one bounding rectangle; getCutoutRects is expected to return
        // just that rectangle.
        shadow.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null,
                new Rect(500, 0, 580, 80), null, null));
        DisplayInfo info = new DisplayInfo();
        info.loadDisplayInfo(RuntimeEnvironment.getApplication());

        Point real = new Point();
        display.getRealSize(real);
        DisplayMetrics m = new DisplayMetrics();
        display.getRealMetrics(m);
        assertEquals(real.x, info.getRealWidth());
        assertEquals(real.y, info.getRealHeight());
        // Refresh rate rounded to one decimal, e.g. 60 Hz gives "60.0".
        assertEquals(String.valueOf(Math.round(display.getRefreshRate() * 10) / 10f), info.getRefreshRate());
        assertEquals("480 (xxhdpi)", info.getDensityLabel());
        assertEquals("HDR10, HLG", info.getHdrTypes());
        assertEquals(Arrays.asList(new Rect(500, 0, 580, 80)), info.getCutoutRects());
        // The largest display mode must cover at least the real metrics area.
        assertTrue(info.getMaxModeWidth() * info.getMaxModeHeight() >= m.widthPixels * m.heightPixels);
        assertEquals(Math.round(m.xdpi), info.getXdpi());
        // Diagonal in inches: width and height each divided by their own dpi, then combined by
        // hypot.
        double diagonal = Math.hypot(m.widthPixels / (double) m.xdpi, m.heightPixels / (double) m.ydpi);
        assertEquals(diagonal, info.getDiagonalInches(), 1e-6);
    }

    @Test
    public void aspectRatioAndDensityBucketLabels() {
        DisplayInfo info = new DisplayInfo();
        // 2400 / 1080 ≈ 2.222 = 20/9 and 2340 / 1080 ≈ 2.167 = 19.5/9; 1920 / 1200 = 1.6 and 2000
        // / 1000 = 2.0 give null, while 2000 / 1100 ≈ 1.818 gives 16.4:9, written without spaces.
        assertEquals("20 : 9", info.computeAspectRatio(1080, 2400));
        assertEquals("19.5 : 9", info.computeAspectRatio(1080, 2340));
        assertEquals("4 : 3", info.computeAspectRatio(1200, 1600));
        assertNull(info.computeAspectRatio(1200, 1920));
        assertNull(info.computeAspectRatio(1000, 2000));
        assertEquals("16.4:9", info.computeAspectRatio(1100, 2000));
        // A density factor of 2.75 lands in xxhdpi, 1.0 in mdpi and 4.0 in xxxhdpi.
        assertEquals("xxhdpi", info.densityBucket(2.75f));
        assertEquals("mdpi", info.densityBucket(1.0f));
        assertEquals("xxxhdpi", info.densityBucket(4.0f));
    }

    // Job 6
    @Test
    public void vendorCameraSizesOnOplusDevice() {
        ShadowBuild.setManufacturer("OPPO");
        // Sizes are joined by "+" with a trailing "+" that adds no empty entry: "48MP+8MP+2MP+"
        // gives [48, 8, 2].
        prop("ro.vendor.oplus.camera.backCamSize", "48MP+8MP+2MP+");
        prop("ro.vendor.oplus.camera.frontCamSize", "16MP+");
        VendorCameraSizes sizes = new VendorCameraSizes();
        sizes.loadCameraSizes();
        assertEquals(Arrays.asList(48, 8, 2), sizes.getBackCameraSizes());
        assertEquals(Arrays.asList(16), sizes.getFrontCameraSizes());
        // Another vendor leaves both lists null.
        ShadowBuild.setManufacturer("samsung");
        VendorCameraSizes other = new VendorCameraSizes();
        other.loadCameraSizes();
        assertNull(other.getBackCameraSizes());
    }
}
