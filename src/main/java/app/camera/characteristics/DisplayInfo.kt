/*
 * Collects facts about the default display into public fields and formats some of them as strings.
 * loadDisplayInfo fills every field: density values via ensureDensityLabel, real pixel sizes, the
 * larger of the current size and the largest supported mode, HDR labels, physical inches, cutouts
 * and waterfall insets. The getters only read those fields, so before loadDisplayInfo runs they
 * see the zero and null defaults.
 */
package app.camera.characteristics

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.DisplayCutout
import android.view.Surface
import android.view.WindowManager
import kotlin.math.roundToInt
import kotlin.math.sqrt

class DisplayInfo {
    var refreshRate: String? = null
    var densityLabel: String? = null
    var density: Float = 0.0f
    var scaledDensity: Float = 0.0f
    var densityDpi: Float = 0.0f
    var hdrTypes: String? = null
    var maxModeWidth: Int = 0
    var maxModeHeight: Int = 0
    /**
     * Set only when a supported mode is larger than the current size; otherwise it stays 0, and
     * getFallbackResolution returns null.
     */
    var fallbackHeight: Int = 0
    var fallbackWidth: Int = 0
    var realHeight: Int = 0
    var realWidth: Int = 0
    var widthInches: Double = 0.0
    var heightInches: Double = 0.0
    var xdpi: Int = 0
    var ydpi: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var diagonalInches: Double = 0.0
    var diagonalInchesRounded: Double = 0.0
    var waterfallInsets: Rect? = null
    val tag: String = "g"
    /**
     * Replaced by a new list only when the display reports at least one bounding rect; otherwise
     * it keeps its previous contents.
     */
    var cutoutRects: ArrayList<Rect> = ArrayList()

    fun loadDisplayInfo(
        context: Context
    ) {
        // Runs first so density, densityDpi and scaledDensity are set; it fills them on the first
        // call only.
        ensureDensityLabel()
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val rate: Float = display.refreshRate
        refreshRate = if (rate > 0.0f) {
            FloatRounder.round(rate, 1).toString()
        } else {
            ""
        }
        val metrics: DisplayMetrics = DisplayMetrics()
        val vendorDetector = VendorDetector()
        // Must run before the isHuaweiGroup() check in the size calculation below.
        vendorDetector.detect()
        display.getRealMetrics(metrics)
        val realSize: Point = Point()
        display.getRealSize(realSize)
        realHeight = realSize.y
        realWidth = realSize.x
        val rotation: Int = display.rotation
        val h: Int
        val w: Int
        // w and h are turned back to the unrotated orientation: a 1080x2400 panel at ROTATION_90
        // reports 2400x1080, which gives w = 1080 and h = 2400.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            w = metrics.heightPixels
            h = metrics.widthPixels
        } else {
            w = metrics.widthPixels
            h = metrics.heightPixels
        }
        this.screenWidth = metrics.widthPixels
        this.screenHeight = metrics.heightPixels
        // Must run before the area test below, which compares the largest mode with the current
        // size.
        readLargestMode(display)
        val currentArea = h * w
        // Example: a largest mode of 1440x3200 (4,608,000 px) beats a current 1080x2400 (2,592,000
        // px), so 1080x2400 becomes the fallback. If no mode is larger, the current size
        // overwrites the mode fields.
        if (maxModeHeight * maxModeWidth > currentArea) {
            fallbackHeight = h
            fallbackWidth = w
        } else {
            maxModeHeight = h
            maxModeWidth = w
        }
        // getHdrCapabilities needs API 24; hdrTypes stays null when the list is missing or empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val caps = display.hdrCapabilities
            if (caps != null) {
                val types = caps.supportedHdrTypes
                if (types != null && types.isNotEmpty()) {
                    hdrTypes = formatHdrTypes(types)
                }
            }
        }
        // All size fields keep their defaults unless both densities are positive.
        if (metrics.xdpi > 0.0f && metrics.ydpi > 0.0f) {
            var pixelWidth: Int = metrics.widthPixels
            var pixelHeight: Int = metrics.heightPixels
            // For this vendor group the largest-mode size replaces the current metrics. Its sides
            // are swapped when the mode is landscape-shaped but the metrics are portrait, so the
            // width still pairs with xdpi.
            if (vendorDetector.isHuaweiGroup()) {
                if (maxModeWidth > maxModeHeight && metrics.widthPixels < metrics.heightPixels) {
                    pixelWidth = maxModeHeight
                    pixelHeight = maxModeWidth
                } else {
                    pixelWidth = maxModeWidth
                    pixelHeight = maxModeHeight
                }
            }
            // Example: 1080 px at 400 xdpi is 2.7 in and 2400 px at 400 ydpi is 6.0 in, so the
            // diagonal is sqrt(2.7² + 6.0²) ≈ 6.58 in.
            this.widthInches = pixelWidth.toDouble() * 1.0 / metrics.xdpi.toDouble()
            heightInches = pixelHeight.toDouble() * 1.0 / metrics.ydpi.toDouble()
            diagonalInches = sqrt(heightInches * heightInches + widthInches * widthInches) * 1.0
            diagonalInchesRounded = diagonalInches + 0.49
            xdpi = FloatRounder.round(metrics.xdpi, 0).toInt()
            ydpi = FloatRounder.round(metrics.ydpi, 0).toInt()
        }
        // Cutouts need API 29; at ROTATION_270 this whole block is skipped, waterfall insets
        // included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && rotation != Surface.ROTATION_270) {
            val cutout: DisplayCutout? = display.cutout
            cutout?.let {
                val rects: MutableList<Rect> = it.boundingRects
                if (!rects.isEmpty()) {
                    val list: ArrayList<Rect> = ArrayList()
                    cutoutRects = list
                    for (rect in rects) {
                        if(rotation == Surface.ROTATION_90) {
                            // Map the cutout rect into the rotated screen coordinates
                            val left = rect.left
                            val right = rect.right
                            val top = rect.top
                            val bottom = rect.bottom
                            // Example with heightPixels 1080: rect (500, 0, 580, 80) becomes left
                            // 1000, right 1080, top 0, bottom 80.
                            rect.left = metrics.heightPixels - bottom
                            rect.right = rect.left + (bottom - top)
                            rect.top = 0
                            rect.bottom = right - left
                        }
                        if (rect.bottom > 0) {
                            list.add(rect)
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insets = it.waterfallInsets
                    waterfallInsets = Rect(insets.left, insets.top, insets.right, insets.bottom)
                }
            }
        }
    }

    /**
     * Keeps the mode with the largest pixel area, and the first one on ties. largestArea holds
     * that area.
     */
    fun readLargestMode(display: Display) {
        val supportedModes: Array<Display.Mode>? = display.supportedModes
        var largestArea = 0
        // With a null or empty mode list the mode fields keep their earlier values, which are 0 on
        // a fresh object, and loadDisplayInfo then fills them from the current size.
        if (supportedModes != null) {
            for (mode in supportedModes) {
                val modeWidth = mode.physicalWidth
                val modeHeight = mode.physicalHeight
                val modeSize = modeWidth * modeHeight
                if (modeSize > largestArea) {
                    this.maxModeWidth = modeWidth
                    this.maxModeHeight = modeHeight
                    largestArea = modeSize
                }
            }
        }
    }

    fun densityBucket(density: Float): String {
        // Rounds density × 160 to the nearest dpi before choosing a bucket. Example: density 2.75
        // gives 440, which is at least 400 and below 560, so "xxhdpi".
        val dpi: Int = (density * DisplayMetrics.DENSITY_DEFAULT).roundToInt()
        return if (dpi < DisplayMetrics.DENSITY_140) {
            "ldpi"
        } else if (dpi < DisplayMetrics.DENSITY_180) {
            "mdpi"
        } else if (dpi < DisplayMetrics.DENSITY_280) {
            "hdpi"
        } else if (dpi < DisplayMetrics.DENSITY_400) {
            "xhdpi"
        } else if (dpi < DisplayMetrics.DENSITY_560) {
            "xxhdpi"
        } else {
            "xxxhdpi"
        }
    }

    /**
     * Truncates instead of rounding, so density 1.3312 gives 212 here while densityBucket works
     * from 213.
     */
    fun densityToDpi(density: Float): Int = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()

    /**
     * Width must not be 0: then width % 9 is 0, divBy is 0, and height % divBy throws
     * ArithmeticException.
     */
    fun computeAspectRatio(width: Int, height: Int): String? {
        var ratio: String?
        when {
            // Example: 1080x2400 gives divBy 120 and "20 : 9". For 1080x2340, 2340 / 120 = 19.5 is
            // not whole, so the fractional form is used.
            width % 9 == 0 -> {
                val divBy: Int = width / 9
                if (height % divBy == 0) {
                    ratio = "${height / divBy} : 9"
                } else {
                    ratio = "${
                        FloatRounder.round((height * 1.0f) / divBy.toFloat(), 1)
                    } : 9"
                }
            }

            // Gives a ratio only when the height is a whole multiple of width / 3. For 750x1334,
            // divBy 250 does not divide 1334, so the result is null.
            width % 3 == 0 -> {
                val divBy: Int = width / 3
                if (height % divBy == 0) {
                    ratio = "${height / divBy} : 3"
                } else {
                    ratio = null
                }
            }

            width <= 1080 -> {
                ratio = null
            }

            else -> {
                // Example: 1600x2560 gives 2560 / 1600 × 9 = 14.4 before rounding. Its fraction is
                // at least 0.1, so the decimal is kept; a smaller fraction prints only the whole
                // part.
                val h = FloatRounder.round((height * 1.0f) / width.toFloat() * 9.0f, 1)
                ratio = if (h - h.toInt() < 0.1f) {
                    "${h.toInt()}:9"
                } else {
                    "$h:9"
                }
            }
        }
        return ratio
    }

    fun formatResolution(width: Int, height: Int): String = "" + width + " x " + height

    fun formatHdrTypes(hdrTypes: IntArray): String {
        val builder: StringBuilder = StringBuilder()
        for (type in hdrTypes) {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(hdrTypeName(type))
        }
        return builder.toString()
    }

    /**
     * Before loadDisplayInfo both mode fields are 0, so computeAspectRatio would throw.
     */
    fun getAspectRatio(): String? = computeAspectRatio(maxModeWidth, this.maxModeHeight)

    fun getFallbackResolution(): String? {
        if (this.fallbackWidth > 0 && this.fallbackHeight > 0) {
            return formatResolution(this.fallbackWidth, this.fallbackHeight)
        }
        return null
    }

    fun getRealResolution(): String? {
        if (realHeight > 0 || realWidth > 0) {
            return formatResolution(realWidth, realHeight)
        }
        return null
    }

    fun hdrTypeName(type: Int): String {
        if(type == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
            return "DolbyVision"
        } else if(type == Display.HdrCapabilities.HDR_TYPE_HLG) {
            return "HLG"
        } else if(type == Display.HdrCapabilities.HDR_TYPE_HDR10) {
            return "HDR10"
        }

        if(type == Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS) {
            return "HDR10+"
        }

        // Types other than these four constants come back as their decimal number.
        return "" + type
    }

    fun ensureDensityLabel(): String? {
        // Caches on densityLabel, so later calls do not refresh any density field. It reads the
        // system resources, not the passed Context.
        if (densityLabel == null) {
            val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
            val scale: Float = displayMetrics.density
            density = scale
            this.densityDpi = displayMetrics.densityDpi.toFloat()
            this.scaledDensity = displayMetrics.scaledDensity
            densityLabel = "" + densityToDpi(scale) + " (" + densityBucket(scale) + ")"
        }
        return this.densityLabel
    }
}
