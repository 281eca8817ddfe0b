package com.norrazo.ui.main.modes

import android.content.Context
import android.widget.Toast

import com.norrazo.R

/**
 * onAllSuccessful callback from SaveModeDevices: shows a failure toast on unsuccessful update and
 * invokes [onCompleted].
 */
internal class ModesEditOnAllSuccessful(
    private val context: Context,
    private val onCompleted: () -> Unit
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) {
            Toast.makeText(context, R.string.mode_edit_failed, Toast.LENGTH_SHORT).show()
        }

        // Runs whether or not the save succeeded, so the caller is released after a failure as
        // well as after a success.
        onCompleted()
    }
}
