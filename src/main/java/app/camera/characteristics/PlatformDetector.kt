/*
 * Classifies the chipset platform from a board platform string into a numeric platformId that the
 * is-predicates test. detectPlatform must be called first: until then platformId stays -1 and
 * every predicate returns false. The lowercased string is matched against prefix and substring
 * rules in a fixed order, some confirmed by a regex. If none match, an ABI and board check is
 * tried before the id defaults to 0.
 */
package app.camera.characteristics

import android.os.Build

import java.util.Locale
import java.util.regex.Pattern

class PlatformDetector {
    var platformId: Int = -1

    /**
     * True when the first supported ABI mentions x86, or when the board property is exactly
     * "gmin". It is consulted by detectPlatform only after every named prefix has failed.
     */
    fun isX86Platform(): Boolean {
        val abi = getPrimaryAbi()
        if (abi != null && abi.contains("x86")) return true
        val board = getSystemProperty("ro.board.platform")
        return board != null && board == "gmin"
    }

    /**
     * Branch order matters: the sc7/sp7 rule is tested before the general sc/sp prefix rule, so
     * "sc7731" gets 4 while "sc9863" falls through to the later rule and gets 0. When a branch
     * matches but its regex does not, no other branch is tried and platformId keeps its previous
     * value. For example, "sc7" alone lacks the two digits the regex needs and leaves the id
     * unchanged.
     */
    fun detectPlatform(board: String) {
        val platform = board.lowercase(Locale.getDefault())
        when {
            platform.contains("sc7") || platform.contains("sp7") -> {
                val scPatternMatcher = Pattern.compile("s[cp][78]\\d{2,}").matcher(platform)
                if (scPatternMatcher.find()) platformId = 4
            }

            platform.startsWith("ud7") -> {
                val udPatternMatcher = Pattern.compile("ud7\\d{2,}").matcher(platform)
                if (udPatternMatcher.find()) platformId = 4
            }

            platform.startsWith("mt") || platform.startsWith("mediatek") -> platformId = 1
            platform.startsWith("rk") -> platformId = 2
            platform.startsWith("qcom") || platform.startsWith("msm") || platform.startsWith("apq") || platform.startsWith(
                "lahaina"
            ) -> platformId = 3

            platform.startsWith("sc") || platform.startsWith("sp") -> {
                val scPatternMatcher = Pattern.compile("s[cp]\\d{2,}|scx\\d+").matcher(platform)
                if (scPatternMatcher.find()) platformId = 0
            }

            platform.startsWith("ums") -> {
                val umsPatternMatcher = Pattern.compile("ums\\d{2,}").matcher(platform)
                if (umsPatternMatcher.find()) platformId = 0
            }

            platform.contains("exynos") || platform.contains("smdk") || platform.contains("samsung") || platform.startsWith(
                "s5e"
            ) -> platformId = 5

            platform.startsWith("hi") -> {
                val hiPatternMatcher = Pattern.compile("hi\\d+").matcher(platform)
                if (hiPatternMatcher.find()) platformId = 0
            }

            platform.startsWith("kirin") -> platformId = 0
            platform.startsWith("pxa") -> platformId = 7
            platform.startsWith("amlogic") -> platformId = 9
            platform.startsWith("sun") -> {
                val sunPatternMatcher = Pattern.compile("sun\\d+").matcher(platform)
                if (sunPatternMatcher.find()) platformId = 10
            }

            platform.startsWith("omap4") -> platformId = 11
            platform.startsWith("song") || platform == "meri" -> platformId = 12
            platform.startsWith("gs") -> {
                val gsPatternMatcher = Pattern.compile("gs[12]01").matcher(platform)
                if (gsPatternMatcher.find()) platformId = 0
            }

            platform.startsWith("tensor g") -> platformId = 0
            platform.startsWith("rtd28") -> platformId = 16
            platform.startsWith("jr510") || platform == "jlq" -> platformId = 17
            isX86Platform() -> platformId = 13
            else -> platformId = 0
        }
    }

    /**
     * Same reflective SystemProperties read as in the name resolver, returning null on any
     * exception.
     */
    fun getSystemProperty(key: String): String? {
        return try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
            getMethod.invoke(systemPropertiesClass, key) as String
        } catch (e: Exception) {
            null
        }
    }

    fun isExynos(): Boolean = platformId == 5

    /**
     * Prefers the first 64-bit ABI and falls back to the first 32-bit one; returns null only when
     * both lists are empty.
     */
    fun getPrimaryAbi(): String? {
        if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) return Build.SUPPORTED_64_BIT_ABIS[0]
        return if (Build.SUPPORTED_32_BIT_ABIS.isNotEmpty()) Build.SUPPORTED_32_BIT_ABIS[0] else null
    }

    fun isPlatformSix(): Boolean = platformId == 6
    fun isMediaTek(): Boolean = platformId == 1
    fun isQualcomm(): Boolean = platformId == 3
    fun isUnisoc(): Boolean = platformId == 4
}
