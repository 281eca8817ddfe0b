/*
 * Stamps each request passing through this OkHttp interceptor with an app version header and, when
 * setAuthToken is true, with auth headers before sending it on. Any exception raised while
 * building or sending is turned into a synthetic response rather than thrown.
 */
package com.norrazo.network

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.WebAccessUtils
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class SwannServiceInterceptor(
    private val setAuthToken: Boolean = true
) : Interceptor {
    /**
     * Resolved once at construction to setAuthTokens or a no-op, so intercept never checks the
     * flag.
     */
    private val authTokenMethod = if (setAuthToken) this::setAuthTokens else { _: Request.Builder -> }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()

        return try {
            newRequestBuilder.addHeader("x-app-version", "droid-4.9.6")
            authTokenMethod.invoke(newRequestBuilder)
            chain.proceed(newRequestBuilder.build())
        } catch (e: Exception) {
            val error = mapErrorToMessage(e)
            // The fallback carries code 999, the original request and the exception text in braces
            // as its body, so callers get a failed response instead of an exception.
            return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(999).message(error).body(ResponseBody.create(null, "{${e}}")).build()
        }
    }

    private fun setBearerToken(newRequestBuilder: Request.Builder) {
        val bearerToken = SharedPreferenceUtils.getAccessToken()

        if (!bearerToken.isNullOrBlank()) {
            newRequestBuilder.addHeader(
                "Authorization",
                "Bearer $bearerToken"
            )
        }
    }

    internal fun setAuthTokens(newRequestBuilder: Request.Builder) {
        val authToken = WebAccessUtils.getAuthToken(NorraZoApplication.context.getString(R.string.swann_service_basekey))

        // Each header is added only for a non-blank value, so either may be sent alone.
        if (!authToken.isNullOrBlank()) {
            newRequestBuilder.addHeader(
                "x-auth-token",
                authToken
            )
        }

        val bearerToken = SharedPreferenceUtils.getAccessToken()

        if (!bearerToken.isNullOrBlank()) {
            newRequestBuilder.addHeader(
                "Authorization",
                "Bearer $bearerToken"
            )
        }
    }
}
