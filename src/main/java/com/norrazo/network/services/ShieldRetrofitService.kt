/*
 * Retrofit calls for shield, pet and transcript resources on the cloud API. Every path starts with
 * a slash, so Retrofit resolves it from the host root and ignores any path in the base URL. Writes
 * return the shared cloud result body.
 */
package com.norrazo.network.services

import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.shield.GetPetResponse
import com.norrazo.network.models.shield.GetShieldResponse
import com.norrazo.network.models.shield.ShieldRequestBody
import com.norrazo.network.models.shield.TranscriptResponse
import com.norrazo.network.models.shield.UpdatePetRequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShieldRetrofitService {

    @GET("/shield")
    fun getShield(): Call<GetShieldResponse>

    @POST("/shield")
    fun setShield(@Body request: ShieldRequestBody): Call<CloudGeneralResponse>

    @GET("/pets")
    fun getPets(): Call<GetPetResponse>

    @POST("/pets")
    fun updatePets(@Body request: UpdatePetRequestBody): Call<CloudGeneralResponse>

    /**
     * Two overloads on one endpoint: one sends only the start query parameter, the other sends
     * both start and end.
     */
    @GET("/transcripts")
    fun getTranscripts(@Query("start") startTime: Long): Call<TranscriptResponse>

    @GET("/transcripts")
    fun getTranscripts(@Query("start") startTime: Long, @Query("end") endTime: Long): Call<TranscriptResponse>
}
