package com.norrazo.ui.main.shield

import com.norrazo.network.models.tutk.TUTKGeneralResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Empty Tutk general callback class
 * This callback is to help with Tutk call, the result itself is not important
 */
class EmptyTutkGeneralCallback : Callback<TUTKGeneralResponse> {
    /**
     * The TUTK request is fire-and-forget, so neither a response nor an error status is acted on.
     */
    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
        // no-op
    }

    /**
     * Network failures are dropped without logging or user feedback.
     */
    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
        // no-op
    }
}
