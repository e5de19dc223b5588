/*
 * On any broadcast it receives, checks whether at least one HomeWidgetExampleProvider widget is
 * placed and, if so, has WidgetUpdater schedule home widget updates. Every exception is swallowed,
 * so a failure leaves nothing scheduled.
 */
package com.welnelia.gpuinfo;

import app.camera.characteristics.WidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Schedule updates only when home widgets exist
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // A null context gives no component, and scheduling is then skipped either by the
            // check below or by a swallowed exception.
            int[] widgetIds = appWidgetManager.getAppWidgetIds(context != null ? new ComponentName(context, HomeWidgetExampleProvider.class) : null);
            if (!(widgetIds.length == 0) && context != null) {
                // Only HomeWidget updates are scheduled at boot
                WidgetUpdater.INSTANCE.scheduleHomeWidgetUpdates(context);
            }
        } catch (Exception ex) {
            // Silently handle exceptions
        }
    }

}
