/*
 * Retrofit endpoints for listing, inspecting and deleting clips.
 */
package com.norrazo.network.services

import com.norrazo.network.models.clips.ClipDetails
import com.norrazo.network.models.clips.ClipList
import com.norrazo.network.models.clips.DeleteAllClips
import com.norrazo.network.models.clips.DeleteClip

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query

interface ClipRetrofitService {
    /**
     * A null recorders value, the default, omits that query parameter and leaves only "dt".
     */
    @GET("clip/list")
    fun getClipList(@Query("dt") date: String?,
                    @Query("recorders") recorder: Int? = null): Call<ClipList>

    @GET("clip/details")
    fun getClipDetails(@Query("cid") clipId: String?): Call<ClipDetails>

    @DELETE("clip/delete")
    fun deleteClip(@Query("cid") clipId: String?): Call<DeleteClip>

    @HTTP(method = "DELETE", path = "clip/delete", hasBody = true)
    fun deleteMultipleClips(@Body body: Map<String, Array<String>>?): Call<DeleteClip>

    @DELETE("clip/deleteall")
    fun deleteAllClips(): Call<DeleteAllClips>
}
