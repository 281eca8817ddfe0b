/*
 * Turns a contacts update call into exactly one of two callbacks. Both an unsuccessful reply and a
 * transport failure are logged, with the status code and body error or the throwable, before
 * onError runs.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.CloudGeneralResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class UpdateContactsCallback(
    private val onError: () -> Unit,
    private val onDone: () -> Unit
) : Callback<CloudGeneralResponse> {

    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        // An HTTP error status or an error field in the body counts as failure.
        if (!response.isSuccessful || response.body()?.error != null) {
            Timber.e("Update Contacts failed ${response.code()} ${response.body()?.error}")
            onError()
        } else {
            // This branch is reached only with a 2xx status and no error in the body.
            onDone()
        }
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.e("Update Contacts failed $t")
        // Transport failures end in the same onError as server errors, so callers see one failure
        // path.
        onError()
    }
}
