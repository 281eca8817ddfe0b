/*
 * Builds and shows a themed warning dialog that asks the user to confirm before the Wi-Fi network
 * configuration is applied.
 */
package com.norrazo.ui.main.pair.xm

import android.content.Context
import androidx.appcompat.app.AlertDialog

import com.norrazo.R

internal class ShowWifiWarningDialog(
    private val context: Context,
    private val fragment: PairWifiFragment,
    private val viewModel: PairWifiViewModel
) {
    operator fun invoke() {
        AlertDialog.Builder(context, R.style.AlertDialogTheme).apply {
            setTitle(fragment.getString(R.string.rs_pair_wifi_setup_warning_dialog_title))
            setMessage(fragment.getString(R.string.rs_pair_wifi_setup_warning_dialog_message))
            setNegativeButton(R.string.bt_cancel,null)
            // Only the confirm button calls setNetworkConfig. Cancel has a null listener, so it
            // just dismisses the dialog.
            setPositiveButton(R.string.confirm){
                _,_ ->
                viewModel.setNetworkConfig()
            }
        }.show()
    }
}
