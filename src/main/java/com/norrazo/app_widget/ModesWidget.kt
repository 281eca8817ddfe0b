/*
 * Drives a home-screen widget that shows the account's mode (Home, Night, Away, Paused) and
 * switches between them. Taps on the widget send broadcasts back to this provider. A refresh
 * fetches device details and redraws every widget with the reported mode. A switch redraws at once
 * with the chosen mode, then asks the server to apply it, and redraws with the previously stored
 * mode if the request does not succeed. All redrawing goes through updateAllWidgets, which records
 * the mode in ModesRepository and rebuilds each widget's RemoteViews, with every button wired to a
 * PendingIntent from the top-level helpers.
 */
package com.norrazo.app_widget

import com.norrazo.ui.StartupActivity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.ModesDurationBody
import com.norrazo.network.models.devices.UpcomingModeChange
import com.norrazo.notifications.NotificationUtils
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.utilities.SharedPreferenceUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implementation of App Widget functionality.
 */
class ModesWidget : AppWidgetProvider() {

    /**
     * The framework calls this from super.onReceive for update broadcasts. It only logs each
     * widget's measured size. The redraw for that same broadcast happens afterwards in the
     * ACTION_APPWIDGET_UPDATE branch of onReceive.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for (id in appWidgetIds){
            val size = WidgetSizeProvider(context).getWidgetSize(id)
            Timber.d("$size")
        }
    }

    /**
     * Runs after a resize. The context is asserted non-null, so a null context throws here. The
     * height-based layout choice is made again only on the next redraw.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        val size = WidgetSizeProvider(context!!).getWidgetSize(appWidgetId)
        Timber.d("$size")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super first keeps the framework's dispatch to onUpdate, onEnabled and the other
        // callbacks ahead of the custom handling below.
        super.onReceive(context, intent)
        Timber.i("WidgetLogs: onReceive ${intent?.action}")
        if (intent == null) return
        when (intent.action) {
            // A refresh tap and the first widget being enabled both read the current mode from the
            // server. Nothing is redrawn until the response arrives.
            ACTION_REFRESH, AppWidgetManager.ACTION_APPWIDGET_ENABLED -> {
                Timber.i("WidgetLogs: Refreshing...")
                getDeviceRetrofitService().getDeviceDetails().enqueue(object : Callback<DeviceDetails> {
                    override fun onResponse(call: Call<DeviceDetails>, response: Response<DeviceDetails>) {
                        // Every "Pending" substring is stripped so the widget shows the mode being
                        // moved to, e.g. "NightPending" becomes "Night". A missing body yields
                        // null, which updateAllWidgets ignores.
                        val pendingMode = response.body()?.accountMode?.mode?.replace("Pending", "")
                        Timber.i("WidgetLogs: Refreshed $pendingMode")
                        updateAllWidgets(context, pendingMode)
                    }

                    // On failure the widgets keep whatever they last showed.
                    override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
                        Timber.e("WidgetLogs: Failed getting device detaisl")
                    }
                })
            }
            // Mode-switch taps carry the chosen mode as an extra. A system update broadcast has no
            // extra and falls back to the locally stored active mode. Only the switch action goes
            // on to call the server.
            ACTION_UPDATE_CLOUD, AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                Timber.i("WidgetLogs: Updating Modes UI ${intent.getStringExtra("mode")}")
                val pendingMode = intent.getStringExtra("mode")
                    ?: if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) SharedPreferenceUtils.getActiveMode() else null
                // The value is in minutes. Only the Paused switch intent sets it (30), so every
                // other tap yields 0.
                val increment = intent.getIntExtra("increment", 0)

                // This is captured before the redraw below replaces the repository's active mode,
                // so a successful pause can schedule a return to the mode that was active before
                // it.
                val activeMode = ModesRepository.activeMode.value
                // Read before the widgets show the pending mode, which also stores it as the active one.
                val prevMode = SharedPreferenceUtils.getActiveMode()
                updateAllWidgets(context, pendingMode)

                if (intent.action == ACTION_UPDATE_CLOUD) {
                    // A positive increment sends a duration body with the request, while zero
                    // sends the plain mode change.
                    val request = if (increment > 0) {
                        getDeviceRetrofitService().updateMode(pendingMode, ModesDurationBody(increment))
                    } else {
                        getDeviceRetrofitService().updateMode(pendingMode)
                    }

                    request.enqueue(object : Callback<CloudGeneralResponse> {
                            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                                Timber.d("WidgetLogs: response is $response")
                                // A missing body or a false status is handled the same way as a
                                // network error: the user sees a toast and the widgets are redrawn
                                // with prevMode. If prevMode is null, updateAllWidgets skips the
                                // redraw.
                                if (response.body()?.status != true) {
                                    Toast.makeText(context, R.string.change_mode_failed, Toast.LENGTH_LONG).show()
                                    updateAllWidgets(context, prevMode)
                                } else {
                                    // Pausing schedules a return to the previously active mode after the increment (minutes)
                                    if (pendingMode == Mode.PAUSED.identifier && activeMode != null) {
                                        // For example, an increment of 30 gives a due time
                                        // 1,800,000 ms after now.
                                        ModesRepository.setUpcomingModeChange(UpcomingModeChange(activeMode.identifier, (System.currentTimeMillis() + increment * 60_000)))
                                    }
                                }
                            }
                            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                                Timber.d(t, "WidgetLogs")
                                Toast.makeText(context, R.string.change_mode_failed, Toast.LENGTH_LONG).show()
                                updateAllWidgets(context, prevMode)
                            }
                        })
                }
            }
        }
    }

    /**
     * Returns without effect when the context or the mode is null. The string is converted for the
     * repository, but the widgets are drawn from the raw string. An unrecognised value therefore
     * still reaches updateModesUI, where the backgrounds keep their layout defaults.
     */
    fun updateAllWidgets(context: Context?, pendingMode: String?) {
        if (context == null) return
        if (pendingMode == null) return
        Timber.d("WidgetLogs: pendingMode is $pendingMode")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Looks up every placed instance of this provider, so all of them show the same mode.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, javaClass.name))
        val mode = ModesRepository.convertModes(pendingMode)
        if (mode != null) {
            ModesRepository.setActiveMode(mode)
        }
        for (appWidgetId in appWidgetIds) {
            val size = WidgetSizeProvider(context).getWidgetSize(appWidgetId)
            Timber.d("$size")
            updateAppWidget(context, appWidgetManager, appWidgetId, pendingMode)
        }
    }

    /**
     * Users without an access token get the empty layout, in which every button opens the app.
     * Otherwise the full set of mode buttons is built.
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, pendingMode: String?) {
        if (pendingMode == null) return
        Timber.i("WidgetLogs: Updating Widget UI $pendingMode")
        if (SharedPreferenceUtils.getAccessToken() == null) {
            val views = RemoteViews(context.packageName, R.layout.widget_modes_empty)
            views.setOnClickPendingIntent(R.id.widget_app_button, createPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_app_button_text, createPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_sign_in_text, createPendingIntent(context))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } else {
            val size = WidgetSizeProvider(context).getWidgetSize(appWidgetId)
            // Heights of 90 dp or more get the full layout and anything lower gets the small one,
            // e.g. 110 gives widget_modes and 72 gives widget_modes_small. A height of 0 from
            // absent options also picks the small layout.
            val layout = when (size.height) {
                in 90..Int.MAX_VALUE -> R.layout.widget_modes
                else -> {
                    R.layout.widget_modes_small
                }
            }
            val views = RemoteViews(context.packageName, layout)

            views.setOnClickPendingIntent(R.id.widget_app_button, createPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_app_button_text, createPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_update_button, createModesRefreshPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_update_text, createModesRefreshPendingIntent(context))
            // When pause is unavailable the Paused button is removed from the layout, so no pause
            // intent can be sent from it.
            if (SharedPreferenceUtils.isPauseModeAvailable()) {
                views.setViewVisibility(R.id.widget_paused_button, View.VISIBLE)
                views.setOnClickPendingIntent(R.id.widget_paused_button, createModesSwitchPendingIntent(context, "Paused"))

            } else {
                views.setViewVisibility(R.id.widget_paused_button, View.GONE)
            }

            views.setOnClickPendingIntent(R.id.widget_home_button, createModesSwitchPendingIntent(context, "Home"))
            views.setOnClickPendingIntent(R.id.widget_night_button, createModesSwitchPendingIntent(context, "Night"))
            views.setOnClickPendingIntent(R.id.widget_away_button, createModesSwitchPendingIntent(context, "Away"))
            // updateModesUI makes the final updateAppWidget call for the signed-in branch.
            updateModesUI(views, appWidgetManager, appWidgetId, pendingMode)
        }
    }

    companion object {

        /**
         * These are the actions of the broadcasts the widget sends to itself, and onReceive
         * matches on these exact values.
         */
        const val ACTION_REFRESH = "action_refresh"
        const val ACTION_UPDATE_CLOUD = "action_update_cloud"
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }
}

/**
 * Stamps the current time in the device locale and highlights the background of the given mode's
 * button, dimming the other three. It then pushes the views. A null or unknown mode only sets the
 * time.
 */
fun updateModesUI(views: RemoteViews, appWidgetManager: AppWidgetManager, appWidgetId: Int, mode: String?) {
    val simpleDateFormat = SimpleDateFormat("h:mm aa", Locale.getDefault())
    val currentTime = simpleDateFormat.format(Date())
    views.setTextViewText(R.id.widget_update_text, currentTime)
    when (mode) {
        "Home" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_home_background_active)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_paused_background, R.drawable.modes_background_inactive)
        }
        "Night" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_night_background_active)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_paused_background, R.drawable.modes_background_inactive)
        }
        "Away" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_away_background_active)
            views.setImageViewResource(R.id.widget_paused_background, R.drawable.modes_background_inactive)
        }
        "Paused" -> {
            views.setImageViewResource(R.id.widget_home_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_night_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_away_background, R.drawable.modes_background_inactive)
            views.setImageViewResource(R.id.widget_paused_background, R.drawable.modes_paused_background_active)
        }
    }
    appWidgetManager.updateAppWidget(appWidgetId, views)
}

/**
 * The request code is 0 and the intent has no extras, so every button that opens the app shares
 * one PendingIntent.
 */
fun createPendingIntent(context: Context): PendingIntent {
    val intent = Intent(context, StartupActivity::class.java)
    return PendingIntent.getActivity(context, 0, intent, NotificationUtils.flags)
}

/**
 * The refresh intent never varies, so all refresh buttons share this single PendingIntent.
 */
fun createModesRefreshPendingIntent(context: Context): PendingIntent {
    val intent = Intent(context, ModesWidget::class.java)
    intent.action = ModesWidget.ACTION_REFRESH
    return PendingIntent.getBroadcast(context, 0, intent, NotificationUtils.flags)
}

fun createModesSwitchPendingIntent(context: Context, mode: String): PendingIntent {
    val intent = Intent(context, ModesWidget::class.java)
    intent.action = ModesWidget.ACTION_UPDATE_CLOUD
    intent.putExtra("mode", mode)
    // Only Paused carries a duration of 30 minutes. onReceive sends it to the server and uses it
    // to schedule the return.
    if (mode == "Paused") {
        intent.putExtra("increment", 30)
    }
    Timber.i("WidgetLogs: Create mode switch pending intent $mode")
    // Intents that differ only in extras match as the same PendingIntent. The mode's hash code is
    // used as the request code so each mode button keeps its own.
    return PendingIntent.getBroadcast(context, mode.hashCode(), intent, NotificationUtils.flags)
}
