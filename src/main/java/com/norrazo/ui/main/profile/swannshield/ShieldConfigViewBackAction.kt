/*
 * Back handler with three outcomes: without any Shield devices it closes the screen at once; with
 * validated information it saves the config and lets ShieldConfigViewSaveResult decide whether to
 * close; otherwise it shows a dialog that blocks leaving.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.appcompat.app.AlertDialog
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository

internal class ShieldConfigViewBackAction(
    private val activity: ShieldActivity,
    private val informationValidated: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (CapabilityRepository.anyShieldDevices().not()) {
            activity.finish()
        } else if (informationValidated) {
            activity.viewModel.setShieldConfig(ShieldConfigViewSaveResult(activity))
        } else {
            AlertDialog.Builder(
                activity,
                R.style.AlertDialogTheme
            ).setMessage(R.string.subscriptions_profmon_block_back)
                .setNeutralButton(R.string.skip_for_now) { _, _ ->
                    activity.finish()
                }
                .setPositiveButton(R.string.common_ok, null)
                .show()
        }
    }
}
