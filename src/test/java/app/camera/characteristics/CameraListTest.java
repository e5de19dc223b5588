/*
 * Runs the camera code under Robolectric against a shadow CameraManager: camera() builds
 * characteristics with known values, addBackAndFront registers ids "0" and "1", and each test
 * grants or denies the CAMERA permission before CameraResolution.loadCameraList reads the cameras
 * back. Most expected strings and numbers are traced from those inputs, so changing one value in
 * camera() moves several assertions at once. The later tests call CameraSizeAdjuster,
 * CameraInfoReader and ExtraInfoReader directly on bare CameraResolution objects, with the
 * manufacturer and board platform set through ShadowBuild and ShadowSystemProperties just before
 * each run.
 */
package app.camera.characteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.util.SizeF;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class CameraListTest {
    /**
     * The application context; its CAMERA_SERVICE is the shadowed manager that the test cameras
     * are added to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // JPEG (HAL BLOB 0x21) sizes w x h and 1920 x 1080, plus one YUV size.
    private static StreamConfigurationMap streams(int w, int h) {
        // Three configurations, two of them 1920 x 1080; the first one's size follows the camera's
        // active array, so the JPEG list includes the full sensor output.
        StreamConfiguration[] c = {
            new StreamConfiguration(0x21, w, h, false),
            new StreamConfiguration(0x21, 1920, 1080, false),
            new StreamConfiguration(0x23, 1920, 1080, false)};
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        // Only the output configurations carry data: both duration arrays are empty and every
        // other argument is null or false.
        return new StreamConfigurationMap(c, none, none, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, false, false);
    }

    /**
     * Sets every key the camera readers are checked on; the pixel array is 32 pixels wider and 24
     * taller than the active array, so 4000 x 3000 active gives 4032 x 3024, the value expected
     * back as sensorPixelArraySize.
     */
    private static CameraCharacteristics camera(int facing, int w, int h, float focal, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, 1);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0, 1});
        s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.76f, 4.29f));
        s.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(w + 32, h + 24));
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, w, h));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {focal});
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[] {1.8f});
        // Optical stabilization mode 1 is listed only when flash is true; a camera without flash
        // gets {0, 0}.
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, new int[] {0, flash ? 1 : 0});
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, new int[] {0, 3});
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {1});
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {1, 5});
        s.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[] {1});
        s.set(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, new int[] {0, 1});
        s.set(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES, new Size[] {new Size(320, 240)});
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams(w, h));
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        return c;
    }

    private CameraManager manager() {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Registers the given back camera as "0" and a fixed front camera as "1" (3264 x 2448, 3.1 mm
     * lens, no flash); the tests expect "0" first in the returned list.
     */
    private void addBackAndFront(CameraCharacteristics back) {
        Shadows.shadowOf(manager()).addCamera("0", back);
        Shadows.shadowOf(manager()).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 3264, 2448, 3.1f, false));
    }

    // Job: the list from the CameraManager with the CAMERA permission; a second call returns the cache.
    @Test
    public void listsBackAndFrontCamerasWithPermission() {
        addBackAndFront(camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000, 4.25f, true));
        // Granting CAMERA puts loadCameraList on the permission path, which the next assertion
        // checks through permissionGranted.
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        CameraResolution holder = new CameraResolution();
        List list = holder.loadCameraList(context);
        assertTrue(holder.permissionGranted);
        assertEquals(2, list.size());
        CameraResolution back = (CameraResolution) list.get(0);
        CameraResolution front = (CameraResolution) list.get(1);
        // Megapixels: 4000 x 3000 = 12,000,000 pixels, expected as 12.0; getShutterSpeed and
        // getIsoValue joined with "x" are expected to equal the 4032x3024 pixel array, and
        // logicalId the 5.76x4.29 sensor size.
        assertEquals(Arrays.asList("0", "BACK", "4000x3000", 12.0, "4032x3024", "5.76x4.29"), Arrays.asList(back.label,
                back.getFacing(), back.getOutputResolution(), back.getActualMegapixels(),
                back.getShutterSpeed() + "x" + back.getIsoValue(), back.logicalId));
        // Field of view from the 5.76 x 4.29 mm sensor and the 4.25 mm lens: diagonal 2·atan(7.18
        // / 8.5) ≈ 80.4°, horizontal 2·atan(5.76 / 8.5) ≈ 68.2°, one decimal each, on separate
        // lines.
        assertEquals("80.4° (D)\n68.2° (H)", back.formatFieldOfView());
        // Focal length 4.25 comes back as text, aperture 1.8 as "f/1.8", the maximum zoom as 8 and
        // the orientation as 90; preferredIndex and hdrEnabled differ between back and front (1
        // and true against 0 and false).
        assertEquals(Arrays.asList("4.25", "f/1.8", 1, true, 8f, 90), Arrays.asList(back.getPhysicalId(),
                back.serialNumber, back.preferredIndex, back.hdrEnabled, back.zoomFactor, back.burstCount));
        Map info = back.getInfoCamera();
        // Metadata codes come back as names: antibanding {0, 3} gives off and automatic, AWB {1,
        // 5} automatic and feature_daylight, scene {1} feature_face_priority, edge {0, 1} off and
        // feature_fast.
        assertEquals(Arrays.asList("off", "automatic"), info.get("modeAntiStripe"));
        assertEquals(Arrays.asList("automatic", "feature_daylight"), info.get("awbModes"));
        assertEquals(Arrays.asList("feature_face_priority"), info.get("sceneMode"));
        assertEquals(Arrays.asList("off", "feature_fast"), info.get("edgeModes"));
        assertEquals(Arrays.asList("320 x 240"), info.get("imageThumbSizeSupport"));
        // Only two entries appear although three stream configurations are set, 1920 x 1080
        // appearing once; 1920 x 1080 = 2,073,600 pixels shows as 2.07 MP with two decimals.
        assertEquals(Arrays.asList("12.00 MP - 4000 x 3000", "2.07 MP - 1920 x 1080"), info.get("scalerStreemConfigurationSp"));
        assertEquals("4032 x 3024", info.get("sensorPixelArraySize"));
        // Front: 3264 x 2448 = 7,990,272 pixels rounds to 8.0, and a camera without flash reports
        // flashAvailable as "no".
        assertEquals(Arrays.asList("FRONT", "3264x2448", 8.0, 0, false, "no"), Arrays.asList(front.getFacing(),
                front.getOutputResolution(), front.getActualMegapixels(), front.preferredIndex, front.hdrEnabled,
                front.getInfoCamera().get("flashAvailable")));
        // Same instance, not an equal copy: the holder keeps its first list and returns it on the
        // second call.
        assertSame(list, holder.loadCameraList(context));
    }

    // On a vivo phone the sensor name comes from vivo's byte-array key, decoded as text.
    @Test
    public void vivoCameraShowsItsSensorName() {
        ShadowBuild.setManufacturer("vivo");
        CameraCharacteristics back = camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000, 4.25f, true);
        // Boxed Byte[] matches the vendor key's type; the expected cameraId is these bytes read as
        // characters.
        Byte[] name = {'s', '5', 'k', 'g', 'n', '5'};
        // The vendor key is added on top of the usual back-camera keys, so only the sensor name
        // differs from the first test.
        Shadow.<ShadowCameraCharacteristics>extract(back).set(CameraKeys.createKey("vivo.feedback.sensor_name", Byte[].class), name);
        addBackAndFront(back);
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("s5kgn5", ((CameraResolution) new CameraResolution().loadCameraList(context).get(0)).cameraId);
    }

    // Scene modes keep their CameraMetadata names: action is 2, HDR 18.
    @Test
    public void sceneModesAreNamedByTheirValues() {
        CameraCharacteristics back = camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000, 4.25f, true);
        // Overrides the scene modes set by camera(); 2 and 18 are expected as feature_action and
        // HDR, in the order given.
        Shadow.<ShadowCameraCharacteristics>extract(back).set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[] {2, 18});
        addBackAndFront(back);
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        Map info = ((CameraResolution) new CameraResolution().loadCameraList(context).get(0)).getInfoCamera();
        assertEquals(Arrays.asList("feature_action", "HDR"), info.get("sceneMode"));
    }

    // Without the permission the plain loader runs; a logical camera lists its physical cameras.
    @Test
    public void listsPhysicalCamerasWithoutPermission() {
        CameraCharacteristics logical = camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000, 4.25f, true);
        ShadowCameraCharacteristics s = Shadow.extract(logical);
        // Capability 11 is CameraMetadata's logical multi-camera value, marking camera "0" as a
        // logical camera.
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0, 11});
        // Physical ids are NUL-terminated strings packed together; these four bytes give the ids
        // "2" and "3".
        s.set(CameraCharacteristics.LOGICAL_MULTI_CAMERA_PHYSICAL_IDS, new byte[] {'2', 0, '3', 0});
        addBackAndFront(logical);
        Shadows.shadowOf(manager()).addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, 2000, 1500, 2.1f, false));
        Shadows.shadowOf(manager()).addCamera("3", camera(CameraCharacteristics.LENS_FACING_BACK, 3000, 2000, 6.1f, false));
        // Denying CAMERA sends loadCameraList down the plain loader and leaves permissionGranted
        // false.
        Shadows.shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA);
        CameraResolution holder = new CameraResolution();
        List list = holder.loadCameraList(context);
        assertFalse(holder.permissionGranted);
        // All four registered ids come back as top-level entries, the two physical cameras
        // included.
        assertEquals(4, list.size());
        CameraResolution back = (CameraResolution) list.get(0);
        // For the logical camera, getSupportedSizes is expected to hold its physical ids, priority
        // to be 2, and getGroupedCameras one entry per id in id order, each with its own output
        // size.
        assertEquals(Arrays.asList("2", "3"), back.getSupportedSizes());
        assertEquals(2, back.priority);
        assertEquals(2, back.getGroupedCameras().size());
        CameraResolution wide = (CameraResolution) back.getGroupedCameras().get(0);
        assertEquals(Arrays.asList("2", "2000x1500"), Arrays.asList(wide.label, wide.getOutputResolution()));
        assertEquals("3000x2000", ((CameraResolution) back.getGroupedCameras().get(1)).getOutputResolution());
    }

    /**
     * Builds two bare CameraResolutions with only output sizes, sets manufacturer and board
     * platform, and runs adjustPreviewSizes; Arrays.asList keeps the same objects, so the returned
     * list shows the sizes as adjusted in place.
     */
    private List<CameraResolution> pair(String manufacturer, String platform, int w1, int h1, int w2, int h2) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowSystemProperties.override("ro.board.platform", platform);
        CameraResolution first = new CameraResolution();
        first.setOutputWidth(w1);
        first.setOutputHeight(h1);
        CameraResolution second = new CameraResolution();
        second.setOutputWidth(w2);
        second.setOutputHeight(h2);
        List<CameraResolution> list = Arrays.asList(first, second);
        new CameraSizeAdjuster().adjustPreviewSizes(list, context);
        return list;
    }

    // Xiaomi on Snapdragon 888 (lahaina): a 2592x1940 second camera beside 4624x3472 is doubled.
    @Test
    public void sizeAdjusterDoublesXiaomiSnapdragonSecondCamera() {
        // 2592 x 1940 doubled in both dimensions is 5184 x 3880; the first camera keeps its 4624 x
        // 3472.
        assertEquals("5184x3880", pair("Xiaomi", "lahaina", 4624, 3472, 2592, 1940).get(1).getOutputResolution());
        assertEquals("4624x3472", pair("Xiaomi", "lahaina", 4624, 3472, 2592, 1940).get(0).getOutputResolution());
    }

    // A Xiaomi Snapdragon pair that no rule lists is left alone (888 is lahaina, 855 msmnile).
    @Test
    public void sizeAdjusterLeavesUnlistedXiaomiSnapdragonPair() {
        // Each call sets the platform again: 3264 x 2448 beside 4000 x 3000 stays unchanged on
        // either chip, while on msmnile 2592 x 1940 beside 8000 x 6000 is doubled to 5184 x 3880.
        assertEquals("3264x2448", pair("Xiaomi", "lahaina", 4000, 3000, 3264, 2448).get(1).getOutputResolution());
        assertEquals("3264x2448", pair("Xiaomi", "msmnile", 4000, 3000, 3264, 2448).get(1).getOutputResolution());
        assertEquals("5184x3880", pair("Xiaomi", "msmnile", 8000, 6000, 2592, 1940).get(1).getOutputResolution());
    }

    // The same pair on a MediaTek chip without a rule is left alone.
    @Test
    public void sizeAdjusterLeavesXiaomiMediaTekAlone() {
        // Same sizes as the doubling test, but with mt6789 as board platform the second camera
        // keeps 2592x1940.
        assertEquals("2592x1940", pair("Xiaomi", "mt6789", 4624, 3472, 2592, 1940).get(1).getOutputResolution());
    }

    // The size key chain stops at the first key after which the width counts as excessive.
    @Test
    public void infoReaderStopsAtExcessiveWidth() {
        // The characteristics hold nothing but the two vendor size keys, so the maximum resolution
        // can only come from one of them.
        ShadowBuild.setManufacturer("motorola");
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraKeys.createKey("com.lenovo.moto.quadra_cfa.high_resolution_sizes", Integer[].class), new Integer[] {8000, 6000});
        s.set(CameraKeys.createKey("org.codeaurora.qcamera3.quadra_cfa.qcfa_dimension", Integer[].class), new Integer[] {12000, 9000});
        // With output width 4000 the reader keeps the lenovo key's 8000 x 6000; with width 6000 it
        // goes on to the codeaurora key's 12000 x 9000.
        CameraResolution excessive = new CameraResolution();
        excessive.setOutputWidth(4000);
        new CameraInfoReader().fillCameraInfo(c, excessive);
        assertEquals("8000x6000", excessive.getMaxResolution());
        CameraResolution notExcessive = new CameraResolution();
        notExcessive.setOutputWidth(6000);
        new CameraInfoReader().fillCameraInfo(c, notExcessive);
        assertEquals("12000x9000", notExcessive.getMaxResolution());
    }

    // Raw sizes come in pairs (a trailing odd value is dropped); only a strictly larger area replaces the maximum.
    @Test
    public void extraInfoReaderTakesLargestSize() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        // Pairs (4000, 3000) and (8000, 6000) are read and the trailing 9999 is dropped; 8000 x
        // 6000 = 48,000,000 is the larger area.
        s.set(CameraKeys.createKey("android.scaler.availableRawSizes", Integer[].class), new Integer[] {4000, 3000, 8000, 6000, 9999});
        CameraResolution r = new CameraResolution();
        r.setOutputWidth(4000);
        ExtraInfoReader reader = new ExtraInfoReader();
        reader.applyVendorSizes(c, r);
        assertEquals("8000x6000", r.getMaxResolution());
        // 6000 x 8000 has the same 48,000,000 area, not a larger one, so applyLargestSize returns
        // false and the maximum keeps its 8000x6000 orientation.
        assertFalse(reader.applyLargestSize(new ArrayList<>(Arrays.asList(new Size(6000, 8000))), r));
        assertEquals("8000x6000", r.getMaxResolution());
    }
}
