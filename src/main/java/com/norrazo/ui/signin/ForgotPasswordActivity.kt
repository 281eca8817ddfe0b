/*
 * Collects an email address, checks it locally and sends a password reset request to the user
 * service, closing the screen only when the server reports no error. onCreate sets up the layout,
 * toolbar and loading dialog, then wires the enter key and the send button so that both call
 * resetPassword. resetPassword validates the input, shows the dialog and queues an asynchronous
 * call. Its callbacks dismiss the dialog and then show a network error, show the server's error,
 * or show a success toast and finish. The dialog is created before the listeners are attached, so
 * it is initialised by the time any of them can fire.
 */
package com.norrazo.ui.signin

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.databinding.ActivityForgotPasswordBinding
import com.norrazo.network.userRetrofitService
import com.norrazo.network.models.users.UserForgotPasswordResponse
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Displays a screen to handle forgotten passwords.
 */
class ForgotPasswordActivity : AppCompatActivity() {
    /* Binding to avoid using findViewById() */
    private val binding by lazy {
        // The layout is inflated on first access, which happens in setContentView inside onCreate.
        ActivityForgotPasswordBinding.inflate(layoutInflater)
    }

    /* Progress Indicator Dialog */
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.applySystemBarPadding()
        ToolbarUtils.setActionToolbarWithBack(supportActionBar,
                getString(R.string.title_forgot_pwd))

        // This must stay before setListeners, because resetPassword reads the lateinit dialog and
        // would throw if it were still uninitialised.
        loadingDialog = LoadingDialog(this)
        setListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key, and the call then still falls
            // through to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Starts reset password process when user touches the button or hits enter
     */
    private fun setListeners() {
        /* If user hits enter on keyboard, reset password */
        binding.forgotPwEmail.setOnKeyListener { _, keyCode, event ->
            if (Utils.isEnterPressed(keyCode, event)) {
                resetPassword()
                // Returning true consumes the enter key, so it is not also handled as ordinary
                // input.
                return@setOnKeyListener true
            }
            // Any other key returns false, so normal typing reaches the field.
            return@setOnKeyListener false
        }

        /* Tapping on Send Password Reset button sends a password reset request */
        binding.forgotPwButton.setOnClickListener {
            resetPassword()
        }
    }

    /**
     * Sends a password reset request
     */
    private fun resetPassword() {
        Utils.hideKeyboard(this)
        binding.forgotPwEmail.clearFocus()

        /* Check validity of email */
        val email = binding.forgotPwEmail.text?.trim()
        // Trimming comes first, so null text or "   " (which trims to empty) both get the
        // blank-email message.
        if (email.isNullOrBlank()) {
            Snackbar.make(binding.forgotPwContainer, R.string.user_email_blank, Snackbar.LENGTH_SHORT).show()
            return
        } else if (Utils.isEmailInvalid(email.toString())) {
            Snackbar.make(binding.forgotPwContainer, R.string.user_email_incorrect,
                    Snackbar.LENGTH_SHORT).show()
            return
        }

        /* API call to reset user password */
        val jsonMap = LinkedHashMap<String, String>().apply {
            put("email", email.toString())
        }

        // The dialog is shown before the request is queued, and each callback below dismisses it
        // first.
        loadingDialog.show(true)
        userRetrofitService.postForgotPassword(jsonMap).enqueue(
            object : Callback<UserForgotPasswordResponse> {
                override fun onFailure(call: Call<UserForgotPasswordResponse>, t: Throwable) {
                    loadingDialog.dismiss()
                    ErrorUtils.networkError(binding.forgotPwContainer, t)
                }

                override fun onResponse(call: Call<UserForgotPasswordResponse>,
                                        response: Response<UserForgotPasswordResponse>) {
                    loadingDialog.dismiss()
                    if (response.isSuccessful) {
                        // An HTTP success can still carry an error code in the body, and a missing
                        // body passes a null code. The screen closes only when the helper reports
                        // no error.
                        if (ErrorUtils.displayAndCheckHasNoError(response.body()?.error?.code,
                                        binding.forgotPwContainer)) {
                            Toast.makeText(this@ForgotPasswordActivity,
                                    getString(R.string.forgot_pw_success),
                                    Toast.LENGTH_LONG).show()
                            // After the toast, closing the activity returns the user to the
                            // previous screen.
                            finish()
                        }
                    } else {
                        // A non-success HTTP status is reported with the same generic network
                        // error, without a Throwable.
                        ErrorUtils.networkError(binding.forgotPwContainer)
                    }
                }
            }
        )
    }

}
