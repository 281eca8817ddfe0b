/*
 * Retrofit calls for user accounts, login, tokens, MFA, phone verification and contacts. Paths
 * have no leading slash, so they resolve relative to the base URL's own path. Most methods return
 * a Call that the caller must execute or enqueue. getRxUserProfile returns an RxJava Observable
 * and so needs an RxJava call adapter registered, and refreshAccessTokenDeferred is a suspend
 * function. Many methods take a loose string-map body, so its keys are not checked at compile
 * time.
 */
package com.norrazo.network.services

import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.subscriptions.ContactsRequestBody
import com.norrazo.network.models.subscriptions.ContactsResponseBody
import com.norrazo.network.models.users.MFALoginConfirmResponse
import com.norrazo.network.models.users.MFAOTPResendResponse
import com.norrazo.network.models.users.RefreshTokenResponse
import com.norrazo.network.models.users.UserAvailabilityResponse
import com.norrazo.network.models.users.UserChangePassword
import com.norrazo.network.models.users.UserCodeResponseBody
import com.norrazo.network.models.users.UserCreateRequest
import com.norrazo.network.models.users.UserDelete
import com.norrazo.network.models.users.UserForgotPasswordResponse
import com.norrazo.network.models.users.UserLoginResponse
import com.norrazo.network.models.users.UserLogoutResponse
import com.norrazo.network.models.users.UserParams
import com.norrazo.network.models.users.UserParamsRequestBody
import com.norrazo.network.models.users.UserProfile
import com.norrazo.network.models.users.UserRegistrationResponse
import com.norrazo.network.models.users.UserReverifyResponse
import com.norrazo.network.models.users.UserUpdateCustomisedFieldRequest
import com.norrazo.network.models.users.UserUpdateLocationRequest
import com.norrazo.network.models.users.UserUpdateMFAConsentRequest
import com.norrazo.network.models.users.UserUpdateRequest
import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.network.models.users.VerifyPhoneResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserRetrofitService {

    @PUT("user/changepassword")
    fun putChangePassword(@Body request: Map<String, String>): Call<UserChangePassword>

    @GET("user/profile")
    fun getUserProfile(): Call<UserProfile>

    /**
     * Same endpoint as getUserProfile but wrapped in an Observable, where a non-2xx status is
     * delivered through onError rather than as a body.
     */
    @GET("user/profile")
    fun getRxUserProfile(): Observable<UserProfile>

    @PUT("user/update")
    fun putUpdateUserProfile(@Body request: UserUpdateRequest): Call<UserUpdateResponse>

    /**
     * Overloads on one endpoint: the typed UserUpdateRequest, this free string map, and the
     * location, customised-field and MFA-consent variants below all PUT user/update, differing
     * only in the body they serialise.
     */
    @PUT("user/update")
    fun putUpdateUserProfile(@Body request: Map<String, String>): Call<UserUpdateResponse>

    @PUT("user/update")
    fun putUpdateUserLocation(@Body request: UserUpdateLocationRequest): Call<UserUpdateResponse>

    @PUT("user/update")
    fun putUpdateUserCustomisedField(@Body request: UserUpdateCustomisedFieldRequest): Call<UserUpdateResponse>

    /**
     * The only call here that takes the Authorization header as an argument; it sets that header
     * from token for this request.
     */
    @PUT("user/update")
    fun putUpdateMFAConsent(
        @Header("Authorization") token: String,
        @Body request: UserUpdateMFAConsentRequest
    ): Call<UserUpdateResponse>

    @PUT("user/reverify")
    fun putUserReverify(@Body request: Map<String, String>): Call<UserReverifyResponse>

    @GET("user/availability")
    fun getEmailAvailability(@Query("email") email: String): Call<UserAvailabilityResponse>

    @POST("user/create")
    fun postUserCreate(@Body request: UserCreateRequest): Call<UserRegistrationResponse>

    @POST("user/forgotpassword")
    fun postForgotPassword(@Body request: Map<String, String>): Call<UserForgotPasswordResponse>

    @GET("user/verifyphone")
    fun verifyPhone(@Query("phoneno") phoneNumber: String): Call<VerifyPhoneResponse>

    /**
     * Two overloads: with confirm the request adds ?confirm=true or ?confirm=false, and without it
     * the DELETE sends no query.
     */
    @DELETE("user/delete")
    fun deleteUser(@Query("confirm") confirm: Boolean): Call<UserDelete>

    @DELETE("user/delete")
    fun deleteUser(): Call<UserDelete>

    @GET("user/code")
    fun getUserCode(): Call<UserCodeResponseBody>

    /**
     * When refreshToken is null, Retrofit leaves out the refresh_token query, so the request goes
     * out as plain user/logout.
     */
    @GET("user/logout")
    fun getUserLogout(@Query("refresh_token") refreshToken: String?): Call<UserLogoutResponse>

    @POST("user/login")
    fun postUserLogin(@Body request: Map<String, String>): Call<UserLoginResponse>

    @GET("user/params")
    fun getUserParams(): Call<UserParams>

    @PUT("user/params")
    fun setUserParams(@Body request: UserParamsRequestBody): Call<CloudGeneralResponse>

    /**
     * Call form of the token refresh; the suspend variant below hits the same endpoint with the
     * same query.
     */
    @GET("user/refreshaccesstoken")
    fun refreshAccessToken(@Query("refresh_token") refreshToken: String): Call<RefreshTokenResponse>

    /**
     * Returns Response instead of the bare body, so HTTP error codes come back for the caller to
     * check with isSuccessful rather than being thrown; network failures still throw at the
     * suspend point.
     */
    @GET("user/refreshaccesstoken")
    suspend fun refreshAccessTokenDeferred(@Query("refresh_token") refreshToken: String): Response<RefreshTokenResponse>

    /**
     * Contacts sit under their own contacts path rather than user/, and they use typed request and
     * reply models.
     */
    @PUT("contacts")
    fun setContacts(@Body request: ContactsRequestBody): Call<CloudGeneralResponse>

    @GET("contacts")
    fun getContacts(): Call<ContactsResponseBody>

    @PUT("user/mfaloginconfirm")
    fun mfaLoginConfirm(@Body request: Map<String, String>): Call<MFALoginConfirmResponse>

    @PUT("user/mfaotpresend")
    fun mfaOTPResend(@Body request: Map<String, String>): Call<MFAOTPResendResponse>

    /**
     * The phone OTP calls and the email change reply with only the shared cloud result body.
     */
    @POST("user/verifyphoneotp")
    fun verifyPhoneOTP(@Body request: Map<String, String>): Call<CloudGeneralResponse>

    @POST("user/generatephoneotp")
    fun generatePhoneOTP(@Body request: Map<String, String>): Call<CloudGeneralResponse>

    @POST("user/email")
    fun changeEmailAddress(@Body request: Map<String, String>): Call<CloudGeneralResponse>
}
