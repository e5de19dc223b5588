/*
 * Builds and holds CameraCharacteristics.Key objects for vendor-specific camera metadata, choosing
 * which ones to create from the manufacturer found by VendorDetector and from the running API
 * level. The constructor runs detection first and then initKeys, so every key field is settled
 * once construction ends and the getters only read them. Below Android 10 the keys come from
 * ReflectionKeyFactory, which calls the Key constructor reflectively; from Android 10 on they come
 * from createKey, which calls it directly. Any key not created for the current device stays null,
 * so callers must check what a getter returns.
 */
package app.camera.characteristics;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class CameraKeys {
    /**
     * Shared by all instances; it keeps no state, so sharing it needs no coordination.
     */
    public static final ReflectionKeyFactory factory = new ReflectionKeyFactory();
    /**
     * Static and mutable, so a change affects every instance whose key initialisation runs
     * afterwards.
     */
    public static boolean enableLenovoKeys = true;
    public static boolean enableSamsungKeys = true;
    public CameraCharacteristics.Key<?> lenovoQuadraSizesKey;
    public CameraCharacteristics.Key<?> lenovoSensorNameKey;
    public CameraCharacteristics.Key<?> lenovoStaticSizesKey;
    /**
     * Like the other Object-typed key fields, this holds a Key made reflectively or by createKey,
     * or null when it was not created or creation failed.
     */
    public Object oplusPictureSizeKey;
    public Object oppoPictureSizeKey;
    public Object qcfaActiveArrayKey;
    public Object qcfaDimensionKey;
    public Object qcfaSensorFlag;
    public CameraCharacteristics.Key<?> samsungActiveArrayKey;
    public Object samsungSensorNameKey;
    public final VendorDetector vendorDetector = new VendorDetector();
    public CameraCharacteristics.Key<?> vivoSensorNameKey;

    // Creates camera characteristics keys through their declared (String, Class) constructor.
    public static final class ReflectionKeyFactory {
        public ReflectionKeyFactory() {
        }

        /**
         * Returns null after printing the stack trace if the constructor is missing, inaccessible,
         * rejects the arguments or throws; other runtime exceptions, such as one from
         * setAccessible, pass to the caller.
         */
        public final Object createKeyReflectively(String name, Class valueType, Class keyClass) {
            try {
                Constructor declaredConstructor = keyClass.getDeclaredConstructor(new Class[]{String.class, Class.class});
                // Lifts the access check so that a constructor which is not public can still be
                // called.
                declaredConstructor.setAccessible(true);
                return declaredConstructor.newInstance(new Object[]{name, valueType});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return null;
            }
        }

        public final Object createCameraKey(String name, Class valueType) {
            return createKeyReflectively(name, valueType, CameraCharacteristics.Key.class);
        }
    }

    /**
     * Calls the public Key(String, Class) constructor, which exists only from API 29, so initKeys
     * routes here only on Android 10 and later.
     */
    public static CameraCharacteristics.Key createKey(String name, Class valueType) {
        return new CameraCharacteristics.Key<>(name, valueType);
    }

    /**
     * Detection has to come before initKeys, because every vendor branch in initKeys reads
     * vendorDetector.
     */
    public CameraKeys() {
        this.vendorDetector.detect();
        initKeys();
    }

    public final void initCodeauroraKeys() {
        ReflectionKeyFactory reflectionKeyFactory = factory;
        this.qcfaSensorFlag = reflectionKeyFactory.createCameraKey("org.codeaurora.qcamera3.quadra_cfa.is_qcfa_sensor", Byte.TYPE);
        this.qcfaDimensionKey = reflectionKeyFactory.createCameraKey("org.codeaurora.qcamera3.quadra_cfa.qcfa_dimension", Integer[].class);
        this.qcfaActiveArrayKey = reflectionKeyFactory.createCameraKey("org.codeaurora.qcamera3.quadra_cfa.activeArraySize", Integer[].class);
        // On this older path the Oppo picture size key is the only vendor key created, and only
        // for Oppo and Realme.
        if (this.vendorDetector.isOppo() || this.vendorDetector.isRealme()) {
            this.oppoPictureSizeKey = reflectionKeyFactory.createCameraKey("com.oppo.high.picturesize", Integer[].class);
        }
    }

    public final void initLenovoKeys() {
        if (enableLenovoKeys) {
            this.lenovoStaticSizesKey = CameraKeys.createKey("com.lenovo.moto.staticinfo.high_resolution_sizes", Integer[].class);
            this.lenovoQuadraSizesKey = CameraKeys.createKey("com.lenovo.moto.quadra_cfa.high_resolution_sizes", Integer[].class);
            this.lenovoSensorNameKey = CameraKeys.createKey("com.lenovo.moto.sensor.info.name", String.class);
        }
    }

    public final void initOplusKeys() {
        this.oplusPictureSizeKey = CameraKeys.createKey("com.oplus.high.picturesize", Integer[].class);
    }

    public final void initOppoKeys() {
        this.oppoPictureSizeKey = CameraKeys.createKey("com.oppo.high.picturesize", Integer[].class);
    }

    public final void initQcfaKeys() {
        VendorInit.initVendor();
        this.qcfaSensorFlag = CameraKeys.createKey("org.codeaurora.qcamera3.quadra_cfa.is_qcfa_sensor", Byte.TYPE);
        this.qcfaDimensionKey = CameraKeys.createKey("org.codeaurora.qcamera3.quadra_cfa.qcfa_dimension", Integer[].class);
        this.qcfaActiveArrayKey = CameraKeys.createKey("org.codeaurora.qcamera3.quadra_cfa.activeArraySize", Integer[].class);
    }

    public final void initSamsungKeys() {
        // Runs when the static flag is on or the device is Honor; initKeys itself calls this only
        // for Samsung devices.
        if (enableSamsungKeys || this.vendorDetector.isHonor()) {
            this.samsungSensorNameKey = CameraKeys.createKey("samsung.android.sensor.info.sensorName", Byte[].class);
            this.samsungActiveArrayKey = CameraKeys.createKey("samsung.android.sensor.info.fullActiveArraySize", Rect.class);
        }
    }

    public final CameraCharacteristics.Key<?> getLenovoQuadraSizesKey() {
        return this.lenovoQuadraSizesKey;
    }

    public final CameraCharacteristics.Key<?> getLenovoSensorNameKey() {
        return this.lenovoSensorNameKey;
    }

    public final CameraCharacteristics.Key<?> getLenovoStaticSizesKey() {
        return this.lenovoStaticSizesKey;
    }

    public final Object getOplusPictureSizeKey() {
        return this.oplusPictureSizeKey;
    }

    public final Object getOppoPictureSizeKey() {
        return this.oppoPictureSizeKey;
    }

    public final Object getQcfaActiveArrayKey() {
        return this.qcfaActiveArrayKey;
    }

    public final Object getQcfaDimensionKey() {
        return this.qcfaDimensionKey;
    }

    public final Object getQcfaSensorFlag() {
        return this.qcfaSensorFlag;
    }

    public final CameraCharacteristics.Key<?> getSamsungActiveArrayKey() {
        return this.samsungActiveArrayKey;
    }

    public final Object getSamsungSensorNameKey() {
        return this.samsungSensorNameKey;
    }

    public final CameraCharacteristics.Key<?> getVivoSensorNameKey() {
        return this.vivoSensorNameKey;
    }

    /**
     * Example: a OnePlus phone on API 30 gets the three QCFA keys and, as part of the Oplus group,
     * the Oplus picture size key, but not the Oppo key, which is limited to Oppo and Realme; an
     * Oppo phone on API 28 takes the early return and gets the QCFA keys plus the Oppo key.
     */
    public final void initKeys() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.Q) {
            initCodeauroraKeys();
            return;
        }
        initQcfaKeys();
        if (this.vendorDetector.isOppo() || this.vendorDetector.isRealme()) {
            initOppoKeys();
        }
        // The Oplus key needs API 30 as well as an Oppo, Realme or OnePlus device.
        if (sdkInt >= Build.VERSION_CODES.R && this.vendorDetector.isOplusGroup()) {
            initOplusKeys();
        }
        if (this.vendorDetector.isSamsung()) {
            initSamsungKeys();
        }
        if (this.vendorDetector.isMotorola() || this.vendorDetector.isLenovo()) {
            initLenovoKeys();
        }
        if (this.vendorDetector.isVivo()) {
            initVivoKeys();
        }
    }

    public final void initVivoKeys() {
        this.vivoSensorNameKey = CameraKeys.createKey("vivo.feedback.sensor_name", Byte[].class);
    }
}
