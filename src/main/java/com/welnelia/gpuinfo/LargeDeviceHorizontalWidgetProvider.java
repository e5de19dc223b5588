/*
 * Draws the large horizontal device widgets from the same four readings that the other providers
 * use: temperature, storage, memory and battery. onUpdate clamps each reading to 0-100 and renders
 * each gauge in its own color scheme. It sets percent or ℃ labels and a timestamp for each given
 * widget id. onEnabled and onDisabled share the large-widget alarm with the other providers, and
 * onReceive refreshes every widget of this provider after the base class has handled a broadcast.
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

public final class LargeDeviceHorizontalWidgetProvider extends BaseWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        try {

            HomeWidgetExampleProvider homeWidgetExampleProvider = new HomeWidgetExampleProvider();

            double temperature = homeWidgetExampleProvider.getTemperature(context);
            // The reading is rounded to the nearest whole degree, so 41.5 becomes 42; a NaN value
            // throws and is logged below, leaving every widget unchanged.
            int roundedTemperature = MathKt.roundToInt(temperature);

            Object storage = homeWidgetExampleProvider.getStorageUsage(true);

            Object memory = homeWidgetExampleProvider.getMemoryUsage(context, true);

            int batteryLevel = homeWidgetExampleProvider.getBatteryLevel(context);
            // The 12-hour hh field needs the a marker to separate AM from PM; the default locale
            // and time zone shape the text.
            String time = new SimpleDateFormat("yyyy/MM/dd hh:mm a").format(new Date());

            // Renders the circular gauge bitmaps
            BatteryGaugeRenderer gaugeRenderer = new BatteryGaugeRenderer(context);

            // Clamp values to 0-100 range
            int clampedBattery = RangesKt.coerceIn(batteryLevel, 0, 100);
            // Storage and memory arrive as Object: anything that is not a Number becomes 0, and a
            // fractional Number is truncated, so 99.8 gives 99.
            int clampedStorage = RangesKt.coerceIn((storage instanceof Number) ? ((Number) storage).intValue() : 0, 0, 100);
            int clampedMemory = RangesKt.coerceIn((memory instanceof Number) ? ((Number) memory).intValue() : 0, 0, 100);
            // Temperature is pinned to the 0-100 gauge scale as well, so a negative reading shows
            // as 0℃.
            int clampedTemperature = RangesKt.coerceIn(roundedTemperature, 0, 100);

            // All ids receive the same readings; if the array is empty, nothing is sent to the
            // manager.
            for (int widgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_large_device_horizontal);

                // Update last updated TextView
                views.setTextViewText(R.id.last_update_time_horizontal, "Last updated : " + time);

                // Gauge bitmap size and ring stroke width
                float bitmapSize = 60f;
                // These sizes are smaller and thinner than the basic layout's 62 and 6, and they
                // are passed as arguments to every renderer call.
                float strokeWidth = 4.5f;

                // Each gauge gets its own scheme name here, unlike the single scheme of the basic
                // layout; the names reach the renderer as written.
                views.setImageViewBitmap(R.id.gauge_battery_view_horizontal,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedBattery, "blue_accent", strokeWidth));

                views.setImageViewBitmap(R.id.gauge_store_view_horizontal,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedStorage, "cyan_blue", strokeWidth));

                views.setImageViewBitmap(R.id.gauge_core_view_horizontal,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedMemory, "purple_magenta", strokeWidth));

                views.setImageViewBitmap(R.id.gauge_temperature_view_horizontal,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedTemperature, "yellow_orange", strokeWidth));

                // Update the value labels

                views.setTextViewText(R.id.widget_ram_temp_horizontal, clampedStorage + "%");
                // The four labels show storage, memory, battery and temperature in that order, and
                // only the temperature label carries ℃.
                views.setTextViewText(R.id.widget_core_temp_horizontal, clampedMemory + "%");
                views.setTextViewText(R.id.widget_big_cpu_temp_horizontal,clampedBattery + "%");
                views.setTextViewText(R.id.widget_battery_level_horizontal, clampedTemperature + "℃");

                // Pushing the view replaces that widget's contents entirely; a failure here stops
                // the loop, so later ids keep their old views.
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        } catch (Exception ex) {
            Log.e("LargeHorizontalWidget", "Error updating widget", ex);
        }
    }

    /**
     * Runs when the first horizontal widget is placed and asks WidgetUpdater for the same
     * large-widget schedule that the other providers request.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetUpdater.INSTANCE.scheduleLargeWidgetUpdates(context);
    }

    /**
     * Runs once the last horizontal widget is gone and cancels the large-widget alarm.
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
            ? new ComponentName(context.getApplicationContext(), LargeDeviceHorizontalWidgetProvider.class)
            : null);

        // Refresh all widgets of this provider on every broadcast
        LargeDeviceHorizontalWidgetProvider provider = new LargeDeviceHorizontalWidgetProvider();
        // A fresh instance calls the three-argument onUpdate inherited through BaseWidgetProvider
        // with every id of this provider; a null context skips it.
        if (context != null) {
            provider.onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);
        }
    }
}
