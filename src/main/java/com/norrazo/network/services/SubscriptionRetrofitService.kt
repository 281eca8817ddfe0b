/*
 * Retrofit calls for listing subscriptions, the free-trial promotion, benefits, creation,
 * cancellation and device assignment. Paths start with a slash, so they resolve from the base
 * URL's host root. Two POSTs force a JSON Content-Type header, and getBenefits takes its headers
 * on each call.
 */
package com.norrazo.network.services

import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.network.models.subscriptions.SubscriptionPromoResponseBody
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface SubscriptionRetrofitService {

    @GET("/subscriptions")
    fun getSubscriptions(): Call<SubscriptionsResponseBody>

    /**
     * A POST that carries no body; the reply is read as a promotion model.
     */
    @POST("/promo/android")
    fun getFreeTrialPromotion(): Call<SubscriptionPromoResponseBody>

    @GET("/benefits")
    fun getBenefits(@HeaderMap headerList: Map<String, String>): Call<SubscriptionBenefitResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/android/subscriptions")
    fun createSubscription(@Body request: CreateSubscriptionRequestBody): Call<CloudGeneralResponse>

    /**
     * The id fills the {id} path segment; for example, 42 gives /subscriptions/42.
     */
    @DELETE("/subscriptions/{id}")
    fun cancelSubscription(@Path("id") id: Int?): Call<CloudGeneralResponse>

    /**
     * The map body lets a caller send arbitrary string fields, including null values, to the same
     * {id} path.
     */
    @Headers("Content-Type: application/json")
    @POST("/subscriptions/{id}/device")
    fun setSubscribingDevice(
        @Path("id") id: Int?,
        @Body request: Map<String, String?>
    ): Call<CloudGeneralResponse>

}
