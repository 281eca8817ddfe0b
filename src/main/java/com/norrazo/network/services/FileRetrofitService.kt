/*
 * Downloads from absolute URLs through @Url and returns a raw ResponseBody, so no converter parses
 * the bytes; one variant adds per-request headers.
 */
package com.norrazo.network.services

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface FileRetrofitService {

    @GET
    fun downloadRx(@Url url: String?): Observable<ResponseBody>

    @GET
    fun downloadRx(@Url url: String?, @HeaderMap header: Map<String, String>?): Observable<ResponseBody>

    @GET
    fun download(@Url url: String?): Call<ResponseBody>
}
