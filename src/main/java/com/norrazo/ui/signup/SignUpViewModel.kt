/*
 * Keeps the fields of a sign-up form as LiveData, checks them, and registers the user. Setters
 * write into private MutableLiveData fields. The validators return a string resource id, or null
 * when a value is acceptable. verifyEmail records an email only after the server reports it is
 * free, and checkDNS drives a separate state that can show or skip a domain error. registerUser
 * reads the stored fields and posts them to the user service, so the first name, last name, email,
 * password, address and country must all be set first, or it reports false without sending
 * anything.
 */
package com.norrazo.ui.signup

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.ApiState
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.users.UserAvailabilityResponse
import com.norrazo.network.models.users.UserCreateCustomFieldsRequest
import com.norrazo.network.models.users.UserCreateEmailRequest
import com.norrazo.network.models.users.UserCreateRequest
import com.norrazo.network.models.users.UserRegistrationResponse
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.utilities.dns.DNSChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SignUpViewModel : ViewModel() {

    private val emailMutable by lazy { MutableLiveData<String?>() }
    val emailLiveData: LiveData<String?>
        get() = emailMutable

    fun setEmail(email: String) {
        // A new email clears any earlier DNS result, so an ERROR or a skipped error from the old
        // address does not carry over to the new one.
        dnsCheckApiState.value = ApiState.UNSPECIFIED

        emailMutable.value = email
    }

    private val firstNameMutable by lazy { MutableLiveData<String?>() }
    val firstNameLiveData: LiveData<String?>
        get() = firstNameMutable

    fun setFirstName(firstName: String) {
        firstNameMutable.value = firstName
    }

    private val lastNameMutable by lazy { MutableLiveData<String?>() }
    val lastNameLiveData: LiveData<String?>
        get() = lastNameMutable

    fun setLastName(lastName: String) {
        lastNameMutable.value = lastName
    }

    private val passwordMutable by lazy { MutableLiveData<String?>() }
    val passwordLiveData: LiveData<String?>
        get() = passwordMutable

    fun setPassword(password: String) {
        passwordMutable.value = password
    }

    private val confirmPasswordMutable by lazy { MutableLiveData<String?>() }
    val confirmPasswordLiveData: LiveData<String?>
        get() = confirmPasswordMutable

    fun setConfirmPassword(confirmPassword: String) {
        confirmPasswordMutable.value = confirmPassword
    }

    /**
     * Only a non-null blank name counts as invalid; null returns false, so callers that need a
     * value must check for null themselves, as isUserDetailsInvalid does.
     */
    fun isNameInvalid(name: String?): Boolean {
        if (name?.isBlank() == true) {
            return true
        }
        return false
    }

    fun isEmailInvalid(s: String?): Boolean {
        return isEmailInvalidErrorMessage(s) != null
    }

    /**
     * Returns the resource id of the first problem found, or null. A null input also yields null,
     * so a field the user has not touched shows no error.
     */
    fun isEmailInvalidErrorMessage(s: String?): Int? {
        if (s == null)
            return null

        if (s.isBlank()) {
            return R.string.user_email_blank
        }
        // A true result here means the address failed the utility's check, which leads to the
        // "incorrect" message.
        val validEmail = Utils.isEmailInvalid(s)

        if (validEmail) {
            return R.string.user_email_incorrect
        }
        return null
    }

    fun isPasswordInvalid(s: String?): Boolean {
        return isPasswordInvalidErrorMessage(s) != null
    }

    /**
     * The checks run in order: blank, then length, then the Utils rule. Accepted lengths are 6 to
     * 32 inclusive: 5 characters gives the length message, 33 also gives it, and 32 goes on to the
     * Utils check.
     */
    fun isPasswordInvalidErrorMessage(s: String?): Int? {
        if (s == null)
            return null

        if (s?.isBlank() == true) {
            return R.string.user_password_blank
        } else if ((s?.length ?: 0) < 6 || (s?.length ?: 0) >= 33) {
            return R.string.user_password_length_limit
        }
        val validPassword = Utils.isPasswordInvalid(s ?: "")
        if (validPassword) {
            return R.string.user_password_incorrect
        }
        return null
    }

    /**
     * Applies the same password rules to the confirmation text; matching against the password is
     * done by isConfirmPasswordInvalidErrorMessage.
     */
    fun isConfirmPasswordInvalid(s: String?): Boolean {
        return isPasswordInvalidErrorMessage(s) != null
    }

    fun isConfirmPasswordInvalidErrorMessage(s: String?): Int? {
        if (s == null)
            return null

        // Compares against the stored password, not a parameter, so setPassword must run first. If
        // no password is stored, any non-null confirmation gives the mismatch message.
        if (passwordMutable.value != s) {
            return R.string.msg_password_not_match
        }

        return null
    }

    fun isUserDetailsInvalid(firstName: String?, lastName: String?, email: String?, password: String?, confirmPassword: String?): Boolean {
        // Stops at the first failing condition. For example, valid fields with password "abc12345"
        // and confirmation "abc12346" pass every per-field check but fail the final equality test,
        // so the result is true.
        if (firstName.isNullOrBlank() || lastName.isNullOrBlank() || email.isNullOrBlank() || password.isNullOrBlank() || confirmPassword.isNullOrBlank() || isNameInvalid(firstName) || isNameInvalid(lastName) || isEmailInvalid(email) || isPasswordInvalid(password) || isConfirmPasswordInvalid(confirmPassword) || password != confirmPassword) {
            return true
        }

        return false
    }

    private val verifiedEmailMutable by lazy { MutableLiveData<String?>() }
    val verifiedEmailLiveData: LiveData<String?>
        get() = verifiedEmailMutable

    /**
     * Shows loading while the availability request runs and goes back to UNSPECIFIED on both
     * success and failure.
     */
    val userDetailsApiState by lazy { MutableLiveData<ApiState>(ApiState.UNSPECIFIED) }
    val userDetailsApiStateLiveData: LiveData<ApiState>
        get() = userDetailsApiState

    fun verifyEmail(email: String, onSuccess: () -> Unit) {
        fun postApiRequest() {
            userDetailsApiState.value = ApiState.LOADING
            getUserRetrofitService().getEmailAvailability(email).enqueue(object :
                    Callback<UserAvailabilityResponse> {
                // A network failure only clears the loading state: no message is shown and
                // onSuccess is not called.
                override fun onFailure(call: Call<UserAvailabilityResponse>, t: Throwable) {
                    userDetailsApiState.value = ApiState.UNSPECIFIED
                }

                override fun onResponse(call: Call<UserAvailabilityResponse>, response: Response<UserAvailabilityResponse>) {
                    userDetailsApiState.value = ApiState.UNSPECIFIED
                    // A missing body is treated as "already exists"
                    val isExist = response.body()?.isExist ?: true
                    // Only an explicit "not existing" answer records the email and continues the
                    // flow.
                    if (!isExist) {
                        verifiedEmailMutable.value = email
                        onSuccess()
                    } else {
                        Toast.makeText(NorraZoApplication.context, R.string.register_email_exists, Toast.LENGTH_LONG).show()
                    }
                }

            })
        }

        postApiRequest()
    }

    val address by lazy { MutableLiveData<String?>() }
    val addressLiveData: LiveData<String?>
        get() = address

    /**
     * postValue is usable from a background thread, but the value is applied later on the main
     * thread, so reading address right after this call can still return the old value.
     */
    fun setAddress(address: String?) {
        this.address.postValue(address)
    }

    /**
     * The country has a default, so registerUser can go ahead even if setCountry is never called.
     */
    private val countryMutable by lazy { MutableLiveData<String?>("United States") }
    val countryLiveData: LiveData<String?>
        get() = countryMutable

    fun setCountry(country: String) {
        countryMutable.value = country
    }

    private val agreedTosMutable by lazy { MutableLiveData(false) }
    val agreedTosLiveData: LiveData<Boolean>
        get() = agreedTosMutable

    fun setAgreedTos(agreedTos: Boolean) {
        agreedTosMutable.value = agreedTos
    }

    /**
     * Starts true; registerUser also falls back to true when this is null.
     */
    private val keepUpdatedMutable by lazy { MutableLiveData(true) }
    val keepUpdatedLiveData: LiveData<Boolean>
        get() = keepUpdatedMutable

    fun setKeepUpdated(keepUpdated: Boolean) {
        keepUpdatedMutable.value = keepUpdated
    }

    /**
     * Starts true and is sent as makeYourCommSafer, with the same fallback to true.
     */
    private val helpMutable by lazy { MutableLiveData(true) }
    val helpLiveData: LiveData<Boolean>
        get() = helpMutable

    fun setHelp(help: Boolean) {
        helpMutable.value = help
    }

    private val finishApiStateMutable by lazy { MutableLiveData(ApiState.UNSPECIFIED) }
    val finishApiStateLiveData: LiveData<ApiState>
        get() = finishApiStateMutable

    fun registerUser(context: Context, onDone: (Boolean) -> Unit) {
        // Names are trimmed before sending. The email and password are sent exactly as stored.
        val firstName = firstNameMutable.value?.trim()
        val lastName = lastNameMutable.value?.trim()
        val email = emailMutable.value
        val password = passwordMutable.value
        val address = this.address.value
        val country = countryMutable.value

        // onDone(false) is only called here. The network callbacks below call onDone only with
        // true, so a server or network failure does not reach onDone.
        if (firstName == null || lastName == null || email == null || address == null || country == null || password == null) {
            onDone(false)
            return
        }

        // The request has a single email of type "Primary" and a single address built by
        // Utils.getAddress. mfaConsent is always "No".
        val request = UserCreateRequest(
                firstName,
                lastName,
                listOf(
                        UserCreateEmailRequest(
                                type = "Primary",
                                value = email
                        )
                ),
                listOf(Utils.getAddress(address, country, context)),
                customFields = UserCreateCustomFieldsRequest(
                        stayInTouchWithSwann = keepUpdatedMutable.value ?: true,
                        makeYourCommSafer = helpMutable.value ?: true,
                        mfaConsent = "No"
                ),
                password = password)

        Timber.d("checkSignUp")

        // The loading state goes back to UNSPECIFIED in both callbacks, so the UI leaves loading
        // whatever the outcome.
        finishApiStateMutable.postValue(ApiState.LOADING)
        getUserRetrofitService().postUserCreate(request).enqueue(object : Callback<UserRegistrationResponse> {
            override fun onFailure(call: Call<UserRegistrationResponse>, t: Throwable) {
                Timber.d("checkSignUp onFailure $t")
                AnalyticsRepository.onRegistrationFailed()
                finishApiStateMutable.postValue(ApiState.UNSPECIFIED)
                ErrorUtils.networkError()
            }

            override fun onResponse(call: Call<UserRegistrationResponse>, response: Response<UserRegistrationResponse>) {
                finishApiStateMutable.postValue(ApiState.UNSPECIFIED)

                Timber.d("checkSignUp onResponse ${response.body()}")
                // The code is null when the body or its error is missing. ErrorUtils decides
                // whether that counts as success.
                val errorCode = response.body()?.error?.code

                if (ErrorUtils.displayAndCheckHasNoErrorToast(errorCode, context)) {
                    AnalyticsRepository.onRegistrationSucceeded()
                    // The email is saved only after a successful registration.
                    SharedPreferenceUtils.setEmail(email)
                    onDone(true)
                } else {
                    AnalyticsRepository.onRegistrationFailed()
                    ErrorUtils.networkError()
                }
            }

        })
    }


    /**
     * This state is separate from the other API states. ERROR is the value that drives
     * showDnsCheckError.
     */
    private val dnsCheckApiState: MutableLiveData<ApiState> = MutableLiveData(ApiState.UNSPECIFIED)
    fun dnsCheckState(): LiveData<ApiState> = dnsCheckApiState

    /**
     * Each call returns a new mapped LiveData, which is true only while the state is ERROR.
     */
    fun showDnsCheckError(): LiveData<Boolean> = dnsCheckState().map { it == ApiState.ERROR }
    fun skipDnsCheckError() {
        // Setting SUCCESS hides the domain error and lets the flow treat the domain as accepted
        // without checking it again.
        dnsCheckApiState.value = ApiState.SUCCESS
    }

    fun clearDnsCheckError() {
        dnsCheckApiState.value = ApiState.UNSPECIFIED
    }

    fun checkDNS(email: String?, onResult: (Boolean) -> Unit, onError: (Throwable?) -> Unit) {
        // This is set at once on the caller's thread. The results below use postValue because the
        // checker's callback may run on another thread.
        dnsCheckApiState.value = ApiState.LOADING

        DNSChecker
                .build {
                    // A null email is sent to the checker as an empty string.
                    email { email.orEmpty() }
                    // The checker expects a factory that returns the result handler
                    callback {
                        { result ->
                            if (result.isSuccess) {
                                // A successful result holding null or false counts as a failed
                                // domain: the state becomes ERROR and onResult gets false.
                                val isOk = result.getOrNull() == true

                                if (isOk) {
                                    dnsCheckApiState.postValue(ApiState.SUCCESS)
                                } else {
                                    dnsCheckApiState.postValue(ApiState.ERROR)
                                }
                                onResult(isOk)
                            } else if (result.isFailure) {
                                // A checker failure also sets ERROR, so the user sees the same
                                // error as for a rejected domain and can skip it with
                                // skipDnsCheckError.
                                dnsCheckApiState.postValue(ApiState.ERROR)
                                onError(result.exceptionOrNull())
                            }
                        }
                    }
                }
                .check()

    }
}
