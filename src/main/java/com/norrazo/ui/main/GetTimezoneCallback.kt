/*
 * Stores the user-params timezone in MainRepository.timezone and retries failed requests with a
 * rising counter.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.users.UserParams

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class GetTimezoneCallback(
        private val retries: Int,
        private val isFetch: Boolean
) : Callback<UserParams> {

    override fun onResponse(call: Call<UserParams>, response: Response<UserParams>) {
        // A null body or user also sets the timezone to null.
        MainRepository.timezone.value = response.body()?.user?.timezone
    }

    override fun onFailure(call: Call<UserParams>, t: Throwable) {

        // From a first call with 0, failures retry with counts 1 to 5. The failure seen at 5
        // clears the timezone, which makes six attempts.
        if (retries >= 5) {
            MainRepository.timezone.value = null
        } else {
            Timber.d("Retrying the fetch...")
            MainRepository.getTimezone(isFetch, retries + 1)
        }
    }

}
