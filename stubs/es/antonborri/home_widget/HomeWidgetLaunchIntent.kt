// Stand-in for the home_widget Flutter plugin's launch-intent helper: the plugin is not served by any registry here.
package es.antonborri.home_widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object HomeWidgetLaunchIntent {
    /** A PendingIntent that opens the given activity of the app, as a widget tap does. */
    fun <T : Activity> getActivity(context: Context, activityClass: Class<T>): PendingIntent {
        val intent = Intent(context, activityClass).setAction(Intent.ACTION_VIEW)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
