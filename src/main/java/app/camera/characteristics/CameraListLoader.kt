/*
 * Builds CameraResolution records from camera2 metadata, either for the ids the system reports or
 * for probed ids. getCameraInfoList wraps collectCameras, which picks an id list and, for each id
 * that yields characteristics, builds a string map with getCapabilityMap. It then runs
 * fillCameraInfo, which chains fillResolutions, fillExtraInfo (and through it fillSensorGeometry),
 * the physical camera pass, the zoom range and the vendor megapixel check. The cameraManager
 * field, set by initManager from the constructor, is the shared state that every lookup goes
 * through. Order matters: fillSensorGeometry reads the output size that fillResolutions settles,
 * and fillCameraInfo copies actualWidth, actualHeight and priority at fixed points in that chain.
 */
package app.camera.characteristics

import android.annotation.TargetApi
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Build
import android.util.Log
import android.util.Size
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.atan
import kotlin.math.sqrt

/**
 * Reads camera2 characteristics for each camera id into CameraResolution objects. A null context throws
 * NullPointerException during construction.
 */
class CameraListLoader(context: Context?) {
    /**
     * Set only by initManager; reading it earlier throws UninitializedPropertyAccessException,
     * which the init block prevents.
     */
    lateinit var context: Context
    /**
     * Source of every id list and CameraCharacteristics lookup in this class; also set only by
     * initManager.
     */
    lateinit var cameraManager: CameraManager
    /**
     * Log tag for the two error messages in getCameraInfoList.
     */
    val tag = "a"
    init {
        // Runs during construction, so both lateinit fields are set before any other member can be
        // called.
        initManager(context!!);
    }
    /**
     * Returns null instead of throwing when collectCameras fails with any Exception or an
     * AssertionError; other Errors still propagate. An empty list is a normal result when no
     * camera could be read.
     */
    fun getCameraInfoList(): ArrayList<CameraResolution>? {
        val cameraInfoList: ArrayList<CameraResolution>
        try {
            cameraInfoList = collectCameras()
        } catch (e: AssertionError) {
             // AssertionError is an Error, not an Exception, so the catch below would not take it;
             // both paths log and return null.
             Log.e(tag, "Couldn't initialize.", e)
            return null
        } catch (e: Exception) {
             Log.e(tag, "Couldn't initialize.", e)
            return null
        }
        return cameraInfoList
    }

    /**
     * Scans the available optical stabilization modes for ON; an absent key, or a list holding
     * only OFF, gives false. fillExtraInfo stores the result in hdrEnabled.
     */
    fun hasOpticalStabilization(characteristics: CameraCharacteristics): Boolean {
        val modes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)
        if (modes != null) {
            for (mode in modes) {
                if (CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON == mode) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Rounds half up through BigDecimal, which starts from the double's exact binary value; for
     * example, 1.25 at 1 place gives 1.3. A negative place count throws IllegalArgumentException.
     */
    fun roundDouble(value: Double, places: Int): Double {
        if (places < 0) throw IllegalArgumentException()

        var bd = BigDecimal(value)
        bd = bd.setScale(places, RoundingMode.HALF_UP)
        return bd.toDouble()
    }

    /**
     * Same rounding for floats: the value is widened to double exactly, rounded, then narrowed, so
     * 0.75f at 1 place gives 0.8. Used for the field-of-view angles and aspectRatio.
     */
    fun roundFloat(value: Float, places: Int): Float {
        if (places < 0) throw IllegalArgumentException()

        var bd = BigDecimal(value.toDouble())
        bd = bd.setScale(places, RoundingMode.HALF_UP)
        return bd.toFloat()
    }


     /**
      * Called from init; calling it again replaces both the context and the manager used by all
      * later lookups.
      */
     fun initManager(context: Context) {
        this.context = context
        cameraManager = this.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Turns characteristics into a map whose values are either string lists or single strings.
     * Most keys are read in their own try block, so a missing key or failed read leaves only that
     * entry at its default (an empty list or "") while the rest of the map still fills. Enum
     * values that no when branch names are dropped silently.
     */
    fun getCapabilityMap(key: CameraCharacteristics.Key<*>, characteristics: CameraCharacteristics): Map<String, Any> {
        val modeAntiBandingLocal = ArrayList<String>()
        val modeAutoFocusLocal = ArrayList<String>()
        val sceneModeLocal = ArrayList<String>()
        val capabilitiesLocal = ArrayList<String>()

        val awbModes = ArrayList<String>()
        val edgeModes = ArrayList<String>()
        val hotPixelModes = ArrayList<String>()

        val imageThumbSizeSupport = ArrayList<String>()
        val androidLensInfoAvailableApertures = ArrayList<String>()
        val androidLensInfoAvailableFilterDensities = ArrayList<String>()
        val androidLensInfoAvailableFocalLengths = ArrayList<String>()
        val scalerStreemConfigurationSp = ArrayList<String>()
        val sensorInfoColorFilter = ArrayList<String>()
        // A mode key that cannot be read keeps the previously read mode array
        var modeAntiBanding = IntArray(0)
        // The !! turns an absent key into an exception that is caught here, so the array stays
        // empty and no anti-banding labels are produced.
        try {
            modeAntiBanding =
                characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES)!!
        } catch (e: Exception) {
        }
        try {
            // For example, modes OFF and AUTO produce ["off", "automatic"].
            for (mode in modeAntiBanding) {
                when (mode) {
                    CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF -> modeAntiBandingLocal.add("off")
                    CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ -> modeAntiBandingLocal.add("50Hz")
                    CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ -> modeAntiBandingLocal.add("60Hz")
                    CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO -> modeAntiBandingLocal.add("automatic")
                }
            }
        } catch (e: Exception) {
        }
        var offsetStep = ""
        try {
            // The step is a Rational, so the text is its fraction form such as "1/3".
            offsetStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)!!.toString()
        } catch (e: Exception) {
        }
        var modeAutoFocus = modeAntiBanding
        try {
            modeAutoFocus = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)!!
        } catch (e: Exception) {
        }
        try {
            for (mode in modeAutoFocus) {
                when (mode) {
                    CameraMetadata.CONTROL_AF_MODE_OFF -> modeAutoFocusLocal.add("off")
                    CameraMetadata.CONTROL_AF_MODE_AUTO -> modeAutoFocusLocal.add("automatic")
                    // Labels mix feature_ keys with plain text such as "Digital Focus"; they are
                    // stored exactly as written.
                    CameraMetadata.CONTROL_AF_MODE_MACRO -> modeAutoFocusLocal.add("feature_macro")
                    CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO -> modeAutoFocusLocal.add("feature_continuous_video")
                    CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE -> modeAutoFocusLocal.add("feature_continuous_picture")
                    CameraMetadata.CONTROL_AF_MODE_EDOF -> modeAutoFocusLocal.add("Digital Focus")
                }
            }
        } catch (e: Exception) {
        }
        var capabilities = modeAutoFocus
        try {
            capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)!!
        } catch (e: Exception) {
        }
        try {
            // Only the thirteen capabilities named below get a label; any other value reported by
            // the device is skipped.
            for (mode in capabilities) {
                when (mode) {
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE -> capabilitiesLocal.add("feature_backward_compatible")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR -> capabilitiesLocal.add("feature_manual_sensor")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING -> capabilitiesLocal.add("feature_manual_post_processing")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW -> capabilitiesLocal.add("feature_raw")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING -> capabilitiesLocal.add("feature_private_reprocessing")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS -> capabilitiesLocal.add("feature_read_sensor_settings")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE -> capabilitiesLocal.add("feature_burst_capture")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_YUV_REPROCESSING -> capabilitiesLocal.add("feature_yuv_reprocessing")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT -> capabilitiesLocal.add("feature_depth_output")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO -> capabilitiesLocal.add("feature_constrained_high_speed_video")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MOTION_TRACKING -> capabilitiesLocal.add("feature_motion_tracking")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA -> capabilitiesLocal.add("feature_logical_multi_camera")
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME -> capabilitiesLocal.add("feature_monochrome")
                }
            }
        } catch (e: Exception) {
        }
        var videoStabilizationModes = capabilities
        try {
            videoStabilizationModes =
                characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)!!
        } catch (e: Exception) {
        }
        var videoStabilizationModesSupport = ""
        try {
            // Becomes "support" if ON appears anywhere in the list and otherwise stays ""; the map
            // stores this string, not a list.
            for (mode in videoStabilizationModes) {
                if (mode == CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON) videoStabilizationModesSupport = "support"
            }
        } catch (e: Exception) {
        }
        var sceneModes = videoStabilizationModes
        try {
            sceneModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)!!
        } catch (e: Exception) {
        }
        try {
            for (mode in sceneModes) {
                when (mode) {
                    CameraMetadata.CONTROL_SCENE_MODE_DISABLED -> sceneModeLocal.add("disabled")
                    CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY -> sceneModeLocal.add("feature_face_priority")
                    CameraMetadata.CONTROL_SCENE_MODE_ACTION -> sceneModeLocal.add("feature_action")
                    CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT -> sceneModeLocal.add("feature_portrait")
                    CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE -> sceneModeLocal.add("feature_landscape")
                    CameraMetadata.CONTROL_SCENE_MODE_NIGHT -> sceneModeLocal.add("feature_night")
                    CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT -> sceneModeLocal.add("feature_night_portrait")
                    CameraMetadata.CONTROL_SCENE_MODE_THEATRE -> sceneModeLocal.add("feature_theatre")
                    CameraMetadata.CONTROL_SCENE_MODE_BEACH -> sceneModeLocal.add("feature_beach")
                    CameraMetadata.CONTROL_SCENE_MODE_SNOW -> sceneModeLocal.add("feature_snow")
                    CameraMetadata.CONTROL_SCENE_MODE_SUNSET -> sceneModeLocal.add("feature_sunset")
                    CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO -> sceneModeLocal.add("feature_steady_photo")
                    CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS -> sceneModeLocal.add("feature_fireworks")
                    CameraMetadata.CONTROL_SCENE_MODE_SPORTS -> sceneModeLocal.add("feature_sports")
                    CameraMetadata.CONTROL_SCENE_MODE_PARTY -> sceneModeLocal.add("feature_party")
                    CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT -> sceneModeLocal.add("feature_candlelight")
                    CameraMetadata.CONTROL_SCENE_MODE_BARCODE -> sceneModeLocal.add("feature_barcode")
                    // This scene mode shares its label with the capability of the same name, so
                    // only the map key tells the two lists apart.
                    CameraMetadata.CONTROL_SCENE_MODE_HIGH_SPEED_VIDEO -> sceneModeLocal.add("feature_constrained_high_speed_video")
                    CameraMetadata.CONTROL_SCENE_MODE_HDR -> sceneModeLocal.add("HDR")
                }
            }
        } catch (e: Exception) {
        }
        var awbModesLocal = sceneModes
        try {
            awbModesLocal = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)!!
        } catch (e: Exception) {
        }
        try {
            for (mode in awbModesLocal) {
                when (mode) {
                    CameraMetadata.CONTROL_AWB_MODE_OFF -> awbModes.add("off")
                    CameraMetadata.CONTROL_AWB_MODE_AUTO -> awbModes.add("automatic")
                    CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT -> awbModes.add("feature_incandescent")
                    CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT -> awbModes.add("feature_fluorescent")
                    CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT -> awbModes.add("feature_warm_fluorescent")
                    CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT -> awbModes.add("feature_daylight")
                    CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT -> awbModes.add("feature_cloudy_daylight")
                    CameraMetadata.CONTROL_AWB_MODE_TWILIGHT -> awbModes.add("feature_twilight")
                    CameraMetadata.CONTROL_AWB_MODE_SHADE -> awbModes.add("feature_shade")
                }
            }
        } catch (e: Exception) {
        }
        var maxRegionAE = ""
        try {
            // There is no !! here, so an absent key makes get return null, and Kotlin's toString
            // on null yields the text "null" rather than "".
            maxRegionAE = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE).toString()
        } catch (e: Exception) {
        }
        var maxRegionAF = ""
        try {
            maxRegionAF = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF).toString()
        } catch (e: Exception) {
        }
        var maxRegionAWB = ""
        try {
            maxRegionAWB = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB).toString()
        } catch (e: Exception) {
        }
        try {
            val modes = characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES)
            // The !! throws inside the same try when the key is absent, leaving edgeModes empty.
            for (mode in modes!!) {
                when (mode) {
                    CameraMetadata.EDGE_MODE_OFF -> edgeModes.add("off")
                    CameraMetadata.EDGE_MODE_FAST -> edgeModes.add("feature_fast")
                    CameraMetadata.EDGE_MODE_HIGH_QUALITY -> edgeModes.add("feature_high_quality")
                    CameraMetadata.EDGE_MODE_ZERO_SHUTTER_LAG -> edgeModes.add("feature_zero_shutter_lag")
                }
            }
        } catch (e: Exception) {
        }
        var flashInfoAvailable = ""
        try {
            val available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            // "no" is set before the check, so an absent key gives "no"; only an exception from
            // get leaves "".
            flashInfoAvailable = "no"
            if (available != null && available) flashInfoAvailable = "yes"
        } catch (e: Exception) {
        }
        try {
            val modes = characteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES)
            // An absent key throws at the !! and leaves hotPixelModes empty.
            for (mode in modes!!) {
                if (mode == CameraMetadata.HOT_PIXEL_MODE_OFF) hotPixelModes.add("off")
                else if (mode == CameraMetadata.HOT_PIXEL_MODE_FAST) hotPixelModes.add("feature_fast")
                else if (mode == CameraMetadata.HOT_PIXEL_MODE_HIGH_QUALITY) hotPixelModes.add("feature_high_quality")
            }
        } catch (e: Exception) {
        }
        try {
            val sizes =
                characteristics.get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES) ?: arrayOf()
            for (mode in sizes) {
                // Each entry reads like "320 x 240"; an absent key falls back to an empty array
                // and an empty list.
                imageThumbSizeSupport.add("${mode.width} x ${mode.height}")
            }
        } catch (e: Exception) {
        }
        try {
            val sizes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES)
                ?: floatArrayOf()
            for (mode in sizes) {
                // "$mode" is Float.toString, so 1.8f becomes "1.8".
                androidLensInfoAvailableApertures.add("$mode")
            }
        } catch (e: Exception) {
        }
        try {
            val sizes =
                characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES)
                    ?: floatArrayOf()
            for (mode in sizes) {
                androidLensInfoAvailableFilterDensities.add("$mode")
            }
        } catch (e: Exception) {
        }
        try {
            val sizes =
                characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                    ?: floatArrayOf()
            for (mode in sizes) {
                // For example, 4.25f becomes "4.25mm".
                androidLensInfoAvailableFocalLengths.add("${mode}mm")
            }
        } catch (e: Exception) {
        }
        var numOutputProc = ""
        var stallProc = ""
        var rawProc = ""
        var partialResultCount = ""
        var scaleMaxDigitalZoom = ""
        // One try covers all five reads, so an exception on one leaves it and every later one at
        // ""; an absent key yields "null" as above.
        try {
            numOutputProc =
                characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC).toString()
            stallProc =
                characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING)
                    .toString()
            rawProc = characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW).toString()
            partialResultCount =
                characteristics.get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT).toString()
            scaleMaxDigitalZoom =
                characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).toString()
        } catch (e: Exception) {
        }
        try {
            val map =
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // Uses JPEG output sizes and falls back to DEPTH16 only when the JPEG call returns
            // null. Each entry reads like "12.00 MP - 4000 x 3000".
            val sizes = map!!.getOutputSizes(ImageFormat.JPEG) ?: map.getOutputSizes(ImageFormat.DEPTH16)
            for (size in sizes) {
                scalerStreemConfigurationSp.add(
                    "${size?.let {
                        formatMegapixels(
                            it,
                            2
                        )
                    }} - ${size.width} x ${size.height}"
                )
            }
        } catch (e: Exception) {}
        try {
            val info = characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT)
            // An absent key adds one empty string; values with no branch here, such as MONO or
            // NIR, leave the list empty.
            if (info == null) {
                sensorInfoColorFilter.add("")
            } else if (info == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR) {
                sensorInfoColorFilter.add("BGGR")
            } else if (info == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG) {
                sensorInfoColorFilter.add("GBRG")
            } else if (info == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG) {
                sensorInfoColorFilter.add("GRBG")
            } else if (info == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGB) {
                sensorInfoColorFilter.add("RGB")
            } else if (info == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB) {
                sensorInfoColorFilter.add("RGGB")
            }
        } catch (e: Exception) {
        }
        var sensorPhysicalSize = ""
        try {
            val size =
                characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
            // Locale.US keeps a dot as the decimal mark, giving text such as "6.40 x 4.80".
            sensorPhysicalSize =
                "${String.format(Locale.US, "%.2f", size!!.width)} x ${
                    String.format(
                        Locale.US,
                        "%.2f",
                        size.height
                    )
                }"
        } catch (e: Exception) {
        }
        var sensorPixelArraySize = ""
        var sensorOrientation = ""
        try {
            val size =
                characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE)
            // Orientation shares this try, so an absent pixel array size also leaves
            // sensorOrientation at ""; when read, it looks like "90 deg".
            sensorPixelArraySize = "${size!!.width} x ${size.height}"
            sensorOrientation =
                "${characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).toString()} deg"
        } catch (e: Exception) {
        }
        // Lookups must use these key strings as spelled (modeAntiStripe, appertures).
        // scaleMaxDigitalZoom gets an x appended, so 8.0 becomes "8.0x" and an empty value becomes
        // just "x".
        return mapOf(
            "modeAntiStripe" to modeAntiBandingLocal,
            "modeAutoFocus" to modeAutoFocusLocal,
            "sceneMode" to sceneModeLocal,
            "awbModes" to awbModes,
            "edgeModes" to edgeModes,
            "hotPixelModes" to hotPixelModes,
            "imageThumbSizeSupport" to imageThumbSizeSupport,
            "appertures" to androidLensInfoAvailableApertures,
            "filterDensities" to androidLensInfoAvailableFilterDensities,
            "focalLengths" to androidLensInfoAvailableFocalLengths,
            "scalerStreemConfigurationSp" to scalerStreemConfigurationSp,
            "sensorInfoColorFilter" to sensorInfoColorFilter,
            "capabilities" to capabilitiesLocal,
            "offsetStep" to offsetStep,
            "videoStabilizationModes" to videoStabilizationModesSupport,
            "maxRegionAE" to maxRegionAE,
            "maxRegionAF" to maxRegionAF,
            "maxRegionAWB" to maxRegionAWB,
            "flashAvailable" to flashInfoAvailable,
            "numOutputProc" to numOutputProc,
            "partialResultCount" to partialResultCount,
            "scaleMaxDigitalZoom" to scaleMaxDigitalZoom + "x",
            "sensorPhysicalSize" to sensorPhysicalSize,
            "sensorPixelArraySize" to sensorPixelArraySize,
            "sensorOrientation" to sensorOrientation,
        )
    }

    /**
     * Returns null when the key is absent; getAfModes reads exactly 0 as a fixed-focus lens.
     */
    fun getMinFocusDistance(characteristics: CameraCharacteristics): Float? {
        return characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
    }

    /**
     * Joins distinct AF mode names with ", " and appends "fixed" when the minimum focus distance
     * is exactly 0. For example, [AUTO, CONTINUOUS_PICTURE, AUTO] with distance 0 gives "auto,
     * continuous-picture, fixed". It returns null only when the mode key is absent, even if the
     * focus distance is known.
     */
    fun getAfModes(characteristics: CameraCharacteristics): String? {
        val modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
        val sb = StringBuilder()
        if (modes != null) {
            val seen = ArrayList<Int>()
            var i = 0
            for (m in modes) {
                // seen holds modes already written, and i counts written names to decide whether a
                // separator comes first.
                if (!seen.contains(m)) {
                    val name = afModeName(m)
                    if (name != null) {
                        if (i > 0) sb.append(", ")
                        sb.append(name)
                        seen.add(m)
                    }
                    i++
                }
            }
            val minFd = getMinFocusDistance(characteristics)
            if (minFd != null && minFd == 0f) {
                // With an empty mode array and distance 0, the result is just "fixed".
                if (i > 0) sb.append(", ")
                sb.append("fixed")
            }
            return sb.toString()
        }
        return null
    }

    /**
     * These labels differ from getCapabilityMap's (OFF is "infinity" here); any other value
     * becomes "unknown (n)" with the raw integer.
     */
    fun afModeName(af: Int): String {
        if (af == CameraMetadata.CONTROL_AF_MODE_OFF) return "infinity"
        if (af == CameraMetadata.CONTROL_AF_MODE_AUTO) return "auto"
        if (af == CameraMetadata.CONTROL_AF_MODE_EDOF) return "edof"
        if (af == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) return "continuous-picture"
        if (af == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) return "continuous-video"
        if (af == CameraMetadata.CONTROL_AF_MODE_MACRO) return "macro"
        return "unknown ($af)"
    }

    /**
     * Returns null for an absent key, for a value with no branch, or when get throws.
     */
    fun getColorFilterArrangement(characteristics: CameraCharacteristics): String? {
        return try {
            val arrangement = characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT)
            when {
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB -> "RGGB"
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG -> "GRBG"
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG -> "GBRG"
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR -> "BGGR"
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGB -> "RGB"
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_MONO -> "MONO"
                arrangement != null && arrangement == CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_NIR -> "NIR"
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Joins Float.toString values with spaces, so [4.38, 6.0] gives "4.38 6.0"; the trim drops the
     * trailing space, and an empty array gives "". fillExtraInfo stores the result in physicalId.
     */
    fun getFocalLengths(characteristics: CameraCharacteristics): String? {
        val focal = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
        if (focal != null) {
            var s = ""
            for (f in focal) s += f.toString() + " "
            return s.trim { it <= ' ' }
        }
        return null
    }


    /**
     * Merges sizes into the list that sizeType picks and raises outputWidth and outputHeight to
     * the largest pixel count seen. It returns true only when a size strictly larger than the
     * incoming output appears. Types 3 and any unlisted value touch no list and only raise the
     * output. Null or empty input changes nothing and returns false. For example, output 0x0 with
     * [1920x1080, 4000x3000] ends at 4000x3000 and returns true.
     */
    fun addSizes(sizes: Array<Size>?, resolution: CameraResolution, sizeType: Int) : Boolean {
        var isHigherResolution = false
        val sizesList = ArrayList<Size>()

        if (sizes != null && sizes.isNotEmpty()) {
            var mWidth = resolution.outputWidth
            var mHeight = resolution.outputHeight
            // The starting point is whatever earlier passes left in the output size, so each pass
            // can only raise it.
            var megapixels: Int = mWidth * mHeight

            for (s in sizes) {
                val currentPixels = s.width * s.height
                // The comparison is strict: 3000x4000 after 4000x3000 has the same pixel count and
                // does not replace it.
                if (currentPixels > megapixels) {
                    mWidth = s.width
                    mHeight = s.height
                    megapixels = currentPixels
                    isHigherResolution = true
                }
                when (sizeType) {
                    0 -> { // JPEG
                        // contains uses Size equality by width and height, so a size seen in an
                        // earlier pass or call is not added twice.
                        if (!resolution.photoSizes.contains(s)) {
                            resolution.photoSizes.add(s)
                        }
                    }
                    1 -> { // YUV
                        if (!resolution.previewSizes.contains(s)) {
                            resolution.previewSizes.add(s)
                        }
                    }
                    2 -> { // high-resolution JPEG
                        if (!resolution.videoSizes.contains(s)) {
                            resolution.videoSizes.add(s)
                        }
                    }
                    3 -> { // maximum-resolution JPEG: only the largest size is kept
                    }
                }
            }
            if (isHigherResolution) {
                resolution.outputWidth = mWidth
                resolution.outputHeight = mHeight
            }
        }

        return isHigherResolution
    }

    /**
     * Runs the JPEG, YUV and high-resolution JPEG passes, each of which can raise the output size.
     * It then adjusts that size from the maximum-resolution map, the active array and the pixel
     * array, in that order.
     */
    fun fillResolutions(characteristics: CameraCharacteristics, resolution: CameraResolution) {
        var newMapJpeg = false
        // Only photoSizes is cleared. previewSizes and videoSizes keep entries from earlier calls,
        // with duplicates blocked by contains. The output size is not reset either, so a repeated
        // call starts from the already raised size.
        resolution.photoSizes.clear()

        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

        // A null map makes all three size arrays null, so every addSizes call returns without
        // changes.
        val sizesJpeg = map?.getOutputSizes(ImageFormat.JPEG)
        addSizes(sizesJpeg, resolution, 0)

        val sizesYuv = map?.getOutputSizes(ImageFormat.YUV_420_888)
        addSizes(sizesYuv, resolution, 1)

        // getHighResolutionOutputSizes exists only from API 23, hence the M check.
        val sizesHigh = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            map?.getHighResolutionOutputSizes(ImageFormat.JPEG)
        } else {
            null
        }
        addSizes(sizesHigh, resolution, 2)

        // This snapshot is taken after the three standard passes, before the maximum-resolution,
        // active array and pixel array steps can raise the output further.
        resolution.sensorWidth = resolution.outputWidth
        resolution.sensorHeight = resolution.outputHeight

        // The maximum-resolution map key exists only from API 31, hence the S check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val mapUltraHigh =
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP_MAXIMUM_RESOLUTION)
                if (mapUltraHigh != null) {
                    val sizes = mapUltraHigh.getOutputSizes(ImageFormat.JPEG)
                    newMapJpeg = addSizes(sizes, resolution, 3)
                    if (newMapJpeg) {
                        // gainValue and gammaValue receive the maximum-resolution size only when
                        // that pass raised the output; otherwise they keep their earlier values.
                        resolution.gainValue = resolution.outputWidth
                        resolution.gammaValue = resolution.outputHeight
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Prefer the active array size when it is noticeably larger than the output size
        var mainSize = resolution.outputWidth * resolution.outputHeight
        val sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        if (sensorSize != null) {
            val w: Int = sensorSize.width()
            val h: Int = sensorSize.height()
            // imageFormat and rowStride take the active array width and height whether or not the
            // output changes.
            resolution.imageFormat = w
            resolution.rowStride = h
            val maxPixels = w * h
            // The margin uses integer division: for mainSize 12,000,000 it is 120,000 × 4 =
            // 480,000. So 4032x3024 = 12,192,768 does not replace the output, while 4000x3200 =
            // 12,800,000 does. Below 100 pixels the margin is 0.
            if (maxPixels > mainSize + (mainSize / 100 * 4)) { // Difference of 4%
                resolution.outputWidth = w
                resolution.outputHeight = h
                mainSize = maxPixels
            }
        }

        val rawSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE)
        if (rawSize != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val w: Int
            val h: Int
            w = rawSize.width
            h = rawSize.height
            // shutterSpeed and isoValue take the pixel array width and height whenever the key is
            // present on API 27 and later.
            resolution.shutterSpeed = w
            resolution.isoValue = h
            val maxPixels = w * h
            // mainSize may already hold the active array size. Example: mainSize 12,192,768 and an
            // 8000x6000 array of 48,000,000 exceed three times it (36,578,304), which satisfies
            // the last test below despite mainSize being over 12 million.
            val newDouble = maxPixels > mainSize * 3
            if (maxPixels > mainSize) {
                // 3264x2448 and 2592x1944 outputs are never replaced by the pixel array size
                val isStandard4x3_8MP = resolution.outputWidth == 3264 && resolution.outputHeight == 2448
                val isStandard4x3_5MP2592 = resolution.outputWidth == 2592 && resolution.outputHeight == 1944
                // The pixel array needs at least 5% more pixels (integer margin as above) and
                // either an output under 12,000,000 pixels or the threefold jump. Example: output
                // 3000x3000 = 9,000,000 needs at least 9,450,000, so a 4000x3000 array replaces
                // it.
                if (!isStandard4x3_8MP && !isStandard4x3_5MP2592 && maxPixels >= mainSize + (mainSize / 100 * 5) && (mainSize < 12 * 1000 * 1000 || newDouble)) {
                    resolution.outputWidth = w
                    resolution.outputHeight = h
                }
            }
        }
    }

    /**
     * Pixel count divided by one million, e.g. 4032x3024 is 12.192768: mode 1 gives "12.2 MP", and
     * mode 2 or any other gives "12.19 MP".
     */
    fun formatMegapixels(size: Size, mode: Int): String {
        val mp = (size.width.toFloat() * size.height.toFloat()) / 1000000.0f
        return when (mode) {
            1 -> String.format(Locale.US, "%.1f", mp) + " MP"
            2 -> String.format(Locale.US, "%.2f", mp) + " MP"
            else -> String.format(Locale.US, "%.2f", mp) + " MP"
        }
    }
    /**
     * The test is strict, so a difference exactly equal to the tolerance returns false.
     */
    fun isWithin(test: Double, base: Double, tolerance: Double): Boolean {
        return Math.abs(test - base) < tolerance
    }

    /**
     * Reads every id in turn and collects one record per id that can be read. On API 28+ with
     * exactly two reported ids, those ids are dropped and "0" to "9" are probed instead. An
     * IllegalArgumentException from the manager skips the id without a log; other exceptions are
     * printed and also skip it, so one bad id never ends the scan.
     */
    fun listAllCameras(): ArrayList<CameraResolution> {
        val resolutionList = ArrayList<CameraResolution>()
        var cameraIdsLocal = cameraManager.getCameraIdList()
        // setSkipCount receives the reported id count, taken before any swap to probe ids.
        CameraResolution().setSkipCount(cameraIdsLocal.size)

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && cameraIdsLocal.size == 2) {
            val additionalCameraIds = ArrayList<String>()
            for (i in 0..9) additionalCameraIds.add(i.toString())
            cameraIdsLocal = additionalCameraIds.toTypedArray()
        }
        for (cameraId in cameraIdsLocal) {
            try {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val resolution = CameraResolution()
                // fillCameraInfo already runs fillExtraInfo and, on R+, fillZoomRange. The calls
                // after it repeat those steps on the same record from the output size that
                // fillResolutions left.
                resolution.infoCamera = getCapabilityMap(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, characteristics)
                fillCameraInfo(cameraId, resolution, characteristics)
                fillSensorGeometry(characteristics, resolution)
                fillExtraInfo(characteristics, resolution)
                fillZoomRange(characteristics, resolution)
                resolutionList.add(resolution)
            } catch (e: IllegalArgumentException) {
                // Ignore
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return resolutionList
    }
    /**
     * actualWidth and actualHeight are copied straight after fillResolutions, before fillExtraInfo
     * and the physical camera pass run. priority is copied last, after physical cameras and
     * vendor megapixels may have set matchCount.
     */
    fun fillCameraInfo(cameraId: String, resolution: CameraResolution, characteristics: CameraCharacteristics) {
        // The id string doubles as the label that addVendorMegapixels matches against "0" and "1".
        resolution.label = cameraId
        resolution.facing = getLensFacing(characteristics)
        // burstCount receives the sensor orientation in degrees. getSensorOrientation throws when
        // the key is absent, ending this method before any size is read.
        resolution.burstCount = getSensorOrientation(characteristics)
        // preferredIndex receives getFlashInfo's 1, 0 or -1.
        resolution.preferredIndex = getFlashInfo(characteristics)
        fillResolutions(characteristics, resolution)
        // Fill actual resolution for the main section info
        resolution.actualWidth = resolution.outputWidth
        resolution.actualHeight = resolution.outputHeight
        // This must follow fillResolutions, because the fillSensorGeometry call inside it reads
        // outputWidth and outputHeight.
        fillExtraInfo(characteristics, resolution)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            CameraInfoReader().fillCameraInfo(characteristics, resolution)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28+ the physical pass can set matchCount before the vendor check, and a
            // nonzero matchCount makes that check skip.
            fillPhysicalCameras(characteristics, resolution)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fillZoomRange(characteristics, resolution)
        }
        addVendorMegapixels(resolution)
        resolution.priority = resolution.matchCount
    }
    /**
     * Only records labelled "0" or "1" are checked, against vendor lists loaded fresh on every
     * call. When matchCount is 0, the first vendor value is divided by 4, 6, 9 and 16 and compared
     * with getActualMegapixels within 0.5, 0.5, 1.0 and 2.0. On any match, every vendor value is
     * appended. Example: first value 48 against 12.0 MP gives 48/4 = 12, a match; 108 against 12.0
     * matches through 108/9.
     */
    fun addVendorMegapixels(resolution: CameraResolution) {
        // A null label returns at once without loading vendor sizes.
        val label = resolution.label?:return
        val vendorCameraSizes = VendorCameraSizes().apply { loadCameraSizes() }
        // Select list based on our label (0/1/...)

        val vendorSizes: List<Int>? = when (label) {
            "0" -> vendorCameraSizes.getBackCameraSizes()
            "1" -> vendorCameraSizes.getFrontCameraSizes()
            else -> null
        }

        if (vendorSizes == null) { return }

        if (resolution.matchCount == 0 && vendorSizes.size > 0) {
            val megapixels = resolution.getActualMegapixels()
            val firstSize = vendorSizes[0]
            val base = firstSize * 1.0
            val isQuarter = isWithin(base /4.0, megapixels, 0.5)
            val isSixth = isWithin(base /6.0, megapixels, 0.5)
            val isNinth = isWithin(base /9.0, megapixels, 1.0)
            val isSixteenth = isWithin(base /16.0, megapixels, 2.0)
            val matchesRatios = (isQuarter || isSixth || isNinth || isSixteenth)
            if (matchesRatios) {
                resolution.altMegapixelValues.addAll(vendorSizes)
                // matchCount becomes the list's total size, including any entries already present.
                resolution.matchCount = resolution.altMegapixelValues.size
            }
        }
    }
    /**
     * The loop below runs only on API 28+ when exactly two ids are reported. Every other case
     * returns listAllCameras, including API 28+ on devices the detector reports as Samsung.
     */
    fun collectCameras(): ArrayList<CameraResolution> {
        val resolutions = ArrayList<CameraResolution>()
        var cameraIdsLocal = cameraManager.cameraIdList ?: arrayOf()
        CameraResolution().setSkipCount(cameraIdsLocal.size)
        val isPieOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        val isFakeCamera = isPieOrLater && cameraIdsLocal.size == 2
        val detector = VendorDetector()
        detector.detect()
        val isSamsung = detector.isSamsung()

        if (isFakeCamera) {
            val cameraIdsList = ArrayList<String>()
            cameraIdsList.add(cameraIdsLocal[0])
            cameraIdsList.add(cameraIdsLocal[1])
            // Ids "2" to "99" are probed after the two reported ones, for 100 ids in all.
            for (i in 2 until 100) cameraIdsList.add(i.toString())
            cameraIdsLocal = cameraIdsList.toTypedArray()
        } else if (isPieOrLater && isSamsung) {
            val cameraIdsList = ArrayList<String>()
            for (cameraId in cameraIdsLocal) {
                cameraIdsList.add(cameraId)
            }
            for (i in cameraIdsLocal.size until 7) {
                cameraIdsList.add(i.toString())
            }
            // The padded id list is not used; listAllCameras() reads the ids itself
            cameraIdsLocal = cameraIdsList.toTypedArray()
            return listAllCameras()
        } else {
            return listAllCameras()
        }

        // Before Android 10, probing stops at the first id that cannot be read
        val safeWrap = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        var index = 0
        for (cameraId in cameraIdsLocal) {
            var characteristics: CameraCharacteristics? = null
            try {
                characteristics = cameraManager.getCameraCharacteristics(cameraId)
            } catch (e: IllegalArgumentException) {
                // On API 29 and later a failing id leaves characteristics null, and the loop moves
                // on to the next id.
                if (safeWrap) break
            } catch (e: Exception) {
                e.printStackTrace()
                if (safeWrap) break
            }
            if (characteristics == null) {
                continue
            }
            val resolution = CameraResolution()
            // Unlike listAllCameras, there is no try around these calls, so an exception from them
            // leaves collectCameras, and getCameraInfoList then returns null.
            resolution.infoCamera = getCapabilityMap(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, characteristics)
            fillCameraInfo(cameraId, resolution, characteristics)

            if (index == 0 && resolution.supportedSizes?.isNotEmpty() == true) {
                val max = resolution.supportedSizes?.get(0)
                val outputWidthReal = resolution.outputWidth
            }
            resolutions.add(resolution)
            index++
        }

        return resolutions
    }


    fun getSensorOrientation(characteristics: CameraCharacteristics): Int {
        // The !! throws NullPointerException when the key is absent.
        return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
    }


     /**
      * Three states: 1 for a flash, 0 for none, and -1 when the key is absent.
      */
     fun getFlashInfo(characteristics: CameraCharacteristics): Int {
        val mFlashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
        return if (mFlashAvailable != null) {
            if (mFlashAvailable) {
                1
            } else {
                0
            }
        } else {
            -1
        }
    }

    // True when the first camera reports LIMITED, FULL or LEVEL_3 hardware support
    fun isCamera2Supported(): Boolean {
        try {
            val cameraIdList = cameraManager.cameraIdList
            if (cameraIdList.isNotEmpty()) {
                // Only the first id is checked. An absent level makes the Int cast throw, which is
                // caught, so the method returns false, as it does for an empty id list or LEGACY
                // and EXTERNAL levels.
                val level = cameraManager.getCameraCharacteristics(cameraIdList[0])
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int
                if (level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                    return true
                }
            }
        } catch (e: AssertionError) {
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Angle of view for sensor extent v and focal length f in the same unit: 2·atan(v/(2f)) in
     * degrees. Example: v = 6, f = 3 gives 2·45 = 90. With f = 0 and positive v the division gives
     * infinity and the result is 180.
     */
    fun calculateFov(v: Double, f: Double): Float {
        return (2 * Math.toDegrees(atan(v / 2 / f))).toFloat()
    }

    /**
     * Returns "BACK" or "FRONT", "UNK (n)" for any other value such as external, and "UNK" when
     * the key is absent.
     */
    fun getLensFacing(characteristics: CameraCharacteristics): String {
        val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
        if (lensFacing != null) {
            return if (lensFacing == CameraMetadata.LENS_FACING_BACK) {
                "BACK"
            } else if (lensFacing == CameraMetadata.LENS_FACING_FRONT) {
                "FRONT"
            } else {
                "UNK ($lensFacing)"
            }
        }
        return "UNK"
    }

    /**
     * Derives angles, crop factor and related values from the physical sensor size in millimetres
     * and the first focal length, writing them into resolution. It returns the size as "WxH"
     * rounded to 2 places, e.g. "6.4x4.8". When the size is absent or either side is 0 or less, it
     * returns null and writes nothing.
     */
    fun fillSensorGeometry(characteristics: CameraCharacteristics, resolution: CameraResolution): String? {
        val mSensorWidth: Double
        val mSensorHeight: Double
        val focalLength: Float
        val mSensorPhysicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
        if (mSensorPhysicalSize != null) {
            mSensorWidth = mSensorPhysicalSize.width.toDouble()
            mSensorHeight = mSensorPhysicalSize.height.toDouble()
            if (!(mSensorWidth <= 0.0) && !(mSensorHeight <= 0.0)) {
                val mSensorSize = mSensorWidth * mSensorHeight
                resolution.sensorSize = mSensorSize
                val mSensorDiagonal = sqrt(mSensorWidth * mSensorWidth + mSensorHeight * mSensorHeight)
                // 43.27 mm is the diagonal of a 36 x 24 mm full-frame sensor
                val cropFactor = 43.27 / mSensorDiagonal
                val focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                focalLength = if (focalLengths != null && focalLengths.isNotEmpty()) {
                    focalLengths[0]
                } else {
                    // Without a focal length, f = 0 yields 180-degree angles and an aspectRatio of
                    // 0.
                    0.0f
                }
                // For a 6.4x4.8 mm sensor the diagonal is 8.0, giving a crop factor of 43.27/8 =
                // 5.40875, stored in luminance as 5.4. With a 4.0 mm lens, fovDiagonal is 90.0,
                // fovHorizontal is 2·atan(0.8) ≈ 77.3, and aspectRatio is 21.635 rounded to 21.6.
                resolution.fovDiagonal = roundFloat(calculateFov(mSensorDiagonal, focalLength.toDouble()), 1)
                resolution.fovHorizontal = roundFloat(calculateFov(mSensorWidth, focalLength.toDouble()), 1)
                resolution.luminance = roundDouble(cropFactor, 1)
                // For d = 8.0 this is 1/0.4724 ≈ 2.12; the resolution-based value below overwrites
                // it, so only that one is kept.
                var mGain = 1.0 / (3.0 * mSensorDiagonal / 2.0 / 25.4)
                resolution.gainDb = mGain
                resolution.exposureValue = mSensorDiagonal
                resolution.aspectRatio = roundFloat((cropFactor * focalLength).toFloat(), 1)
                // Int arithmetic: 4000x3000 gives 25,000,000 and a resDiagonal of 5000; the sum
                // must stay within Int range.
                val diagonalSquared: Int = (resolution.outputWidth * resolution.outputWidth) + (resolution.outputHeight * resolution.outputHeight)
                val resDiagonal = sqrt(diagonalSquared.toDouble())
                mGain = 1.0 / ((resolution.computeRawSensorDiagonal() * resDiagonal) / 16000.0)
                resolution.gainDb = mGain
                // roundDouble followed by Double.toString, so 6.40 prints as "6.4".
                return roundDouble(mSensorWidth, 2).toString() + "x" + roundDouble(mSensorHeight, 2).toString()
            }
        }
        return null
    }

    /**
     * Example: [1.8, 2.4] gives "f/1.8 f/2.4"; values of 0 or less are skipped, and an empty array
     * gives "".
     */
    fun getApertures(characteristics: CameraCharacteristics): String? {
        val apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES)
        if (apertures != null) {
            var s = ""
            for (a in apertures) if (a > 0.0f) s += "f/" + a + " "
            return s.trim { it <= ' ' }
        }
        return null
    }


    /**
     * When the stream configuration map is absent, getJpegSizes throws at its !!. That ends this
     * method after physicalId, platform and logicalId are set and leaves the later fields
     * unchanged.
     */
    fun fillExtraInfo(characteristics: CameraCharacteristics, resolution: CameraResolution) {
        resolution.physicalId = getFocalLengths(characteristics)
        resolution.platform = getAfModes(characteristics) // focus modes
        resolution.logicalId = fillSensorGeometry(characteristics, resolution)
        resolution.manufacturer = getJpegSizes(characteristics) // output formats
        resolution.model = getStreamConfigurationMap(characteristics) // output formats
        resolution.serialNumber = getApertures(characteristics) // lenses info aperture
        // vendor gets the same string as platform, from a second getAfModes call.
        resolution.vendor = getAfModes(characteristics)  // focus modes
        resolution.firmware = getColorFilterArrangement(characteristics) // Bayer color filter
        resolution.hdrEnabled = hasOpticalStabilization(characteristics)
        val zmax = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
        // zoomFactor keeps its earlier value when the key is absent.
        if (zmax != null) resolution.zoomFactor = zmax
    }

    fun fillPhysicalCameras(characteristics: CameraCharacteristics, resolution: CameraResolution) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val physicalCameraIds = characteristics.getPhysicalCameraIds()
                val physicalCount = physicalCameraIds.size
                // A single physical id leaves matchCount and supportedSizes untouched.
                if (physicalCount > 1) {
                    resolution.matchCount = physicalCameraIds.size
                    resolution.supportedSizes =  ArrayList(physicalCameraIds)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Each physical id gets its own record through the full fillCameraInfo chain,
                    // which repeats this pass for that camera's own physical ids. A failure on one
                    // id is printed and skipped.
                    for (physicalCameraId in physicalCameraIds) {
                        try {
                            val physicalCharacteristics: CameraCharacteristics? = cameraManager.getCameraCharacteristics(physicalCameraId)
                            val physicalResolution = CameraResolution()
                            if (physicalCharacteristics != null) {
                                physicalResolution.infoCamera = getCapabilityMap(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, physicalCharacteristics)

                                fillCameraInfo(physicalCameraId, physicalResolution, physicalCharacteristics)
                                resolution.groupedCameras.add(physicalResolution)
                            }
                        } catch (e: CameraAccessException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // title is set only when the version key is present.
                val version = characteristics.get(CameraCharacteristics.INFO_VERSION)
                if (version != null) {
                    resolution.title = version
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * The annotation only silences lint; the SDK_INT check below is what keeps the API 30 key from
     * being read on older devices.
     */
    @TargetApi(Build.VERSION_CODES.R)
    fun fillZoomRange(characteristics: CameraCharacteristics, resolution: CameraResolution) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val zoomRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
            if (zoomRange != null) {
                val maxZoom = zoomRange.upper
                // focusDistance receives the upper bound of the zoom ratio range, e.g. 10.0 for a
                // 0.6 to 10.0 range.
                resolution.focusDistance = maxZoom
            }
        }
    }

    /**
     * Names each output format through formatImageFormat, skipping null names and joining the rest
     * with ", ". It creates a new CameraResolution for each call. The !! throws
     * NullPointerException when the map is absent.
     */
    fun getJpegSizes(characteristics: CameraCharacteristics): String? {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        val formats = map.outputFormats
        if (formats != null) {
            val sbFormats = StringBuilder()
            for (i in formats.indices) {
                val format = formats[i]
                val name = CameraResolution().formatImageFormat(format)
                if (name != null) {
                    if (sbFormats.isNotEmpty()) {
                        sbFormats.append(", ")
                    }
                    sbFormats.append(name)
                }
            }
            return sbFormats.toString()
        }
        return null
    }

    /**
     * Builds the same format list as getJpegSizes; fillExtraInfo stores this copy in model and
     * that one in manufacturer.
     */
    fun getStreamConfigurationMap(characteristics: CameraCharacteristics): String? {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        val formats = map.outputFormats
        if (formats != null) {
            val sbFormats = StringBuilder()
            for (i in formats.indices) {
                val format = formats[i]
                val name = CameraResolution().formatImageFormat(format)
                if (name != null) {
                    if (sbFormats.isNotEmpty()) {
                        sbFormats.append(", ")
                    }
                    sbFormats.append(name)
                }
            }
            return sbFormats.toString()
        }
        return null
    }
}
