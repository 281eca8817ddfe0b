/*
 * Posts a string map to "subscriptions" and parses the reply as OptOutResponseBody.
 */
package com.norrazo.network.services

import com.norrazo.network.models.subscriptions.OptOutResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OptOutRetrofitService {

    @POST("subscriptions")
    fun getSubscriptions(@Body map: Map<String, String?>?): Call<OptOutResponseBody>

}
