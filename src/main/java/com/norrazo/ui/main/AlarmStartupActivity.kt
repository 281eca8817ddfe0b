/*
 * Relays a launch by sending PushNotificationService the stop_foreground_service action, then
 * opening StartupActivity with the alarm extra set.
 */
package com.norrazo.ui.main

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.norrazo.services.PushNotificationService
import com.norrazo.ui.StartupActivity

class AlarmStartupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The run block scopes this intent so the same name can be reused below.
        run{
            val intent = Intent(this, PushNotificationService::class.java)
            intent.action = "stop_foreground_service"
            this.startService(intent)
        }
        val intent = Intent(this, StartupActivity::class.java)
        intent.putExtra("extra_push_notification_alarm", true)
        // NEW_TASK with CLEAR_TASK discards the existing task, so StartupActivity becomes its only
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.startActivity(intent)
    }
}
