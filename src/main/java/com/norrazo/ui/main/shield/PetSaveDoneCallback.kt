/*
 * Handles a save result: success moves the page to SUCCESS, while failure restores the page state
 * captured before saving and shows a long error toast.
 */
package com.norrazo.ui.main.shield

import android.widget.Toast
import com.norrazo.R

class PetSaveDoneCallback(private val activity: PetMinderActivity,
                          private val currentPageState: PetMinderPageState): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.viewModel.changePageState(PetMinderPageState.SUCCESS)
        } else {
            activity.viewModel.changePageState(currentPageState)
            Toast.makeText(activity, R.string.msg_update_settings_fail_1, Toast.LENGTH_LONG).show()
        }
    }
}
