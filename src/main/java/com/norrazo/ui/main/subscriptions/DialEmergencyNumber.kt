/*
 * A callback that opens the dialer prefilled with the tel URI's number without placing the call.
 * FLAG_ACTIVITY_NEW_TASK lets it launch from any Context, not only an activity.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import android.content.Intent
import android.net.Uri

class DialEmergencyNumber(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val phoneNumber = Uri.parse("tel://911")
        val dial = Intent(Intent.ACTION_DIAL, phoneNumber)
        dial.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
        context.startActivity(dial)
    }
}
