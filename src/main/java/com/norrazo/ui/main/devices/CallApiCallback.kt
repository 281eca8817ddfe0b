/*
 * Handles the result of an admin API call made from SystemSettingsActivity. Every outcome clears
 * the shared dialog state and then shows a success or failure toast, and onCompleted runs only
 * when the HTTP response is successful.
 */
package com.norrazo.ui.main.devices

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.norrazo.R
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallApiCallback(
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
    private val activity: SystemSettingsActivity,
    private val onCompleted: () -> Unit
) : Callback<TUTKGeneralResponse> {
    override fun onResponse(
        call: Call<TUTKGeneralResponse>,
        response: Response<TUTKGeneralResponse>
    ) {
        // onResponse also runs for non-2xx HTTP codes, so response.isSuccessful is checked
        // before the success path.
        openDialog.value = null
        if (!response.isSuccessful) {
            Toast.makeText(activity, R.string.msg_admin_action_fail, Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(activity, R.string.title_admin_action_success, Toast.LENGTH_SHORT).show()
        // This is called last and only on success, so the caller's follow-up never runs after an
        // error response or a network failure.
        onCompleted()
    }

    /**
     * Retrofit calls this for transport errors or exceptions, so it reports failure without
     * invoking onCompleted.
     */
    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
        openDialog.value = null
        Toast.makeText(activity, R.string.msg_admin_action_fail, Toast.LENGTH_SHORT).show()
    }
}
