/*
 * Draws the large basic device widgets. onUpdate reads temperature, storage, memory and battery
 * figures from a HomeWidgetExampleProvider and clamps each to 0-100. It renders four gauge bitmaps
 * in one color scheme and writes them, with value labels and a timestamp, to each given widget id.
 * onEnabled and onDisabled start and cancel the large-widget alarm through WidgetUpdater, and
 * onReceive re-runs an update for all of this provider's widgets after the base class has handled
 * the broadcast.
 */
package com.welnelia.gpuinfo;

import app.camera.characteristics.BaseWidgetProvider;
import app.camera.characteristics.BatteryGaugeRenderer;
import app.camera.characteristics.WidgetUpdater;

import kotlin.math.MathKt;

import kotlin.ranges.RangesKt;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LargeDeviceBasicWidgetProvider extends BaseWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        try {

            HomeWidgetExampleProvider homeWidgetExampleProvider = new HomeWidgetExampleProvider();

            // roundToInt rounds to the nearest integer, so 36.6 becomes 37; a NaN reading throws
            // and is logged below, and then no widget is updated.
            double temperature = homeWidgetExampleProvider.getTemperature(context);
            int roundedTemperature = MathKt.roundToInt(temperature);

            Object storage = homeWidgetExampleProvider.getStorageUsage(true);

            Object memory = homeWidgetExampleProvider.getMemoryUsage(context, true);

            int batteryLevel = homeWidgetExampleProvider.getBatteryLevel(context);
            // hh is a 12-hour clock, so the a marker is what tells morning from evening; the
            // device's default locale and time zone apply.
            String time = new SimpleDateFormat("yyyy/MM/dd hh:mm a").format(new Date());

            // Renders the circular gauge bitmaps
            BatteryGaugeRenderer gaugeRenderer = new BatteryGaugeRenderer(context);

            // Clamp values to 0-100 range
            int clampedBattery = RangesKt.coerceIn(batteryLevel, 0, 100);
            // A result that is not a Number counts as 0; intValue drops the fraction, so 57.9
            // gives 57, and 120 is then pinned to 100.
            int clampedStorage = RangesKt.coerceIn((storage instanceof Number) ? ((Number) storage).intValue() : 0, 0, 100);
            int clampedMemory = RangesKt.coerceIn((memory instanceof Number) ? ((Number) memory).intValue() : 0, 0, 100);
            // Temperature uses the same 0-100 scale as the percent gauges, so a reading of 105
            // draws a full ring and shows 100℃.
            int clampedTemperature = RangesKt.coerceIn(roundedTemperature, 0, 100);

            // Readings and the renderer are computed once and shared, so every id gets identical
            // values; an empty array updates nothing.
            for (int widgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_large_device_basic);

                // Update last updated TextView
                views.setTextViewText(R.id.last_update_time_device, "Last updated : " + time);

                // Gauge bitmap size and ring stroke width
                float bitmapSize = 62f;
                float strokeWidth = 6f;

                // Color scheme name passed to the renderer
                String colorScheme = "basic_color";

                // Update each gauge ImageView
                views.setImageViewBitmap(R.id.gauge_battery_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedBattery, colorScheme, strokeWidth));

                views.setImageViewBitmap(R.id.gauge_store_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedStorage, colorScheme, strokeWidth));

                views.setImageViewBitmap(R.id.gauge_core_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedMemory, colorScheme, strokeWidth));

                views.setImageViewBitmap(R.id.gauge_temperature_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedTemperature, colorScheme, strokeWidth));

                // Update the value labels

                views.setTextViewText(R.id.widget_ram_temp_large, clampedStorage + "%");
                // Memory and battery fill the next two labels and temperature the last; only that
                // last label uses ℃ instead of a percent sign.
                views.setTextViewText(R.id.widget_core_temp_large, clampedMemory + "%");
                views.setTextViewText(R.id.widget_big_cpu_temp,clampedBattery + "%");
                views.setTextViewText(R.id.widget_battery_level_large_device, clampedTemperature + "℃");

                // Each call replaces the whole view of that widget; an exception here skips the
                // remaining ids and is logged below.
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        } catch (Exception ex) {
            Log.e("LargeDeviceBasicWidget", "Error updating widget", ex);
        }
    }

    /**
     * Android calls this when the first widget of this provider is placed; every provider in this
     * package requests this same large-widget schedule.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetUpdater.INSTANCE.scheduleLargeWidgetUpdates(context);
    }

    /**
     * Called when the last widget of this provider is removed; it cancels the large-widget alarm
     * through WidgetUpdater.
     */
    @Override
    public void onDisabled(Context context) {
        WidgetUpdater.INSTANCE.cancelLargeWidgetAlarm(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent); // MUST call super to trigger lifecycle

        // Get all widget IDs for this provider
        int[] widgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(context != null
            ? new ComponentName(context.getApplicationContext(), LargeDeviceBasicWidgetProvider.class)
            : null);

        // Refresh all widgets of this provider on every broadcast
        LargeDeviceBasicWidgetProvider provider = new LargeDeviceBasicWidgetProvider();
        // A new instance runs the three-argument onUpdate inherited through BaseWidgetProvider for
        // every id of this provider; a null context skips the refresh.
        if (context != null) {
            provider.onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);
        }
    }
}
