/*
 * Fills in a home-screen widget showing the device's chipset, phone brand, OS version, storage,
 * battery level and connectivity state, and pushes it to every widget instance. onUpdate works out
 * one chipset string per call from Build fields, the CPUID SDK, sysfs files under /sys/bus/soc and
 * the chip lists bundled as JSON assets. It then builds a RemoteViews for each widget id, filling
 * each section inside its own try block with a fallback value. The helper predicates and name
 * builders below turn that string into a maker label, a family, a display name and an icon.
 * onReceive re-runs the update on every broadcast, and onEnabled and onDisabled start and stop
 * scheduled refreshes through WidgetUpdater.
 */
package com.welnelia.gpuinfo

import app.camera.characteristics.BaseWidgetProvider
import app.camera.characteristics.BatteryGaugeRenderer
import app.camera.characteristics.WidgetUpdater
import com.welnelia.CPUIDSDK.CPUID
import es.antonborri.home_widget.HomeWidgetProvider
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.widget.RemoteViews
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Scanner
import com.google.gson.Gson
import es.antonborri.home_widget.HomeWidgetLaunchIntent

/**
 * Keeps no fields of its own, so each update call recomputes everything. Any instance gives the
 * same result, which is why onReceive can create a fresh one.
 */
class SuperWidgetMediumProvider : BaseWidgetProvider() {

    companion object {
    }
    


    /**
     * Gets its result in two stages. It resolves the chipset strings and loads the chip list once,
     * then reuses them for every id in appWidgetIds. An empty id array still loads all the assets
     * but updates nothing.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        Log.d("SuperWidgetMedium", "onUpdate started with ${appWidgetIds.size} widgets")
        
        try {
            // A null manager is passed on as is; isWifiConnected and isMobileConnected then return
            // false, so both icons show as disconnected.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            Log.d("SuperWidgetMedium", "ConnectivityManager initialized: ${connectivityManager != null}")

            // On API 31 and up this holds the SoC model, otherwise the device model; it is null if
            // reading throws. Later it serves as the "board" argument for chip matching and as the
            // display fallback when the chosen model is empty.
            var socModelName: String?
            try {
                socModelName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Build.SOC_MODEL
                } else {
                    Build.MODEL
                }
            } catch (_: Exception) {
                socModelName = null
            }

            // Starts with the same value as socModelName, but may be replaced below by the CPUID
            // SDK's SoC model, which takes priority whenever the SDK returns a SoC.
            var modelSpecial: String?
            try {
                modelSpecial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Build.SOC_MODEL
                } else {
                    Build.MODEL
                }
            } catch (_: Exception) {
                modelSpecial = null
            }

            // Try to get model from CPUID SDK
            val processorInfo = try {
                // init must run before config is read. Any exception from the SDK yields null, and
                // the Build-derived value is then kept.
                val cpuid = CPUID.getInstance()
                cpuid.init(context)
                cpuid.config.getSoc(0)
            } catch (_: Exception) {
                null
            }
            if (processorInfo != null) {
                modelSpecial = processorInfo.model
                // An empty model from the SDK is replaced by Build.MODEL, so modelSpecial is never
                // left as an empty SDK string.
                if (modelSpecial == "") {
                    modelSpecial = try {
                        Build.MODEL
                    } catch (_: Exception) {
                        null
                    }
                }
            }
            // The stored value is read and discarded, so widgetData has no effect on what the
            // widget shows.
            try {
                widgetData.getString("name", null)
            } catch (_: Exception) {
                // Ignore
            }

            val listChip = mutableListOf<ChipSetModal>()
            val gson = Gson()

            // Maps each asset file to a label that is used only in log lines. Every file is parsed
            // on its own, so a missing or malformed file is logged and skipped while the rest
            // still load.
            val files = mapOf(
                "cpu_snapdragon.json" to "Snapdragon",
                "cpu_mtk.json" to "MediaTek",
                "cpu_google.json" to "Google",
                "cpu_hisilicon.json" to "HiSilicon",
                "cpu_exynos.json" to "Exynos",
                "cpu_xiaomi.json" to "Xiaomi",
                "cpu_family.json" to "CPU family",
                "cpu_family_arm.json" to "ARM family"
            )

            for ((file, type) in files) {
                try {
                    val jsonString = context.assets.readAssetText(file)
                    // Gson returns null for empty JSON text. The elvis keeps that case from
                    // failing, and nothing is added for that file.
                    val chips = gson.fromJson(jsonString, Array<ChipSetModal>::class.java) ?: emptyArray()
                    listChip.addAll(chips)
                    Log.d("SuperWidgetMedium", "Loaded ${chips.size} $type chips from $file")
                } catch (e: Exception) {
                    Log.e("SuperWidgetMedium", "Failed to load $file", e)
                }
            }
            // mapOf keeps insertion order, so chips appear file by file in the order listed above.
            // That order matters because the exact-match phase of findMatchingChipSetModal returns
            // the first chip that hits.
            val chips = listChip.toTypedArray()
            Log.d("SuperWidgetMedium", "Total chips loaded: ${chips.size}")


            try {
                // Only whether this lookup finds anything is used: it decides whether the sysfs
                // machine name may be used as the model. The SoC name derived by WidgetUpdater
                // from modelSpecial serves as the special name, modelSpecial as the model and
                // socModelName as the board.
                val matchedChip =
                    findMatchingChipSetModal(
                        chips,
                        WidgetUpdater.detectSocFromModel(modelSpecial ?: ""),
                        modelSpecial ?: "",
                        socModelName ?: ""
                    )

                val detectedMachine =
                    detectSocMachine()
                // Example: sysfs yields "sm8450" and a chip matched, so model stays "sm8450". If
                // no chip matched, or sysfs gave "" or the text "null", model falls back to
                // modelSpecial, which may itself be null.
                var model: String? = detectedMachine
                if (matchedChip == null || (detectedMachine.isEmpty() || detectedMachine == "null")) {
                    model = modelSpecial

                }

                Log.d("SuperWidgetMedium", "Chipset detection completed. Model: $model, Board: $socModelName")



                // Update each widget instance
                appWidgetIds.forEach { widgetId ->
                    try {
                        Log.d("SuperWidgetMedium", "Updating widget ID: $widgetId")
                        // Every section in this apply block writes a fallback into its views when
                        // it throws. The layout therefore never keeps stale text from a failed
                        // section of this pass.
                        val views = RemoteViews(context.packageName, R.layout.gpu_info_widget_medium).apply {
                            // Set up click handler to open app
                            try {
                                setOnClickPendingIntent(
                                    R.id.widget_container,
                                    HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java)
                                )
                                Log.d("SuperWidgetMedium", "Click handler set for widget $widgetId")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to set click handler for widget $widgetId", e)
                            }

                            // Update current date
                            try {
                                // The pattern gives an abbreviated month, a two-digit day and a
                                // four-digit year, using the device's default locale for the month
                                // name.
                                val currentDate = SimpleDateFormat("MMM dd, yyyy",
                                    Locale.getDefault()).format(Date())
                                setTextViewText(R.id.widget_current_date, currentDate)
                                Log.d("SuperWidgetMedium", "Date updated: $currentDate")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update date", e)
                                setTextViewText(R.id.widget_current_date, "")
                            }

                            // Update device name with the chipset manufacturer
                            try {
                                // Picks model when it is non-empty. If model is empty, it uses
                                // socModelName unless that is empty too, in which case it gives
                                // "Unknown". If model is null, the result is "Unknown" and
                                // socModelName is not consulted. Example: model "" and
                                // socModelName "SM8450" give "SM8450".
                                val displayModel = model?.ifEmpty { socModelName?.ifEmpty { "Unknown" } } ?: "Unknown"
                                // Determine chipset manufacturer and set it as device name
                                val chipsetManufacturer = when {
                                    isSnapdragon(displayModel) || isQualcomm(displayModel) -> "Qualcomm"
                                    isDimensity(displayModel) || isMediaTek(displayModel) || isHelio(displayModel) -> "MediaTek"
                                    isTensor(displayModel) -> "Google"
                                    isKirin(displayModel) || isHisilicon(displayModel) -> "HiSilicon"
                                    isExynos(displayModel) || isSamsung(displayModel) -> "Samsung"
                                    isUnisoc(displayModel) -> "Unisoc"
                                    isNvidia(displayModel) -> "NVIDIA"
                                    else -> "Unknown"
                                }
                                setTextViewText(R.id.widget_device_name, chipsetManufacturer)
                                Log.d("SuperWidgetMedium", "Device name set to chipset manufacturer: $chipsetManufacturer (chipset: $displayModel)")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update device name", e)
                                setTextViewText(R.id.widget_device_name, "Unknown")
                            }

                            try {
                                // Recomputed with the same rule as above because each section
                                // keeps its values local to its own try block.
                                val displayModel = model?.ifEmpty { socModelName?.ifEmpty { "Unknown" } } ?: "Unknown"
                                // This second lookup uses displayModel instead of modelSpecial, so
                                // it can match a different chip than the earlier lookup that
                                // decided model.
                                val modelSpecialName = WidgetUpdater.detectSocFromModel(displayModel)
                                
                                // Find matching chip model to get correct name
                                val matchedModal = findMatchingChipSetModal(
                                    chips,
                                    modelSpecialName,
                                    displayModel,
                                    socModelName ?: ""
                                )

                                // Determine chipset type
                                val chipsetType = detectChipsetFamily(displayModel, socModelName ?: "", modelSpecialName)
                                
                                // Use JSON name if available, otherwise the display model
                                val name = matchedModal?.name?.trim() ?: displayModel
                                
                                // Format the name according to the chipset family
                                val finalName = when (chipsetType) {
                                    "TENSOR" -> createChipInfo(name, "TENSOR").first
                                    "UNISOC" -> createChipInfo(name, "UNISOC").first
                                    "XIAOMI" -> createChipInfo(name, "XIAOMI").first
                                    "SNAP_DRAGON" -> createChipInfo(name, "SNAP_DRAGON", "", displayModel).first
                                    "MEDIATEK" -> createChipInfo(name, "MEDIATEK", "", displayModel).first
                                    "KIRIN" -> createChipInfo(name, "KIRIN").first
                                    "EXYNOS" -> createChipInfo(name, "EXYNOS").first
                                    else -> name
                                }
                                
                                setTextViewText(R.id.widget_soc_name, finalName)
                                Log.d("SuperWidgetMedium", "SOC name set: $finalName (original: $displayModel, type: $chipsetType)")

                                // Update SOC icon based on device type
                                when {
                                    isSnapdragon(displayModel) ||
                                            (isQualcomm(displayModel)) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.snapdragon)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Snapdragon")
                                    }
                                    isDimensity(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.dimensity)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Dimensity")
                                    }
                                    isMediaTek(displayModel) || isHelio(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.mediatek)
                                        Log.d("SuperWidgetMedium", "SOC icon set: MediaTek")
                                    }
                                    isTensor(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.google_tensor)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Google Tensor")
                                    }
                                    isKirin(displayModel) || isHisilicon(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.kirin)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Kirin")
                                    }
                                    isExynos(displayModel) || isSamsung(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.exynos)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Exynos")
                                    }
                                    isUnisoc(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.uinsock)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Unisoc")
                                    }
                                    isNvidia(displayModel) -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.nvidia)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Nvidia")
                                    }
                                    else -> {
                                        setImageViewResource(R.id.widget_soc_icon, R.drawable.qualcomm)
                                        Log.d("SuperWidgetMedium", "SOC icon set: Generic Qualcomm (fallback)")
                                    }
                                }
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update chipset info", e)
                                setTextViewText(R.id.widget_soc_name, "Unknown")
                                setImageViewResource(R.id.widget_soc_icon, R.drawable.qualcomm)
                            }

                            // Update OS version
                            try {
                                // Shows the release string exactly as the platform reports it,
                                // prefixed with "Android".
                                val osVersion = "Android ${Build.VERSION.RELEASE}"
                                setTextViewText(R.id.widget_os_version, osVersion)
                                Log.d("SuperWidgetMedium", "OS version set: $osVersion")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update OS version", e)
                                setTextViewText(R.id.widget_os_version, "Android")
                            }

                            // Update phone name and brand icon based on Build info
                            try {
                                // Lower-casing with null fallbacks lets the checks below use plain
                                // contains and startsWith without case or null handling.
                                val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
                                val brand = Build.BRAND?.lowercase() ?: ""
                                val model = Build.MODEL?.lowercase() ?: ""
                                
                                // Determine brand icon resource
                                val brandIconRes = when {
                                    // Redmi devices
                                    brand.contains("redmi") || model.startsWith("redmi") -> R.drawable.phone_redmi
                                    // Poco devices  
                                    brand.contains("poco") || model.startsWith("poco") -> R.drawable.poco
                                    // iQOO devices
                                    brand.contains("iqoo") || model.contains("iqoo") -> R.drawable.iqoo
                                    // Motorola devices
                                    brand.contains("moto") || model.contains("moto") -> R.drawable.motorola
                                    // Samsung devices
                                    manufacturer.contains("samsung") || brand.contains("samsung") -> R.drawable.samsung
                                    // Xiaomi devices (non-Redmi)
                                    manufacturer.contains("xiaomi") || brand.contains("xiaomi") || brand == "mi" -> R.drawable.xiaomi
                                    // Google Pixel devices
                                    manufacturer.contains("google") || brand.contains("google") -> R.drawable.google
                                    // OnePlus devices
                                    manufacturer.contains("oneplus") || brand.contains("oneplus") -> R.drawable.oneplus
                                    // Oppo devices
                                    manufacturer.contains("oppo") || brand.contains("oppo") -> R.drawable.oppo
                                    // Vivo devices
                                    manufacturer.contains("vivo") || brand.contains("vivo") -> R.drawable.vivo
                                    // Realme devices
                                    manufacturer.contains("realme") || brand.contains("realme") -> R.drawable.realme
                                    // Huawei devices
                                    manufacturer.contains("huawei") || brand.contains("huawei") -> R.drawable.huawei
                                    // Honor devices
                                    manufacturer.contains("honor") || brand.contains("honor") -> R.drawable.honor
                                    // Motorola and Lenovo devices
                                    manufacturer.contains("motorola") || brand.contains("motorola") ||
                                            manufacturer.contains("lenovo") -> R.drawable.lenovo
                                    manufacturer.contains("asus") || brand.contains("asus") -> R.drawable.asus
                                    manufacturer.contains("sony") || brand.contains("sony") -> R.drawable.sony
                                    manufacturer.contains("lg") || brand.contains("lg") -> R.drawable.lg
                                    manufacturer.contains("nokia") || brand.contains("nokia") ||
                                            manufacturer.contains("hmd") -> R.drawable.nokia
                                    manufacturer.contains("meizu") || brand.contains("meizu") -> R.drawable.meizu
                                    manufacturer.contains("zte") || brand.contains("zte") -> R.drawable.zte
                                    manufacturer.contains("nubia") || brand.contains("nubia") -> R.drawable.nubia
                                    manufacturer.contains("coolpad") || brand.contains("coolpad") -> R.drawable.coolpad
                                    manufacturer.contains("sharp") || brand.contains("sharp") -> R.drawable.sharp
                                    manufacturer.contains("hisense") || brand.contains("hisense") -> R.drawable.hisense
                                    manufacturer.contains("unihertz") || brand.contains("unihertz") -> R.drawable.unihertz
                                    manufacturer.contains("smartisan") || brand.contains("smartisan") -> R.drawable.smartisan
                                    manufacturer.contains("microsoft") || brand.contains("microsoft") -> R.drawable.microsoft
                                    manufacturer.contains("lebest") || brand.contains("lebest") -> R.drawable.lebest
                                    manufacturer.contains("china telecom") || brand.contains("china telecom") -> R.drawable.china_telecom
                                    // Default fallback
                                    else -> R.drawable.phone_default
                                }
                                
                                // Format device name - use the brand instead of the manufacturer for sub-brands
                                val deviceName = when {
                                    // Sub-brands
                                    brand.contains("redmi") || brand.contains("poco") || 
                                    brand.contains("iqoo") || brand.contains("moto") -> {
                                        "${Build.BRAND} ${Build.MODEL}"
                                    }
                                    // Other brands
                                    else -> {
                                        "${Build.MANUFACTURER} ${Build.MODEL}"
                                    }
                                }

                                setTextViewText(R.id.widget_phone_name, deviceName)
                                setImageViewResource(R.id.widget_brand_icon, brandIconRes)
                                Log.d("SuperWidgetMedium", "Phone info set: $deviceName, Brand icon: $brandIconRes")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update phone info", e)
                                setTextViewText(R.id.widget_phone_name, "Android Device")
                                setImageViewResource(R.id.widget_brand_icon, R.drawable.phone_default)
                            }

                            // Update storage info
                            try {
                                // Trace: data partition 110 GB with 40 GB free, /system 5 GB and
                                // /dev 4 GB give a 119 GB total, which rounds to capacity 128.
                                // Used is 70 + 18 = 88, so the text is "88 GB / 128 GB" and the
                                // view shows the part before " / ", "88 GB".
                                val totalSizeStr = getStorageInfo(false).toString()
                                setTextViewText(R.id.widget_memory_label, "Storage")
                                setTextViewText(R.id.widget_storage_text, totalSizeStr.split(" / ")[0])

                                // getStorageInfo runs again here and recomputes everything. With
                                // true it returns an Int, which this cast relies on; for the trace
                                // above that is 88 / 128 * 100 = 68.75, truncated to 68.
                                val percent = getStorageInfo(true) as Int
                                setProgressBar(R.id.widget_storage_progress, 100, percent, false)
                                Log.d("SuperWidgetMedium", "Storage info updated: $totalSizeStr, $percent%")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update storage info", e)
                                setTextViewText(R.id.widget_memory_label, "Storage")
                                setTextViewText(R.id.widget_storage_text, "N/A")
                                setProgressBar(R.id.widget_storage_progress, 100, 0, false)
                            }

                            // Update battery percentage and gauge image
                            try {
                                // A throw from getBatteryLevel skips the gauge entirely and lands
                                // in the catch, which shows "N/A".
                                val batteryPercentage = getBatteryLevel(context)
                                setTextViewText(R.id.widget_battery_percentage, "$batteryPercentage%")
                                Log.d("SuperWidgetMedium", "Battery level: $batteryPercentage%")

                                // Generate battery gauge image based on battery level
                                val strokeWidth = 2.5f
                                // The color name depends on thresholds checked from the top: 85
                                // gives "security_green", 50 gives "yellow_orange", 20 gives
                                // "security_orange" and 19 gives "security_red". The renderer
                                // receives the level, that name, a 33 dp size and the stroke
                                // width.
                                val gaugeImage = BatteryGaugeRenderer(context).createBitmapForDp(
                                    33f,
                                    batteryPercentage,
                                    when {
                                        batteryPercentage >= 80 -> "security_green"
                                        batteryPercentage >= 50 -> "yellow_orange"
                                        batteryPercentage >= 20 -> "security_orange"
                                        else -> "security_red"
                                    },
                                    strokeWidth
                                )
                                setImageViewBitmap(R.id.widget_battery_gauge_image, gaugeImage)
                                // The bolt icon is set on both the success and failure paths,
                                // whatever the charging state.
                                setImageViewResource(R.id.widget_battery_bolt_icon, R.drawable.battery_thunder)
                              
                                Log.d("SuperWidgetMedium", "Battery UI updated successfully")
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update battery info", e)
                                setTextViewText(R.id.widget_battery_percentage, "N/A")
                                setImageViewResource(R.id.widget_battery_gauge_image, R.drawable.ic_widget_background)
                                setImageViewResource(R.id.widget_battery_bolt_icon, R.drawable.battery_thunder)
                            }

                            // Update WiFi status icon
                            try {
                                // Only the active network's transport is checked on API 29 and up.
                                // With Wi-Fi joined but cellular active, the disconnected icon is
                                // shown.
                                val wifiConnected = isWifiConnected(connectivityManager)
                                if (wifiConnected) {
                                    setImageViewResource(R.id.widget_status_wifi, R.drawable.wifi_connect_gradiant)
                                    Log.d("SuperWidgetMedium", "WiFi status: Connected (using gradient icon)")
                                } else {
                                    setImageViewResource(R.id.widget_status_wifi, R.drawable.wifi_disconnect)
                                    Log.d("SuperWidgetMedium", "WiFi status: Disconnected (using normal icon)")
                                }
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update WiFi status", e)
                                setImageViewResource(R.id.widget_status_wifi, R.drawable.wifi_disconnect)
                            }

                            // Update mobile signal status icon
                            try {
                                // Same approach as the Wi-Fi check, using the cellular transport.
                                // An exception inside the helper is already turned into false
                                // there.
                                val mobileConnected = isMobileConnected(connectivityManager)
                                if (mobileConnected) {
                                    setImageViewResource(R.id.widget_status_signal, R.drawable.mobile_signal_gardiant)
                                    Log.d("SuperWidgetMedium", "Mobile signal status: Connected (using gradient icon)")
                                } else {
                                    setImageViewResource(R.id.widget_status_signal, R.drawable.mobile_signal_disconnect)
                                    Log.d("SuperWidgetMedium", "Mobile signal status: Disconnected (using normal icon)")
                                }
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update signal status", e)
                                setImageViewResource(R.id.widget_status_signal, R.drawable.mobile_signal_disconnect)
                            }

                            // Update Bluetooth status icon
                            try {
                                // Reports whether the adapter is switched on, not whether any
                                // device is connected.
                                val bluetoothEnabled = isBluetoothEnabled(context)
                                if (bluetoothEnabled) {
                                    setImageViewResource(R.id.widget_status_bluetooth, R.drawable.bluetooth_gardiant)
                                    Log.d("SuperWidgetMedium", "Bluetooth status: Enabled (using gradient icon)")
                                } else {
                                    setImageViewResource(R.id.widget_status_bluetooth, R.drawable.bluetooth_disconnect)
                                    Log.d("SuperWidgetMedium", "Bluetooth status: Disabled (using normal icon)")
                                }
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update Bluetooth status", e)
                                setImageViewResource(R.id.widget_status_bluetooth, R.drawable.bluetooth_disconnect)
                            }

                            // Update Location status icon
                            try {
                                // Shows as enabled when either the GPS or the network provider is
                                // on.
                                val locationEnabled = isLocationEnabled(context)
                                if (locationEnabled) {
                                    setImageViewResource(R.id.widget_status_location, R.drawable.location_connect_gradiant)
                                    Log.d("SuperWidgetMedium", "Location status: Enabled (using gradient icon)")
                                } else {
                                    setImageViewResource(R.id.widget_status_location, R.drawable.location_disconnect)
                                    Log.d("SuperWidgetMedium", "Location status: Disabled (using normal icon)")
                                }
                            } catch (e: Exception) {
                                Log.e("SuperWidgetMedium", "Failed to update location status", e)
                                setImageViewResource(R.id.widget_status_location, R.drawable.location_disconnect)
                            }
                        }

                        // Pushes this widget's views on their own, so a failure here affects only
                        // this id.
                        try {
                            appWidgetManager.updateAppWidget(widgetId, views)
                            Log.d("SuperWidgetMedium", "Widget $widgetId updated successfully")
                        } catch (e: Exception) {
                            Log.e("SuperWidgetMedium", "Failed to update widget $widgetId", e)
                        }
                    } catch (e: Exception) {
                        Log.e("SuperWidgetMedium", "Failed to process widget $widgetId", e)
                    }
                }
            } catch (e: Exception) {
                // Reached if something throws outside the per-widget handlers, for example in the
                // first chip lookup or in detectSocMachine; no widget is updated in that call.
                Log.e("SuperWidgetMedium", "Failed during chipset detection", e)
            }
        } catch (e: Exception) {
            // Outermost guard, so onUpdate itself never throws; the completion log below is always
            // written.
            Log.e("SuperWidgetMedium", "Failed during widget update process", e)
        }
        
        Log.d("SuperWidgetMedium", "onUpdate completed")
    }

    /**
     * Runs when the first instance of this widget is placed and delegates scheduling of periodic
     * refreshes to WidgetUpdater.
     */
    override fun onEnabled(context: Context) {
        WidgetUpdater.scheduleHomeWidgetUpdates(context)
    }

    /**
     * Runs when the last instance is removed and cancels the alarm WidgetUpdater scheduled.
     */
    override fun onDisabled(context: Context) {
        WidgetUpdater.cancelHomeWidgetAlarm(context)
    }

    // Refresh every instance of this widget on each received broadcast
    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs first so the standard widget broadcasts are still dispatched by the parent classes
        // before the extra refresh below.
        super.onReceive(context, intent)
        // Collects the ids of every instance of this provider class from the application context.
        val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
            if (context != null) ComponentName(context.applicationContext, SuperWidgetMediumProvider::class.java) else null
        )
        // A fresh instance is enough because the class keeps no state. The three-argument onUpdate
        // it calls is the one inherited through HomeWidgetProvider.
        val provider: HomeWidgetProvider = SuperWidgetMediumProvider()
        if (context != null) {
            val manager = AppWidgetManager.getInstance(context)
            provider.onUpdate(context, manager, appWidgetIds)
        }
    }

    // Helper method to load asset as text
    private fun AssetManager.readAssetText(assetName: String): String {
        // use closes the reader, and the stream under it, even if readText throws. A missing asset
        // throws from open, which the caller catches.
        return open(assetName).bufferedReader().use { it.readText() }
    }
    
    // Builds the formatted chipset name and optional suffix
    private fun createChipInfo(
        model: String?,
        type: String,
        moduleName: String? = null,
        finalBoardName: String? = null
    ): Triple<String, String?, Boolean> {
        // Null or empty input short-circuits to "Unknown" with no suffix. The Boolean is false on
        // every path.
        if (model.isNullOrEmpty()) return Triple("Unknown", null, false)

        // Examples: "KIRIN" with "9000" gives "HiSilicon Kirin 9000", and "EXYNOS" with "2100"
        // gives "Samsung Exynos 2100". Only the SNAP_DRAGON branch can give a non-null suffix;
        // onUpdate reads only the first element.
        return when (type) {
            "SNAP_DRAGON" -> {
                val (processedModel, suffix) = resolveSnapdragonModel(model, moduleName, finalBoardName)
                Triple("Snapdragon $processedModel", suffix, false)
            }
            "MEDIATEK" -> {
                // True only when the board name contains "G90"; a null board gives false.
                val isMt6877 = finalBoardName?.contains("G90") == true
                var name = buildMediaTekName(model, moduleName, isMt6877)
                if (!name.startsWith("Dimensity") && !name.startsWith("Helio")) {
                    // Names that already start with "Dimensity" or "Helio" are kept; any other
                    // name gets the "MediaTek " prefix. Example: "MT6877" becomes "MediaTek
                    // MT6877".
                    name = if (name.startsWith("MT")) "MediaTek $name" else "MediaTek $name"
                }
                Triple(name, null, false)
            }
            "KIRIN" -> Triple("HiSilicon Kirin $model", null, false)
            "EXYNOS" -> Triple("Samsung Exynos $model", null, false)
            "UNISOC" -> {
                var tempModel = model
                // Names that already look like SC9-digit codes or T followed by three or four
                // letters are left alone; other names starting with "T" get "Tiger ". Example:
                // "T610" becomes "Unisoc Tiger T610", while "SC9863A" becomes "Unisoc SC9863A".
                if(!tempModel.uppercase().matches("^SC9\\d+.*".toRegex()) && !tempModel.uppercase().matches("^T[A-Z]{3,4}.*".toRegex())){
                    if(tempModel.startsWith("T")){
                        tempModel="Tiger $tempModel"
                    }
                }
                Triple("Unisoc $tempModel", null, false)
            }

            "TENSOR" -> Triple("Google Tensor $model", null, false)

            "XIAOMI" -> Triple("Xiaomi XPRING $model", null, false)
            else -> Triple(model, null, false)
        }
    }
    /**
     * The first character or prefix decides the name: "D9000" becomes "Dimensity 9000", "MT6877"
     * is kept as is, and "G99" becomes "Helio | G99". The match is case-sensitive, so "d9000"
     * takes the Helio branch.
     */
    private fun buildMediaTekName(model: String?, moduleName: String?, isMt6877: Boolean): String {
        return when {
            model == null -> "Unknown"
            model.startsWith("D") -> "Dimensity ${model.substringAfter("D")}"
            model.startsWith("MT") -> model
            else -> "Helio | $model"
        }
    }
    /**
     * Returns the family of the first candidate that matches any rule; a candidate that matches
     * none moves the loop on to the next. The patterns are tested on upper-cased text, so "sm8450"
     * gives "SNAP_DRAGON".
     */
    private fun detectChipsetFamily(hardwareModel: String, socModelName: String, model: String): String {
        val candidates = listOf(hardwareModel, socModelName, model)

        for (name in candidates) {
            val value = name.uppercase()

            // Each branch except else returns from the function at once; else uses continue to try
            // the next candidate.
            return when {
                value.matches("SDM\\d+.*".toRegex()) ||
                        value.matches("SM\\d+.*".toRegex()) ||
                        value.startsWith("QUALCOMM") ->
                    "SNAP_DRAGON"

                value.matches("EXYNOS\\d+.*".toRegex()) ||
                        value.startsWith("SMDK") ||
                        value.startsWith("SAMSUNG") ->
                    "EXYNOS"

                value.matches("MT\\d{4}.*".toRegex()) ||
                        value.startsWith("MEDIATEK") ||
                        value.startsWith("DIMENSITY") ||
                        value.startsWith("HELIO") ->
                    "MEDIATEK"

                value.startsWith("KIRIN") ||
                        value.startsWith("HISILICON") ->
                    "KIRIN"

                value.startsWith("TENSOR") ||
                        value.startsWith("GOOGLE") ->
                    "TENSOR"

                // The T pattern needs a letter right after T, so "T610" does not match here. If no
                // other candidate matches, it ends up as "DEFAULT_CHIPSET".
                value.matches("SC9\\d+.*".toRegex()) ||
                        value.matches("T[A-Z]{3,4}.*".toRegex()) ||
                        value.startsWith("UNISOC") ||
                        value.startsWith("TIGER") ->
                    "UNISOC"

                value.startsWith("XIAOMI") ->
                    "XIAOMI"

                else -> continue
            }
        }

        // Reached only when none of the three candidates matched, including when all three are
        // empty.
        return "DEFAULT_CHIPSET"
    }
    
    // Helper function to match values
    private fun matchesVariantA(moduleName: String) = moduleName.contains("1,78") || moduleName.contains("1.78") || moduleName.contains("2,96") || moduleName.contains("2.96")
    private fun matchesVariantB(moduleName: String) = moduleName.contains("1,80") || moduleName.contains("1.80") || moduleName.contains("3,19") || moduleName.contains("3.19")
    
    /**
     * Size of the filesystem at the path, computed as block size times block count. An IOException
     * gives 0.0, which adds nothing to the total in getStorageInfo.
     */
    private fun getTotalBytes(path: String): Double {
        return try {
            val stat = StatFs(path)
            (stat.blockSizeLong * stat.blockCountLong).toDouble()
        } catch (_: IOException) {
            0.0
        }
    }
    
    // Chipset detection utility functions
    fun isQualcomm(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("QUALCOMM")
    }
    
    fun isDimensity(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("DIMENSITY")
    }
    
    /**
     * Matches any name that contains "MT" anywhere, as well as Dimensity and Helio names, which is
     * why onUpdate checks Dimensity first for the icon.
     */
    fun isMediaTek(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("MEDIATEK") || 
               uppercaseName.contains("MT") || uppercaseName.contains("DIMENSITY") || uppercaseName.contains("HELIO")
    }
    
    fun isTensor(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("TENSOR")
    }
    
    fun isKirin(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("KIRIN") || uppercaseName.contains("HISILICON")
    }
    
    /**
     * Tests the same two substrings as isKirin, so the two always agree.
     */
    fun isHisilicon(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("HISILICON") || uppercaseName.contains("KIRIN")
    }
    
    fun isExynos(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("EXYNOS") || uppercaseName.contains("SMDK") || uppercaseName.contains("SAMSUNG")
    }
    
    fun isUnisoc(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("UNISOC")
    }
    
    fun isNvidia(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("NVIDIA")
    }
    
    fun isHelio(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("HELIO")
    }
    
    fun isSamsung(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("SAMSUNG") || uppercaseName.contains("SMDK")
    }
    
    /**
     * The patterns let SDM or SM plus digits appear anywhere, so "QCOM SM8450" and "sm7325" both
     * match.
     */
    fun isSnapdragon(chipsetName: String): Boolean {
        val uppercaseName = chipsetName.uppercase()
        return uppercaseName.contains("QUALCOMM") || 
               uppercaseName.contains("SNAPDRAGON") ||
               uppercaseName.matches(".*SDM\\d+.*".toRegex()) ||
               uppercaseName.matches(".*SM\\d+.*".toRegex())
    }

    /**
     * Finds the chip whose id list matches the given names: first a chip with an id equal to or
     * contained in one of the names (or equal to a word of the model), otherwise the partial match
     * with the longest id.
     */
    fun findMatchingChipSetModal(
        listChip: Array<ChipSetModal>,
        modelSpecial: String,
        model: String,
        board: String
    ): ChipSetModal? {
        try {
            // Trimming and upper-casing each input once makes every comparison below ignore case
            // and surrounding spaces.
            val specialUpper = modelSpecial.trim().uppercase()
            val modelUpper = model.trim().uppercase()
            val boardUpper = board.trim().uppercase()

            // Each chip's id field may list several ids separated by "|". A chip hits if any id
            // equals one of the three names or is contained in one of them. Example: id "SM8450"
            // matches model "QUALCOMM SM8450".
            val exactMatch = listChip.firstOrNull { chip ->
                chip.id?.trim()?.uppercase()?.split("|")?.any { id ->
                    if (id.uppercase() == specialUpper.uppercase() ||
                        id.uppercase() == modelUpper.uppercase() ||
                        id.uppercase() == boardUpper.uppercase()
                    ) {
                        true
                    } else {
                        val containsId = try {
                            modelUpper.uppercase().contains(id.uppercase()) ||
                                    boardUpper.uppercase().contains(id.uppercase()) ||
                                    specialUpper.uppercase().contains(id.uppercase())
                        } catch (e: Exception) {
                            // This return leaves findMatchingChipSetModal itself, because
                            // firstOrNull is inline, so the lookup yields null.
                            return null
                        }
                        containsId || modelUpper.split(" ").any { it.lowercase() == id.lowercase() }
                    }
                } == true
            }
            if (exactMatch != null) {
                return exactMatch
            }

            // Runs only when the exact phase found nothing. It compares model and board, not the
            // special name, and also accepts an id that contains the model. Example: model
            // "SM8450" and id "SM8450-AB".
            val partialMatches = listChip.filter { chip ->
                chip.id?.trim()?.uppercase()?.split("|")?.any { id ->
                    val containsId = try {
                        modelUpper.contains(id) || boardUpper.contains(id) || id.contains(modelUpper)
                    } catch (e: Exception) {
                        return null
                    }
                    containsId || modelUpper.split(" ").any { it.lowercase() == id.lowercase() }
                } == true
            }
            if (partialMatches.isNotEmpty()) {
                // Among several partial hits, the chip whose whole id field is longest wins; ties
                // go to the earliest chip in the array.
                return partialMatches.maxByOrNull { it.id?.length ?: 0 }
            }
            return null
        } catch (_: Exception) {
        }
        return null
    }
    
    // Battery level from BatteryManager
    fun getBatteryLevel(context: Context): Int {
        // The cast is non-null, so a missing service throws here and is handled by the battery
        // section's catch in onUpdate.
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
    
    // Find closest value for storage calculation
    fun findClosestValue(num: Double, list: List<Double>): Int {
        // Returns the list entry nearest to num. Example: 119 is 9 from 128 and 55 from 64, so it
        // gives 128. On a tie the earlier entry is kept because the comparison is strict, and an
        // empty list gives 0.
        var closestNumber = list.firstOrNull() ?: 0.0
        var smallestDifference = Double.MAX_VALUE

        for (value in list) {
            val difference = Math.abs(value - num)
            if (difference < smallestDifference) {
                smallestDifference = difference
                closestNumber = value
            }
        }

        return closestNumber.toInt()
    }
    
    // Resolve Snapdragon model with special cases
    private fun resolveSnapdragonModel(
        model: String?,
        moduleName: String?,
        boardName: String?
    ): Pair<String, String?> {
        // Maps a few models to a different number, with an optional suffix in the second element.
        // Example: "865" with a module name containing "1.78" becomes "860", and with "3.19" it
        // becomes "870". Any other model passes through unchanged.
        return when {
            model == "865" -> {
                // 865 variants are told apart by the module name
                val resolved = when {
                    matchesVariantA(moduleName ?: "") -> "860"
                    matchesVariantB(moduleName ?: "") -> "870"
                    else -> "865"
                }
                Pair(resolved, null)
            }

            (model == "835" || model == "460") && (boardName?.contains("636") == true) -> {
                Pair("636", null)
            }

            model == "662" && boardName?.uppercase()?.contains("636") == true -> {
                // "662" on a board containing "636" becomes "636" with suffix "14", but
                // createChipInfo's caller keeps only the name.
                Pair("636", "14")
            }

            else -> Pair(model ?: "Unknown", null)
        }
    }
    
    

    

    
    /**
     * Checks if WiFi is connected
     */
    fun isWifiConnected(connectivityManager: ConnectivityManager?): Boolean {
        // On API 29 and up, a null manager or null network gives null capabilities, and the result
        // is false. Below API 29 the per-type NetworkInfo is read, and Wi-Fi counts only when it
        // reports connected.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val network = connectivityManager?.activeNetwork
                val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
                val isWifi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                Log.d("SuperWidgetMedium", "WiFi connectivity check (API >=Q): $isWifi")
                isWifi
            } else {
                val wifiInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val isConnected = wifiInfo?.isConnected == true
                Log.d("SuperWidgetMedium", "WiFi connectivity check (API <Q): $isConnected")
                isConnected
            }
        } catch (e: Exception) {
            Log.e("SuperWidgetMedium", "Error checking WiFi connectivity", e)
            false
        }
    }
    
    /**
     * Checks if a cellular network is connected
     */
    fun isMobileConnected(connectivityManager: ConnectivityManager?): Boolean {
        // Mirrors isWifiConnected for the cellular transport, with the same dependence on which
        // network is active on API 29 and up.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val network = connectivityManager?.activeNetwork
                val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
                val isMobile = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
                Log.d("SuperWidgetMedium", "Mobile connectivity check (API >=Q): $isMobile")
                isMobile
            } else {
                val mobileInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val isConnected = mobileInfo?.isConnected == true
                Log.d("SuperWidgetMedium", "Mobile connectivity check (API <Q): $isConnected")
                isConnected
            }
        } catch (e: Exception) {
            Log.e("SuperWidgetMedium", "Error checking mobile connectivity", e)
            false
        }
    }
    
    /**
     * Checks if Bluetooth is on
     */
    fun isBluetoothEnabled(context: Context): Boolean {
        // A missing service or adapter gives false through the safe calls rather than throwing.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Use BluetoothManager for Android 12+ (API 31+)
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                val isEnabled = bluetoothManager?.adapter?.isEnabled == true
                Log.d("SuperWidgetMedium", "Bluetooth check (API >=S): $isEnabled")
                isEnabled
            } else {
                // Use deprecated method for older versions
                @Suppress("DEPRECATION")
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                val isEnabled = bluetoothAdapter?.isEnabled == true
                Log.d("SuperWidgetMedium", "Bluetooth check (API <S): $isEnabled")
                isEnabled
            }
        } catch (e: Exception) {
            Log.e("SuperWidgetMedium", "Error checking Bluetooth status", e)
            false
        }
    }
    
    /**
     * Checks if Location services are enabled
     */
    fun isLocationEnabled(context: Context): Boolean {
        // Either provider being on counts as enabled. A missing service makes the cast throw,
        // which the catch turns into false.
        return try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val isEnabled = isGpsEnabled || isNetworkEnabled
            
            Log.d("SuperWidgetMedium", "Location check - GPS: $isGpsEnabled, Network: $isNetworkEnabled, Result: $isEnabled")
            isEnabled
        } catch (e: Exception) {
            Log.e("SuperWidgetMedium", "Error checking location status", e)
            false
        }
    }

    @Throws(FileNotFoundException::class)
    fun readFirstLine(path: String): String {
        // FileInputStream throws FileNotFoundException before the scanner exists, so callers must
        // handle a missing file themselves.
        val scanner = Scanner(FileInputStream(path))
        // Both paths close the scanner. An empty first line and any throw while reading both come
        // back as "".
        if (scanner.hasNextLine()) {
            try {
                val result = scanner.nextLine()
                if (result.isNullOrEmpty()) {
                    return ""
                } else {
                    return result
                }
            } catch (e: Throwable) {
                return ""
            }
            finally {
                scanner.close()
            }

        } else {
            scanner.close()
            return ""
        }
    }
    // --- SOC Machine Detection ---
    fun detectSocMachine(): String {
        return try {
            // A machine name starting with msm, sdm or sm is returned in lower case, for example
            // "SM8450" becomes "sm8450". Other names fall through to the soc_id lookup.
            val machine = readFirstLine("/sys/bus/soc/devices/soc0/machine")

            if (machine.isNotEmpty() && machine != "") {
                val lower = machine.lowercase(Locale.US)
                if (lower.startsWith("msm") || lower.startsWith("sdm") || lower.startsWith("sm")) {
                    return lower
                }
            }

            // A fixed table maps a few soc_id values to lower-case names; any other id, or an
            // empty file, gives "". Missing files end in the Throwable catch, which also gives "".
            val socId = readFirstLine("/sys/bus/soc/devices/soc0/soc_id")
            if (socId == "") return ""

            when (socId) {
                "239" -> "msm8939"
                "415" -> "sm8350"
                "457" -> "sm8450"
                "454" -> "sm4350"
                "506" -> "sm7450"
                "475" -> "sm7325"
                "515" -> "sm7325lte"
                "507" -> "sm6375"
                else -> ""
            }
        } catch (e: Throwable) {
            ""
        }
    }
    
    /**
     * Returns storage information in GB with total device storage
     */
    fun getStorageInfo(asPercent: Boolean): Any {
        // API 29 and up measure the data directory; older versions measure external storage.
        val stat: StatFs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StatFs(Environment.getDataDirectory().path)
        } else {
            StatFs(Environment.getExternalStorageDirectory().path)
        }

        // Free and total sizes of that partition in GiB. The product is formed in Double, so large
        // partitions do not overflow; the divisor is 1024³ in Int, which still fits.
        val sdFree = (stat.blockSizeLong.toDouble() * stat.availableBlocksLong.toDouble()) / (1024 * 1024 * 1024)
        val sdCurrent = (stat.blockSizeLong.toDouble() * stat.blockCountLong.toDouble()) / (1024 * 1024 * 1024)
        val systemSize = getTotalBytes("/system") / (1024.0 * 1024.0 * 1024.0)
        val devSize = getTotalBytes("/dev") / (1024.0 * 1024.0 * 1024.0)
        // Adding /system and /dev to the partition size estimates the full device size before it
        // is rounded to a standard capacity.
        val totalSize = systemSize + sdCurrent + devSize

        // Rounds to the nearest standard size from 8 to 2048 GB through findClosestValue.
        val listOfSizes = listOf(8.0, 16.0, 32.0, 64.0, 128.0, 256.0, 512.0, 1024.0, 2048.0)
        val capacity = findClosestValue(totalSize, listOfSizes)

        // Counts space the partition does not cover as used. Example: 128 capacity, 110 partition
        // and 40 free give 70 + 18 = 88.
        var usedSize = sdCurrent - sdFree
        usedSize += capacity.toDouble() - sdCurrent

        // With asPercent true it returns an Int percentage truncated toward zero. Otherwise it
        // returns a String with used space at one optional decimal and the capacity, such as "88
        // GB / 128 GB".
        return if (asPercent) {
            ((usedSize / capacity.toDouble()) * 100).toInt()
        }
        else
        {
            "${DecimalFormat("#.#").format(usedSize)} GB / $capacity GB"

        }
    }
    
    
    
    
}
