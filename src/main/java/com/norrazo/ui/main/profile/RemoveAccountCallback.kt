/*
 * Handles the result of the delete-account request made from ProfileActivity. Both outcomes first
 * dismiss the activity's loading dialog. A transport failure or a non-success HTTP status shows a
 * short network-error toast and leaves the screen open. On success, a confirmation dialog is
 * shown, and its confirm button sets RESULT_OK and finishes the activity so the calling screen can
 * react.
 */
package com.norrazo.ui.main.profile

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.norrazo.R
import com.norrazo.network.models.users.UserDelete
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RemoveAccountCallback(private val activity: ProfileActivity) : Callback<UserDelete> {
    override fun onFailure(
        call: Call<UserDelete>,
        t: Throwable
    ) {
        activity.loadingDialog.dismiss()
        Toast.makeText(
            activity,
            R.string.network_error,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    override fun onResponse(
        call: Call<UserDelete>,
        response: Response<UserDelete>
    ) {
        activity.loadingDialog.dismiss()
        // True only for HTTP status 200 to 299; the UserDelete body is not read.
        if (response.isSuccessful) {
            val alertDialog = AlertDialog.Builder(activity,
                R.style.AlertDialogTheme).apply {
                // With back and outside taps disabled, the confirm button is the only way out, so
                // RESULT_OK is always set before finishing.
                setCancelable(false)
                setTitle(R.string.delete_account)
                // The message differs depending on whether Cognito is enabled.
                setMessage(if (SharedPreferenceUtils.isCognitoEnabled()) R.string.delete_account_response_hint_2 else R.string.delete_account_response_hint)
                setPositiveButton(R.string.common_confirm) { _, _ ->
                    activity.apply {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            alertDialog.show()
        } else {
            Toast.makeText(
                activity,
                R.string.network_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
