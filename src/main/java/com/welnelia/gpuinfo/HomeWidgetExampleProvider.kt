package com.welnelia.gpuinfo

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.BatteryManager
import android.widget.RemoteViews
import app.camera.characteristics.BaseWidgetProvider
import app.camera.characteristics.WidgetUpdater
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The home widget: shows battery, storage, memory and temperature, and holds the getters the gauge
 * widgets read these metrics from.
 */
class HomeWidgetExampleProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences) {
        // One timestamp is shared by every widget id in this update. "hh" with "a" gives a 12-hour
        // clock, for example "03:05 PM", in the default locale.
        val time = SimpleDateFormat("yyyy/MM/dd hh:mm a").format(Date())
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.widget_large_device_basic).apply {
                setTextViewText(R.id.last_update_time_device, "Last updated : $time")
                // The view ids do not match what they show. Battery level goes into
                // widget_big_cpu_temp, storage into widget_ram_temp_large, memory into
                // widget_core_temp_large and temperature into widget_battery_level_large_device.
                setTextViewText(R.id.widget_big_cpu_temp, "${getBatteryLevel(context)}%")
                setTextViewText(R.id.widget_ram_temp_large, "${getStorageUsage(true)}%")
                setTextViewText(R.id.widget_core_temp_large, "${getMemoryUsage(context, true)}%")
                setTextViewText(R.id.widget_battery_level_large_device, "${Math.round(getTemperature(context))}℃")
            }
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    /**
     * This runs when the first instance is placed; onDisabled runs when the last one is removed.
     */
    override fun onEnabled(context: Context) {
        WidgetUpdater.scheduleHomeWidgetUpdates(context)
    }

    override fun onDisabled(context: Context) {
        WidgetUpdater.cancelHomeWidgetAlarm(context)
    }

    /** Battery temperature in °C from the sticky battery broadcast (tenths of a degree), 0 when unknown. */
    fun getTemperature(context: Context): Double {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // For example, 315 gives 31.5, which onUpdate rounds to 32℃.
        return (battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0
    }

    /** Storage used: a whole percent, or "used GB / total GB" text. */
    fun getStorageUsage(asPercent: Boolean): Any = SuperWidgetMediumProvider().getStorageInfo(asPercent)

    /** Memory used: a whole percent, or "used GB / total GB" text. */
    fun getMemoryUsage(context: Context, asPercent: Boolean): Any {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        val used = (info.totalMem - info.availMem).toDouble()
        if (asPercent) {
            // The guard returns 0 when totalMem is 0. Otherwise, 6 GB used of 8 GB gives 75.
            return if (info.totalMem > 0) (used * 100 / info.totalMem).toInt() else 0
        }
        // The sizes are in GiB (1024³ bytes). "#.#" drops a trailing zero, so 8.0 shows as "8" and
        // 5.75 as "5.8".
        val gb = 1024.0 * 1024.0 * 1024.0
        return "${DecimalFormat("#.#").format(used / gb)} GB / ${DecimalFormat("#.#").format(info.totalMem / gb)} GB"
    }

    fun getBatteryLevel(context: Context): Int = SuperWidgetMediumProvider().getBatteryLevel(context)
}
