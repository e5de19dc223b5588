package app.camera.characteristics

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds a float to the given number of decimal places, half up, as CameraListLoader.roundFloat
 * does.
 */
object FloatRounder {
    @JvmStatic
    fun round(value: Float, places: Int): Float {
        if (places < 0) throw IllegalArgumentException()

        var bd = BigDecimal(value.toDouble())
        bd = bd.setScale(places, RoundingMode.HALF_UP)
        return bd.toFloat()
    }
}
