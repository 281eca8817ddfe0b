/*
 * Warns the user before applying the Wi-Fi setup. Only Confirm calls the view model's
 * setNetworkConfig, and Cancel dismisses with no change.
 */
package com.norrazo.ui.main.pair.rs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.norrazo.R

class WiFiSetupWarningDialog(private val context: Context, private val activity: PairRaySharpActivity) : () -> Unit {

    override fun invoke() {
        // The dialog is themed from the passed context, while its title and message strings come
        // from the activity.
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(activity.getString(R.string.rs_pair_wifi_setup_warning_dialog_title))
        builder.setMessage(activity.getString(R.string.rs_pair_wifi_setup_warning_dialog_message))
        builder.setNegativeButton(R.string.bt_cancel, null)
        builder.setPositiveButton(R.string.confirm) { _, _ ->
            activity.viewModel.setNetworkConfig()
        }
        builder.show()
    }
}
