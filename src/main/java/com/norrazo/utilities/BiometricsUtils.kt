/*
 * Runs a user check and reports the outcome through two callbacks. When the device can
 * authenticate with a biometric or screen-lock credential, a system prompt is shown. Otherwise a
 * password dialog appears, and the typed password is checked by posting a login request with the
 * stored email. The caller supplies only the activity and the onError and onSuccess callbacks;
 * which branch runs depends on the device status.
 */
package com.norrazo.utilities

import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.norrazo.R
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.users.UserLoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun authenticateUserUsingBiometrics(fragmentActivity: FragmentActivity, onError: () -> Unit, onSuccess: () -> Unit) {
    val biometricManager = BiometricManager.from(fragmentActivity)
    // canAuthenticate returns a status code. Only BIOMETRIC_SUCCESS leads to the system prompt;
    // any other status, such as no hardware or nothing enrolled, falls through to the password
    // dialog.
    when(biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL or BiometricManager.Authenticators.BIOMETRIC_STRONG)){
        BiometricManager.BIOMETRIC_SUCCESS -> {
            // Biometric Authenticator is available
            val executor = ContextCompat.getMainExecutor(fragmentActivity)
            // Using the main executor means onSuccess and onError run on the UI thread, so callers
            // can update views directly.
            val biometricPrompt = BiometricPrompt(fragmentActivity, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        onSuccess()
                    }

                    // The library calls this once for each rejected attempt while the prompt stays
                    // open, so onError can fire several times in one session.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        onError()
                    }
                })
            // No negative button is set because the library forbids one when DEVICE_CREDENTIAL is
            // among the allowed authenticators. The authenticator set matches the one checked
            // above.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(fragmentActivity.getString(R.string.app_name))
                .setSubtitle("")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL or BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build()

            biometricPrompt.authenticate(promptInfo)
        }
        else -> {
            //Manually enter pin or password to view
            val builder = AlertDialog.Builder(fragmentActivity, R.style.AlertDialogTheme)
            builder.setTitle(fragmentActivity.getString(R.string.show_account_password))
            val enterPassword = EditText(fragmentActivity)
            val padding = fragmentActivity.resources.getDimensionPixelSize(R.dimen.padding_medium)
            enterPassword.setPadding(padding, padding, padding, padding)
            enterPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            builder.setView(enterPassword)
            // On confirm, the stored email becomes the login email, or an empty string if none is
            // saved. It is sent with the typed password, so a correct password is proven by a
            // successful login.
            builder.setPositiveButton(R.string.confirm) { _, _ ->
                val map = mutableMapOf<String, String>()
                map["email"] = SharedPreferenceUtils.email ?: ""
                map["password"] = enterPassword.text.toString()
                getUserRetrofitService().postUserLogin(map).enqueue(object : Callback<UserLoginResponse> {
                    override fun onResponse(
                        call: Call<UserLoginResponse>,
                        response: Response<UserLoginResponse>
                    ) {
                        val res = response.body()
                        // Success needs all three conditions: an HTTP 2xx status, a parsed body,
                        // and no error field in that body. A 200 response whose body carries an
                        // error still leads to onError.
                        if (response.isSuccessful && res != null && res.error == null) {
                            onSuccess()
                        } else {
                            onError()
                        }
                    }

                    // Network or parsing failures also end in onError, so the caller sees a single
                    // failure path.
                    override fun onFailure(call: Call<UserLoginResponse>, t: Throwable) {
                        onError()
                    }
                })
            }
            // Cancel only dismisses the dialog and calls neither callback.
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.show()
        }
    }
}
