/*
 * A callback that starts ACTION_DIAL for the tel URI, which prefills the dialer but leaves placing
 * the call to the user. FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity Context.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import android.content.Intent
import android.net.Uri

class DialEmergencyNumber2(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val phoneNumber = Uri.parse("tel://911")
        val dial = Intent(Intent.ACTION_DIAL, phoneNumber)
        dial.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
        context.startActivity(dial)
    }
}
