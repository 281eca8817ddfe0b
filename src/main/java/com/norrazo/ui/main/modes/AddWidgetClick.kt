/*
 * Asks the launcher to pin the modes widget when the user taps add-widget. A broadcast is passed
 * along so the app is told once the widget has been placed.
 */
package com.norrazo.ui.main.modes

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrazo.app_widget.ModesWidget
import com.norrazo.receivers.AddWidgetReceiver

internal class AddWidgetClick(
    private val context: Context
) : () -> Unit {
    override fun invoke() = with(
        context.getSystemService(AppWidgetManager::class.java)
    ) {
        val widgetComponentName = ComponentName(
            context,
            ModesWidget::class.java
        )
        when {
            // If the launcher cannot pin widgets, this branch is skipped and the tap does nothing,
            // with no message to the user.
            isRequestPinAppWidgetSupported -> {
                // The immutable broadcast with request code 0 is addressed to AddWidgetReceiver
                // and is fired by the launcher only after the pin succeeds.
                val successCallback = PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, AddWidgetReceiver::class.java).apply {
                        this.action = "com.norrazo.ADD_WIDGET"
                    },
                    PendingIntent.FLAG_IMMUTABLE
                )
                requestPinAppWidget(
                    widgetComponentName,
                    Bundle(),
                    successCallback
                )
            }
        }

    }

}
