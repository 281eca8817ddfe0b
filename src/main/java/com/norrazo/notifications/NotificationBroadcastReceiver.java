/*
 * Passes every broadcast it receives, with its action and extras, to the push registration
 * service.
 */
package com.norrazo.notifications;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.norrazo.services.PushRegisterIntentService;

/**
 * Hands push registration intents (enable/disable device push, register) to
 * PushRegisterIntentService while holding a wake lock; the service releases it with
 * completeWakefulIntent when it is done.
 */
public class NotificationBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the incoming action and extras; only the target class changes.
        startWakefulService(context, new Intent(intent).setClass(context, PushRegisterIntentService.class));
    }
}
