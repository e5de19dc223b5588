package app.camera.characteristics;

import android.hardware.camera2.CameraCharacteristics;

public abstract class CameraKeys2 {
    /**
     * Builds a key from a name and type without reading any value.
     */
    public static CameraCharacteristics.Key createKey(String str, Class cls) {
        return new CameraCharacteristics.Key<>(str, cls);
    }
}
