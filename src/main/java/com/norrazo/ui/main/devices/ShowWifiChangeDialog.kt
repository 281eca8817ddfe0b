/*
 * Builds and shows an alert dialog about a Wi-Fi change. Confirming opens PairActivity and closes
 * the calling DeviceSettingsActivity, while cancelling only dismisses the dialog.
 */
package com.norrazo.ui.main.devices

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.norrazo.R
import com.norrazo.ui.main.pair.PairActivity

class ShowWifiChangeDialog(
    private val context: Context,
    private val activity: DeviceSettingsActivity,
) : Function0<Unit> {
    override fun invoke() {
        with(AlertDialog.Builder(context, R.style.AlertDialogTheme)) {
            setTitle(R.string.change_wifi_title)
            setMessage(R.string.change_wifi_message)
            setPositiveButton(R.string.common_pair) { _, _ ->
                activity.startActivity(Intent(context, PairActivity::class.java))
                // The settings activity is finished after the pairing screen is started, so it
                // does not stay in the back stack.
                activity.finish()
            }
            setNegativeButton(R.string.common_cancel, null)
            show()
        }
    }
}
