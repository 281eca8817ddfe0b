package com.norrazo.ui.main

import com.norrazo.network.models.CloudGeneralResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

//the LiveData goes back to true when turning the sirens off did not succeed
class TurnOffSirensCallback : Callback<CloudGeneralResponse> {
    override fun onResponse(
            call: Call<CloudGeneralResponse>,
            response: Response<CloudGeneralResponse>
    ) {
        // A successful response posts false, meaning sirens off; any HTTP error status restores
        // true.
        MainRepository.optimisticPanicLiveData.postValue(!response.isSuccessful)
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.e(t, "We failed to turn off the sirens")
        // A network or parsing failure also restores true, undoing the optimistic off state.
        MainRepository.optimisticPanicLiveData.postValue(true)
    }
}
