/*
 * Handles the reply to the request that deletes a device's PetMinder audio: a "success" result
 * clears the audio path in the activity's view model, and anything else shows an error toast.
 */
package com.norrazo.ui.main.shield

import android.widget.Toast

import com.norrazo.R
import com.norrazo.network.models.shield.PetMinderAudioResponse
import com.norrazo.utilities.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/*****************
 * IOT Callback classes
 ******************/

/**
 * This is the callback for the IOT call to delete the PetMinder audio path
 *
 */
class PetMinderAudioDeleteCallback(
    private val activity: PetMinderAudioActivity
) : Callback<PetMinderAudioResponse> {
    override fun onResponse(call: Call<PetMinderAudioResponse>, response: Response<PetMinderAudioResponse>) {
        response.body().let {
            // A null body also goes to the else branch, because it?.result is then null and cannot
            // equal "success".
            if(it?.result == "success") {
                activity.viewModel.clearAudioPath()
            } else {
                Utils.displayGeneralErrorToast()
            }
        }
    }

    override fun onFailure(call: Call<PetMinderAudioResponse>, t: Throwable) {
        // Transport failures are logged first, then a short toast is shown using the activity as
        // context.
        Timber.e(t)
        Toast.makeText(activity, R.string.general_error, Toast.LENGTH_SHORT).show()
    }
}
