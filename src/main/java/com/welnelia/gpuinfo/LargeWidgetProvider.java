/*
 * Draws the large widgets that use the widget_device_size_hd layout. onUpdate gathers temperature,
 * storage, memory and battery readings, clamps them to 0-100, and renders four gauges in separate
 * color schemes. It fills the value labels and a timestamp for each widget id given. onEnabled and
 * onDisabled start and stop the large-widget alarm through WidgetUpdater, and onReceive re-runs an
 * update over all of this provider's widgets once the base class has handled the broadcast.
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

public final class LargeWidgetProvider extends BaseWidgetProvider{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        try {
            HomeWidgetExampleProvider homeWidgetExampleProvider = new HomeWidgetExampleProvider();

            // Get all widget metrics
            double temperature = homeWidgetExampleProvider.getTemperature(context);
            // Rounding goes to the nearest integer, so 22.4 becomes 22; a NaN temperature throws
            // and is logged below without updating any widget.
            int roundedTemperature = MathKt.roundToInt(temperature);
            Object storage = homeWidgetExampleProvider.getStorageUsage(true);
            Object memory = homeWidgetExampleProvider.getMemoryUsage(context, true);
            // Battery is already an int and only needs clamping; the other readings are converted
            // in the clamping steps.
            int batteryLevel = homeWidgetExampleProvider.getBatteryLevel(context);

            // Format timestamp
            String time = new SimpleDateFormat("yyyy/MM/dd hh:mm a").format(new Date());

            // Renders the circular gauge bitmaps
            BatteryGaugeRenderer gaugeRenderer = new BatteryGaugeRenderer(context);

            // Clamp values to 0-100 range
            int clampedBattery = RangesKt.coerceIn(batteryLevel, 0, 100);
            // A non-Number storage or memory result is treated as 0, intValue truncates any
            // fraction, and the result is then pinned into 0-100.
            int clampedStorage = RangesKt.coerceIn((storage instanceof Number) ? ((Number) storage).intValue() : 0, 0, 100);
            int clampedMemory = RangesKt.coerceIn((memory instanceof Number) ? ((Number) memory).intValue() : 0, 0, 100);
            // Temperature shares the percent gauges' 0-100 range, so 130 shows as 100℃ with a full
            // ring.
            int clampedTemperature = RangesKt.coerceIn(roundedTemperature, 0, 100);

            // One set of readings serves every id; an empty array leaves every widget untouched.
            for (int widgetId : appWidgetIds) {
                // This layout carries the same view ids as the basic large layout, so both
                // providers fill identical ids with different sizes and colors.
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_device_size_hd);

                // Update last updated TextView
                views.setTextViewText(R.id.last_update_time_device, "Last updated : " + time);

                // Gauge bitmap size and ring stroke width
                float bitmapSize = 60f;
                float strokeWidth = 4.5f;

                // The four scheme names match those of the horizontal provider and are handed to
                // the renderer as they stand.
                views.setImageViewBitmap(R.id.gauge_battery_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedBattery, "blue_accent", strokeWidth));

                views.setImageViewBitmap(R.id.gauge_store_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedStorage, "cyan_blue", strokeWidth));

                views.setImageViewBitmap(R.id.gauge_core_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedMemory, "purple_magenta", strokeWidth));

                views.setImageViewBitmap(R.id.gauge_temperature_view,
                    gaugeRenderer.createBitmapForDp(bitmapSize, clampedTemperature, "yellow_orange", strokeWidth));

                // Update the value labels
                views.setTextViewText(R.id.widget_ram_temp_large, clampedStorage + "%");
                // Memory and battery fill the middle labels and temperature the last one, which
                // alone is marked ℃.
                views.setTextViewText(R.id.widget_core_temp_large, clampedMemory + "%");
                views.setTextViewText(R.id.widget_big_cpu_temp, clampedBattery + "%");
                views.setTextViewText(R.id.widget_battery_level_large_device, clampedTemperature + "℃");

                // An exception ends the loop for remaining ids and is logged.
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        } catch (Exception ex) {
            // Any failure from reading, rendering or pushing ends up here, so a single bad reading
            // blocks the update of every widget.
            Log.e("LargeWidget", "Error updating widget", ex);
        }
    }

    /**
     * Called when the first widget of this provider appears; it requests the large-widget schedule
     * that every provider here shares.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetUpdater.INSTANCE.scheduleLargeWidgetUpdates(context);
    }

    /**
     * Called when the last widget of this provider disappears; it cancels that shared large-widget
     * alarm.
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
            ? new ComponentName(context.getApplicationContext(), LargeWidgetProvider.class)
            : null);

        // Refresh all widgets of this provider on every broadcast
        LargeWidgetProvider provider = new LargeWidgetProvider();
        // A new instance runs the three-argument onUpdate inherited through BaseWidgetProvider
        // over every id of this provider; a null context skips it.
        if (context != null) {
            provider.onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);
        }
    }
}
