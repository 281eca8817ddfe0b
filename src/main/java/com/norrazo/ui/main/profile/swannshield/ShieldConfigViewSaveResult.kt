/*
 * Callback for a Shield config save result: a validated result closes the activity, and any other
 * result shows a short general error toast and leaves the screen open.
 */
package com.norrazo.ui.main.profile.swannshield

import android.widget.Toast
import com.norrazo.R

internal class ShieldConfigViewSaveResult(private val activity: ShieldActivity) : (Boolean) -> Unit {
    override fun invoke(isValidated: Boolean) {
        if (isValidated) {
            activity.finish()
        } else {
            Toast.makeText(
                activity,
                R.string.general_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
