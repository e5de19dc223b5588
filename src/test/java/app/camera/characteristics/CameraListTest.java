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
    private final Context context = RuntimeEnvironment.getApplication();

    // JPEG (HAL BLOB 0x21) sizes w x h and 1920 x 1080, plus one YUV size.
    private static StreamConfigurationMap streams(int w, int h) {
        StreamConfiguration[] c = {
            new StreamConfiguration(0x21, w, h, false),
            new StreamConfiguration(0x21, 1920, 1080, false),
            new StreamConfiguration(0x23, 1920, 1080, false)};
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        return new StreamConfigurationMap(c, none, none, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, false, false);
    }

    private static CameraCharacteristics camera(int facing, int w, int h, float focal, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, 1);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0, 1});
        s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.76f, 4.29f));
        s.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(w, h));
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, w, h));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {focal});
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[] {1.8f});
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

    private List loadTwoCameras() {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        Shadows.shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000, 4.25f, true));
        Shadows.shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 3264, 2448, 3.1f, false));
        CameraCharacteristics wide = camera(CameraCharacteristics.LENS_FACING_BACK, 4000, 3000, 4.25f, true);
        ShadowCameraCharacteristics w = Shadow.extract(wide);
        w.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0, 11});
        w.set(CameraCharacteristics.LOGICAL_MULTI_CAMERA_PHYSICAL_IDS, new byte[] {'2', 0, '3', 0});
        Shadows.shadowOf(manager).addCamera("9", wide);
        Shadows.shadowOf(manager).addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, 2000, 1500, 2.1f, false));
        Shadows.shadowOf(manager).addCamera("3", camera(CameraCharacteristics.LENS_FACING_BACK, 1600, 1200, 6.1f, false));
        System.out.println("IDS " + Arrays.toString(manager.getCameraIdList()) + " " + wide.getPhysicalCameraIds());
        return null;
    }

    // Job: the camera list from the CameraManager, with the CAMERA permission; a second call is cached.
    @Test
    public void listsBackAndFrontCameras() {
        loadTwoCameras();
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        CameraResolution holder = new CameraResolution();
        List list = holder.loadCameraList(context);
        System.out.println(list);
        assertTrue(holder.permissionGranted);
        assertEquals(2, list.size());
        CameraResolution back = (CameraResolution) list.get(0);
        CameraResolution front = (CameraResolution) list.get(1);
        assertSame(list, holder.loadCameraList(context));
    }
}
