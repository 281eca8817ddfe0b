/*
 * Only logs the reply or the failure and reports nothing back, so callers cannot tell whether the
 * change took effect.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetOsdConfigCallback : Callback<RSGeneralResponseBody> {
    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        // This logs even when the body is null, as it is for an HTTP error status.
        Timber.i("RSAPILogs: Set OSD Config ${response.body()}")
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Set OSD Config FAILED $t")
    }
}
