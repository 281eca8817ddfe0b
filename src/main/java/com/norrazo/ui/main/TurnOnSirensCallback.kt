package com.norrazo.ui.main

import com.norrazo.network.models.CloudGeneralResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

//the LiveData goes back to false when turning the sirens on did not succeed
class TurnOnSirensCallback : Callback<CloudGeneralResponse> {
    override fun onResponse(
            call: Call<CloudGeneralResponse>,
            response: Response<CloudGeneralResponse>
    ) {
        // A successful response posts true, meaning sirens on; any HTTP error status restores
        // false.
        MainRepository.optimisticPanicLiveData.postValue(response.isSuccessful)
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.e(t, "We failed to turn on the sirens")
        // A network or parsing failure also restores false, undoing the optimistic on state.
        MainRepository.optimisticPanicLiveData.postValue(false)
    }
}
