/*
 * Fetches the activity list from "activities", either as a Call or from a suspend function.
 */
package com.norrazo.network.services

import com.norrazo.network.models.activities.ActivityList

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ActivitiesRetrofitService {

    /**
     * With the default null time, the "from" query parameter is dropped.
     */
    @GET("activities")
    fun getActivities(@Query("from") time: Long? = null): Call<ActivityList>

    @GET("activities")
    suspend fun getActivitiesDeferred(@Query("from") time: Long? = null): Response<ActivityList>
}
