/*
 * Builds the widget's RemoteViews and the intents behind its buttons. Without an access token the
 * sign-in layout is shown, and each of its buttons opens StartupActivity. Otherwise the modes
 * layout gets mode buttons that broadcast their mode name to ModesWidget, plus a refresh control
 * that broadcasts an empty action. A known mode is highlighted at once; a null mode means the
 * views are pushed only after a device-details request that runs 60 seconds later. One main-thread
 * handler carries these delayed requests, and clearing it drops any that have not yet run.
 */
@file:JvmName("ModesWidgetKt")

package com.norrazo

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.notifications.NotificationUtils
import com.norrazo.ui.StartupActivity
import com.norrazo.utilities.SharedPreferenceUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, pendingMode: String?) {
    // Construct the RemoteViews object and handle clicks
    if (SharedPreferenceUtils.accessToken == null) {
        // The signed-out layout gets the app-launch intent on all three clickable views and is
        // pushed at once.
        val views = RemoteViews(context.packageName, R.layout.widget_modes_empty)
        views.setOnClickPendingIntent(R.id.widget_app_button, createPendingIntent(context))
        views.setOnClickPendingIntent(R.id.widget_app_button_text, createPendingIntent(context))
        views.setOnClickPendingIntent(R.id.widget_sign_in_text, createPendingIntent(context))

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
        return
    } else {
        val views = RemoteViews(context.packageName, R.layout.widget_modes)
        views.setOnClickPendingIntent(R.id.widget_app_button, createPendingIntent(context))
        views.setOnClickPendingIntent(R.id.widget_app_button_text, createPendingIntent(context))
        // Refresh sends an empty action, which ModesWidget.onReceive treats as a request to reload
        // details after the debounce.
        views.setOnClickPendingIntent(R.id.widget_update_button, createModesSwitchPendingIntent(context, ""))
        views.setOnClickPendingIntent(R.id.widget_update_text, createModesSwitchPendingIntent(context, ""))
        views.setOnClickPendingIntent(R.id.widget_home_button, createModesSwitchPendingIntent(context, "Home"))
        views.setOnClickPendingIntent(R.id.widget_night_button, createModesSwitchPendingIntent(context, "Night"))
        views.setOnClickPendingIntent(R.id.widget_away_button, createModesSwitchPendingIntent(context, "Away"))

        // A null mode means nothing is known yet, so this layout is not pushed until the fetch
        // answers; a non-null mode, even an empty one, is drawn now.
        if (pendingMode == null) {
            // Instruct the widget manager to update the widget, can only do it once all  data is loaded
            getDeviceDetailsAndUpdate(views, context, appWidgetManager, appWidgetId)
        } else {
            updateModesUI(views, context, appWidgetManager, appWidgetId, pendingMode)
        }
    }
}

fun updateModesUI(views: RemoteViews, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, mode: String?) {
    // Formats the redraw time, such as 3:05 PM in an English locale, which the refresh text shows
    // as the last update time.
    val timeFormat = SimpleDateFormat("h:mm aa", Locale.getDefault())

    val time = timeFormat.format(Date())

    views.setTextViewText(R.id.widget_update_text, time)
    // A known mode turns exactly one background active; any other value, such as an empty string
    // or null, leaves the layout's backgrounds unchanged and updates only the time.
    when (mode) {
        "Night" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_night_background_active)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_background_inactive)
        }
        "Home" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_home_background_active)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_background_inactive)
        }
        "Away" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_away_background_active)
        }
    }

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}

fun createPendingIntent(context: Context): PendingIntent {
    // Create an Intent to launch StartupActivity
    val intent = Intent(context, StartupActivity::class.java)

    // Request code 0 is shared by all widget intents; they stay distinct because the target or
    // action differs, and NotificationUtils supplies the flags.
    return PendingIntent.getActivity(context, 0, intent, NotificationUtils.getFlags())
}

fun createModesSwitchPendingIntent(context: Context, action: String): PendingIntent {
    // Create an Intent broadcast to the widget carrying the requested mode
    val intent = Intent(context, ModesWidget::class.java)
    // The mode name travels as the action; ModesWidget.onReceive reads it back and ignores actions
    // starting with the system widget prefix.
    intent.action = action

    // Because the action is part of intent identity, Home, Night, Away and the empty action each
    // get their own PendingIntent despite request code 0.
    return PendingIntent.getBroadcast(context, 0, intent, NotificationUtils.getFlags())
}

fun getDeviceDetailsAndUpdate(views: RemoteViews, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    // Using a debounce to update from my system after 60 seconds
    deviceDetailsHandler.removeCallbacksAndMessages(null)
    // Clearing the shared handler first means only the latest call within 60 seconds makes a
    // request, and the views and widget id captured in that call are the ones drawn.
    deviceDetailsHandler.postDelayed({
        getDeviceRetrofitService().getDeviceDetails().enqueue(object : Callback<DeviceDetails> {
            override fun onResponse(call: Call<DeviceDetails>, response: Response<DeviceDetails>) {
                // Uses the server mode without its Pending suffix, falling back to the stored
                // active mode when the body or mode is missing.
                val accountModeName = response.body()?.accountMode?.mode?.replace("Pending", "") ?: SharedPreferenceUtils.activeMode
                updateModesUI(views, context, appWidgetManager, appWidgetId, accountModeName)
            }

            override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
                // On network failure the stored mode is drawn only if it is present and not blank;
                // otherwise this call leaves the widget as it was.
                SharedPreferenceUtils.activeMode?.let {
                    if (it.isNotBlank()) {
                        updateModesUI(views, context, appWidgetManager, appWidgetId, it)
                    }
                }
            }
        })
    }, ModesWidget.DELAY)
}

/**
 * Created on first use on the main looper; ModesWidget.onReceive uses the same instance, so
 * clearing it from either side cancels the other's pending fetch.
 */
val deviceDetailsHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}
