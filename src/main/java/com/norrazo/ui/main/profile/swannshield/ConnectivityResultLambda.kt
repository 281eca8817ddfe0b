package com.norrazo.ui.main.profile.swannshield

import android.widget.Toast
import com.norrazo.R

/**
 * Callback function to handle the result of a connectivity check.
 * @param activity to show the toast
 * @see ShieldActivity
 */
class ConnectivityResultLambda(private val activity: ShieldActivity) {
    /**
     * A true result shows nothing; only a failed check shows the long connectivity toast.
     */
    operator fun invoke(result: Boolean) {
        // If the check failed, show an error message:
        if (!result) {
            Toast.makeText(
                activity,
                R.string.connectivity_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
