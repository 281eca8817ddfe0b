/*
 * Handles the user-params request. A successful response stores the params and their timezone, a
 * user without a locale may get a default one, and failures are retried. onComplete runs once at
 * the end, either here or through setDefaultLocale.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.users.UserParams

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class GetUserParamsCallback(
        private val autoSetLocaleIfEmpty: Boolean,
        private val onComplete: () -> Unit,
        private val retries: Int
) : Callback<UserParams> {

    override fun onResponse(call: Call<UserParams>, response: Response<UserParams>) {
        val userParams = response.body()

        // An error response leaves the stored values unchanged.
        if (response.isSuccessful) {
            MainRepository.userParams.value = userParams
            MainRepository.timezone.value = userParams?.user?.timezone
        }

        Timber.d("Got user params, timezone is ${userParams?.user?.timezone}")

        // Set a default locale when the user has none
        if (userParams?.user != null && userParams.user?.locale == null && autoSetLocaleIfEmpty) {
            MainRepository.setDefaultLocale(onComplete)
        } else {
            onComplete()
        }
    }

    override fun onFailure(call: Call<UserParams>, t: Throwable) {

        Timber.d(t)

        // The bound is inclusive. From 0, retries run with counts 1 to 6, and the failure at 6
        // calls onComplete.
        if (retries <= 5) {
            Timber.d(t, "We're going to retry getting the params")
            MainRepository.getUserParams(autoSetLocaleIfEmpty, retries + 1, onComplete)
        } else {
            onComplete()
        }

    }

}
