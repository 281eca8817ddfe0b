/*
 * Records a widget timestamp in ModesRepository when a broadcast with the add-widget action
 * arrives, and ignores every other action.
 */
package com.norrazo.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norrazo.repositories.ModesRepository

class AddWidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ADD_ACTION) {
            ModesRepository.addWidgetTimestamp()
        }
    }

    companion object {
        const val ADD_ACTION = "com.norrazo.ADD_WIDGET"
    }
}
