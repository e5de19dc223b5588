/*
 * Draws the medium device widgets with four gauge images and no text. onUpdate gathers
 * temperature, storage, memory and battery readings, clamps them to 0-100, logs them and renders
 * each as a 72-size, 6-stroke gauge in the basic color scheme. Unlike the other providers here, it
 * extends HomeWidgetProvider directly. onEnabled and onDisabled share the large-widget alarm with
 * those providers, and onReceive re-runs the update after the base class has handled a broadcast.
 */
package com.welnelia.gpuinfo;

import app.camera.characteristics.BatteryGaugeRenderer;
import app.camera.characteristics.WidgetUpdater;

import kotlin.math.MathKt;

import kotlin.ranges.RangesKt;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import es.antonborri.home_widget.HomeWidgetProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediumDeviceWidgetProvider extends HomeWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        try {

            HomeWidgetExampleProvider homeWidgetExampleProvider = new HomeWidgetExampleProvider();

            double temperature = homeWidgetExampleProvider.getTemperature(context);
            // The reading rounds to the nearest integer, so 38.5 becomes 39; a NaN value throws
            // and is logged below, so no widget is updated.
            int roundedTemperature = MathKt.roundToInt(temperature);

            Object storage = homeWidgetExampleProvider.getStorageUsage(true);

            Object memory = homeWidgetExampleProvider.getMemoryUsage(context, true);

            int batteryLevel = homeWidgetExampleProvider.getBatteryLevel(context);

            String time = new SimpleDateFormat("yyyy/MM/dd hh:mm a").format(new Date());

            // Renders the circular gauge bitmaps
            BatteryGaugeRenderer gaugeRenderer = new BatteryGaugeRenderer(context);

            // Clamp values to 0-100 range
            int clampedBattery = RangesKt.coerceIn(batteryLevel, 0, 100);
            // A storage or memory result that is not a Number becomes 0, any fraction is
            // truncated, and the value is pinned into 0-100.
            int clampedStorage = RangesKt.coerceIn((storage instanceof Number) ? ((Number) storage).intValue() : 0, 0, 100);
            int clampedMemory = RangesKt.coerceIn((memory instanceof Number) ? ((Number) memory).intValue() : 0, 0, 100);
            // Temperature is held to the same 0-100 range as the other gauges, so 110 draws a full
            // ring.
            int clampedTemperature = RangesKt.coerceIn(roundedTemperature, 0, 100);

            // The clamped values are logged, so the log line matches what the gauges draw.
            Log.d("MediumWidget", "Updating widget - Battery: " + clampedBattery + "%, Storage: " + clampedStorage + "%, Memory: " + clampedMemory + "%, Thermal: " + clampedTemperature + "%");

            // Every id receives the same four bitmaps; an empty array means no update call at all.
            for (int widgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_medium_device);

                // Gauge bitmap size and ring stroke width
                float bitmapSize = 72f;
                float strokeWidth = 6f;

                // Each gauge is set only if its bitmap is still usable
                Bitmap batteryBitmap = gaugeRenderer.createBitmapForDp(bitmapSize, clampedBattery, "basic_color", strokeWidth);
                // A recycled bitmap is left out, so that ImageView keeps whatever the layout
                // itself defines when the view is pushed.
                if (!batteryBitmap.isRecycled()) views.setImageViewBitmap(R.id.gauge_battery_view, batteryBitmap);

                Bitmap ramBitmap = gaugeRenderer.createBitmapForDp(bitmapSize, clampedStorage, "basic_color", strokeWidth);
                // Despite the variable name, this gauge draws the storage value.
                if (!ramBitmap.isRecycled()) views.setImageViewBitmap(R.id.gauge_store_view, ramBitmap);

                Bitmap coreBitmap = gaugeRenderer.createBitmapForDp(bitmapSize, clampedMemory, "basic_color", strokeWidth);
                if (!coreBitmap.isRecycled()) views.setImageViewBitmap(R.id.gauge_core_view, coreBitmap);

                Bitmap temperatureBitmap = gaugeRenderer.createBitmapForDp(bitmapSize, clampedTemperature, "basic_color", strokeWidth);
                if (!temperatureBitmap.isRecycled()) views.setImageViewBitmap(R.id.gauge_temperature_view, temperatureBitmap);

                // The pushed view replaces the widget's whole contents; an exception stops the
                // loop and is logged below.
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        } catch (Exception ex) {
            Log.e("MediumWidget", "Error updating widget", ex);
        }
    }

    /**
     * Called when the first medium widget is placed; it requests the large-widget schedule that
     * the other providers also use.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetUpdater.INSTANCE.scheduleLargeWidgetUpdates(context);
    }

    /**
     * Called when the last medium widget is removed; it cancels the shared large-widget alarm.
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
            ? new ComponentName(context.getApplicationContext(), MediumDeviceWidgetProvider.class)
            : null);

        // Refresh all widgets of this provider on every broadcast
        HomeWidgetProvider provider = new MediumDeviceWidgetProvider();
        // The three-argument onUpdate from HomeWidgetProvider runs on a new instance for every id
        // of this provider; a null context skips the refresh.
        if (context != null) {
            provider.onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);
        }
    }
}
