/*
 * Holds the state of the change-email screen: the new and confirmation addresses the UI enters,
 * plus a pending flag with three values. A change runs in two asynchronous Retrofit steps:
 * checkEmailAvailability asks the server whether the address is taken, and only a definite "not
 * taken" answer leads on to changeEmailAddress. The flag is false while those requests run, true
 * once the server accepts the change, and null when idle or after any failure. Every failure path
 * shows a toast before resetting the flag to null.
 */
package com.norrazo.ui.main.profile

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.users.UserAvailabilityResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeEmailViewModel : ViewModel() {

    /**
     * Created without an initial value, so newEmail has no value until setNewEmail is first
     * called; the setters use value, which LiveData only allows on the main thread.
     */
    private val mutableNewEmail by lazy { MutableLiveData<String>() }
    val newEmail: LiveData<String> get() = mutableNewEmail

    fun setNewEmail(newEmail: String) {
        this.mutableNewEmail.value = newEmail
    }

    private val mutableConfirmEmail by lazy { MutableLiveData<String>() }
    val confirmEmail: LiveData<String> get() = mutableConfirmEmail

    fun setConfirmEmail(confirmEmail: String) {
        this.mutableConfirmEmail.value = confirmEmail
    }

    private val mutableEmailVerificationPending by lazy { MutableLiveData<Boolean?>(null) }
    val emailVerificationPending: LiveData<Boolean?> get() = mutableEmailVerificationPending

    fun setEmailVerificationPending(verificationPending: Boolean?) {
        this.mutableEmailVerificationPending.value = verificationPending
    }

    fun checkEmailAvailability(email: String, context: Context) {
        // Marking false before the request lets observers tell a running check apart from the idle
        // null state.
        setEmailVerificationPending(false)
        getUserRetrofitService()
            .getEmailAvailability(email)
            .enqueue(object : Callback<UserAvailabilityResponse> {
                override fun onResponse(call: Call<UserAvailabilityResponse>,
                                        response: Response<UserAvailabilityResponse>) {
                    val responseBody = response.body()
                    // Comparing with false means a null body (an error status or an unparsable
                    // reply) takes the else branch and shows the "email exists" message.
                    if (responseBody?.isExist == false) {
                        changeEmailAddress(email, context)
                    } else {
                        Toast.makeText(
                            context,
                            R.string.register_email_exists,
                            Toast.LENGTH_LONG
                        ).show()
                        setEmailVerificationPending(null)
                    }
                }

                override fun onFailure(call: Call<UserAvailabilityResponse>, t: Throwable) {
                    Toast.makeText(context, R.string.change_email_address_failed, Toast.LENGTH_LONG)
                        .show()
                    setEmailVerificationPending(null)
                }

            })
    }

    /**
     * Public, so a caller can skip the availability check; the address is sent as a map under the
     * key Email.
     */
    fun changeEmailAddress(email: String, context: Context) {
        getUserRetrofitService()
            .changeEmailAddress(mapOf("Email" to email))
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>,
                                        response: Response<CloudGeneralResponse>) {
                    val responseBody = response.body()
                    // A missing body or a status that is not true counts as failure; only true
                    // sets the flag that means verification is pending.
                    if (responseBody?.status == true) {
                        setEmailVerificationPending(true)
                    } else {
                        Toast.makeText(
                            context, R.string.change_email_address_failed, Toast.LENGTH_LONG
                        ).show()
                        setEmailVerificationPending(null)
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Toast.makeText(context, R.string.change_email_address_failed, Toast.LENGTH_LONG)
                        .show()
                    setEmailVerificationPending(null)
                }

            })
    }
}
