/*
 * Works out a human-readable device marketing name by probing system properties in a fixed order
 * and stopping at the first non-empty value. System properties are read through reflection on
 * android.os.SystemProperties, and a vendor detector decides which vendor-specific properties are
 * tried. The first resolution is stored in marketName and marked by resolved, so later calls on
 * the same instance skip the probing. When every source comes back empty, the board platform
 * property is returned instead, and that fallback is never cached.
 */
package app.camera.characteristics

import android.os.Build

import java.util.regex.Pattern

class MarketNameResolver {
    /**
     * Set before probing starts, so a result that stays empty is not retried on later calls to
     * this instance.
     */
    var resolved = false
    private var marketName: String? = null

    /**
     * Returns null when value is null or lacks prefix. Otherwise it swaps in the replacement and
     * adds a space only when the remainder does not already start with one: with prefix P and
     * replacement R, "P 9" gives "R 9" and "P9" also gives "R 9".
     */
    fun replacePrefix(
        value: String?,
        prefix: String,
        replacement: String
    ): String? {
        if (value == null || !value.startsWith(prefix)) return null
        val rest = value.substring(prefix.length)
        return if (rest.startsWith(" ")) "$replacement$rest" else "$replacement $rest"
    }

    /**
     * The pattern is searched anywhere in name, not only at its start. The digits of group 1
     * follow a fixed spaced label, and group 2 is appended after a space, so digits 4 with the
     * optional suffix end in " 4 Pro". Group 2 can only be set on a match, where group 1 always
     * is, so no match returns null rather than an empty string.
     */
    fun formatBlackSharkName(name: String): String? {
        val matcher = Pattern.compile("Blackshark(\\d+)(Pro)?").matcher(name)
        var generation: String? = null
        var proSuffix: String? = null

        if (matcher.find()) {
            generation = matcher.group(1)
            proSuffix = matcher.group(2)
        }

        val sb = StringBuilder()
        if (generation != null) sb.append("Black Shark $generation")
        if (proSuffix != null) sb.append(" $proSuffix")

        return if (sb.isNotEmpty()) sb.toString() else null
    }

    fun readSystemProperty(key: String): String? {
        return getSystemProperty(key)
    }

    /**
     * A null or empty property skips the regex and returns null.
     */
    fun readBlackSharkName(): String? {
        val value = readSystemProperty("ro.blackshark.sdkshare")
        if (!value.isNullOrEmpty()) {
            return formatBlackSharkName(value)
        }
        return null
    }

    /**
     * Calls the static SystemProperties.get(String) reflectively, passing the class as the ignored
     * receiver. Any failure, such as the class or method being unavailable, becomes null instead
     * of an exception.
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

    /**
     * Guarded by both the instance monitor and a class-wide lock, so concurrent callers resolve
     * one at a time. The vendor detector is built and run on every call, even after resolved is
     * set and its answers are no longer read.
     */
    @Synchronized
    fun getMarketName(): String {
        val vendorDetector = VendorDetector()
        vendorDetector.detect()
        
        synchronized(MarketNameResolver::class.java) {
            if (!resolved) {
                resolved = true

                if (vendorDetector.isSony()) {
                    marketName = getSystemProperty("ro.semc.product.name")
                }

                // Every later block runs only while the name is still null or empty, so the order
                // of these blocks sets priority: the first property that returns a non-empty
                // string wins.
                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isHuaweiGroup()) {
                        marketName = getSystemProperty("ro.config.marketing_name")
                    }
                    if (vendorDetector.isHonor()) {
                        // Copied to a local because marketName is a mutable property, which Kotlin
                        // will not smart-cast; later blocks use !! for the same reason. The
                        // two-character prefix is dropped, and a Latin brand word plus a space
                        // takes its place.
                        val currentName = marketName
                        if (!currentName.isNullOrEmpty() && currentName.startsWith("荣耀")) {
                            marketName = "HONOR " + currentName.substring(2)
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isOppo() || vendorDetector.isRealme()) {
                        val name = getSystemProperty("ro.oppo.market.name")
                        marketName = name
                        // The second property is consulted only on Android 11 and later, and only
                        // when the first property gave nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (name.isNullOrEmpty()) {
                                marketName = getSystemProperty("ro.vendor.oplus.market.name")
                            }
                        }
                        // Runs whichever of the two properties supplied the name, replacing a
                        // two-character prefix with the Latin word and a space.
                        if (vendorDetector.isRealme() && !marketName.isNullOrEmpty() && marketName!!.startsWith("真我")) {
                            marketName = "realme " + marketName!!.substring(2)
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    marketName = getSystemProperty("ro.product.nickname")
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isZteGroup()) {
                        // Models starting with NX669 skip the first property and go straight to
                        // the persist fallback.
                        if (!Build.MODEL.startsWith("NX669")) {
                            marketName = getSystemProperty("ro.config.devicename")
                        }
                        if (marketName.isNullOrEmpty()) {
                            marketName = getSystemProperty("persist.sys.devicename")
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (marketName.isNullOrEmpty()) {
                                marketName = getSystemProperty("ro.vendor.product.ztename")
                                // Here the two-character prefix is removed with no replacement.
                                if (!marketName.isNullOrEmpty() && marketName!!.startsWith("中兴")) {
                                    marketName = marketName!!.substring(2)
                                }
                            }
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isVendorSupported()) {
                        marketName = getSystemProperty("ro.product.odm.marketname")
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isVivo()) {
                        marketName = getSystemProperty("ro.vendor.vivo.market.name")
                        if (marketName.isNullOrEmpty()) {
                            marketName = getSystemProperty("ro.vivo.market.name")
                        }
                        if (marketName.isNullOrEmpty()) {
                            marketName = getSystemProperty("ro.vivo.camera.watermark")
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isOnePlus()) {
                        marketName = getSystemProperty("ro.display.series")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (marketName.isNullOrEmpty()) {
                                marketName = getSystemProperty("ro.vendor.oplus.market.name")
                                if (!marketName.isNullOrEmpty() && marketName!!.startsWith("一加")) {
                                    marketName = replacePrefix(marketName, "一加", "OnePlus")
                                }
                            }
                        }
                    }
                }

                // Both vendor branches below sit under one emptiness check. The second branch
                // re-checks the name, so a value found by the first is kept.
                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isMotorola()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (marketName.isNullOrEmpty()) {
                                marketName = getSystemProperty("ro.vendor.product.display")
                            }
                        }
                    }
                    if (vendorDetector.isLenovo()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (marketName.isNullOrEmpty()) {
                                marketName = getSystemProperty("ro.product.display")
                                if (marketName.isNullOrEmpty()) {
                                    marketName = getSystemProperty("ro.odm.lenovo.series")
                                }
                                // Drops three characters and prepends the Latin word with no
                                // space, so any space that followed the prefix survives in the
                                // remainder.
                                if (!marketName.isNullOrEmpty() && marketName!!.startsWith("拯救者")) {
                                    marketName = "Legion" + marketName!!.substring(3)
                                }
                            }
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isLg()) {
                        marketName = getSystemProperty("ro.lge.petname")
                        if (marketName.isNullOrEmpty()) {
                            marketName = getSystemProperty("ro.boot.vendor.lge.petname")
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isAsus()) {
                        marketName = getSystemProperty("ro.vendor.asus.product.mkt_name")
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isVsmart()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            marketName = getSystemProperty("persist.sys.tran.device.name")
                        }
                    }
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isSharp()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            marketName = getSystemProperty("ro.sh.brand")
                        }
                    }
                }

                // From here on, the chain no longer depends on the vendor, apart from the final
                // branch.
                if (marketName.isNullOrEmpty()) {
                    marketName = getSystemProperty("persist.sys.exif.model")
                }

                if (marketName.isNullOrEmpty()) {
                    marketName = DeviceNameResolver().getDeviceName()
                }

                if (marketName.isNullOrEmpty()) {
                    if (vendorDetector.isBlackShark()) {
                        marketName = readBlackSharkName()
                    }
                }
            }

            // The fallback is computed fresh on each call because it is never stored in
            // marketName.
            return if (!marketName.isNullOrEmpty()) {
                marketName!!
            } else {
                // Falls back to the board platform; yields "null" when the property is unavailable
                PlatformDetector().getSystemProperty("ro.board.platform").toString()
            }
        }
    }
}
