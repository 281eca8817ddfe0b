/*
 * Turns taps on the home-screen widget into mode changes. Each tap broadcasts an intent whose
 * action is the mode name. onReceive saves that mode as the active one, sends it to the server and
 * redraws every widget with it at once. A failed request, or a response without a true status,
 * restores the previously stored mode and redraws again. Any other non-system action, such as the
 * refresh button's empty one, schedules a device-details fetch 60 seconds later on the shared
 * handler and redraws with the mode the server reports. Each redraw also passes the shown mode to
 * ModesRepository.
 */
package com.norrazo

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.repositories.ModesRepository
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.text.replace

/**
 * Implementation of App Widget functionality.
 */
class ModesWidget : AppWidgetProvider() {

    /**
     * Mode to draw on the next redraw; null makes updateAppWidget fetch device details instead of
     * drawing a known mode.
     */
    var pendingMode: String? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId, pendingMode)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Lets the base class dispatch the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled before the custom handling below.
        super.onReceive(context, intent)

        val widgetAction = intent?.action ?: return
        // Standard widget broadcasts were already handled by super, so only the mode-switch and
        // refresh intents built in ModesWidgetUpdates go on past here.
        if (widgetAction.startsWith("android.appwidget.action.")) return
        pendingMode = widgetAction

        context?.let {
            // Redraws right away, so a tapped mode is highlighted before the server answers; an
            // empty refresh action redraws only the time text, because updateModesUI matches no
            // mode for it.
            onUpdate(it)
        }

        // Storing previous mode as a failsafe
        val currentActiveMode = SharedPreferenceUtils.activeMode

        // Only the three known modes are sent. The stored mode is written first so other readers
        // see the choice at once, and the callbacks below roll it back if needed.
        if (pendingMode == "Home" ||
            pendingMode == "Night" ||
            pendingMode == "Away") {
            SharedPreferenceUtils.activeMode = pendingMode
            getDeviceRetrofitService().updateMode(pendingMode).enqueue(object : Callback<CloudGeneralResponse> {
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Toast.makeText(context, R.string.change_mode_failed, Toast.LENGTH_LONG).show()
                    pendingMode = currentActiveMode
                    SharedPreferenceUtils.activeMode = currentActiveMode

                    context?.let {
                        onUpdate(it)
                    }
                }

                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    val cloudResponse = response.body()

                    // A null body counts as a failure too, since null?.status is not true.
                    if (cloudResponse?.status != true) {
                        pendingMode = currentActiveMode
                        SharedPreferenceUtils.activeMode = currentActiveMode
                    }

                    context?.let {
                        onUpdate(it)
                    }
                }
            })
        } else {
            // Using a debounce to update from my system after 60 seconds
            deviceDetailsHandler.removeCallbacksAndMessages(null)
            // The clearing call above drops every waiting callback on this shared handler,
            // including ones posted by getDeviceDetailsAndUpdate, so repeated taps within 60
            // seconds lead to a single request.
            deviceDetailsHandler.postDelayed({
                getDeviceRetrofitService().getDeviceDetails().enqueue(object : Callback<DeviceDetails> {
                    override fun onResponse(call: Call<DeviceDetails>, response: Response<DeviceDetails>) {
                        // Strips the Pending marker, so HomePending becomes Home; a missing body
                        // or mode leaves null, which makes the redraw fetch details again.
                        pendingMode = response.body()?.accountMode?.mode?.replace("Pending", "")

                        context?.let {
                            onUpdate(it)
                        }
                    }

                    override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
                        pendingMode = currentActiveMode

                        context?.let {
                            onUpdate(it)
                        }
                    }
                })
            }, DELAY)
        }
    }

    /**
     * Finds every widget instance of this provider by its component name, redraws them all with
     * the current pendingMode, then reports that mode to the repository.
     */
    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, javaClass.name))
        this.onUpdate(context, appWidgetManager, appWidgetIds)
        ModesRepository.updateActiveMode(pendingMode)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    companion object {
        /**
         * Debounce delay in milliseconds (60 seconds), also used by getDeviceDetailsAndUpdate.
         */
        const val DELAY = 60000L
    }
}
