/*
 * Widget provider base: after the home_widget library handles each received broadcast, it finds
 * every widget instance registered for the concrete subclass, since getClass() names the subclass,
 * and runs onUpdate on them, but only when the context is not null.
 */
package app.camera.characteristics;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public abstract class BaseWidgetProvider extends es.antonborri.home_widget.HomeWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (context != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), getClass()));
            Objects.requireNonNull(appWidgetManager);
            Objects.requireNonNull(appWidgetIds);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }
}
