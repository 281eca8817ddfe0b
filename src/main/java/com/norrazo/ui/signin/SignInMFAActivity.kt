/*
 * Runs the second, one-time-password step of sign-in, starting from an MFA token and email passed
 * in the launching intent. A six-digit code typed by the user is posted with the token to the
 * confirm endpoint; on success the access token and profile are saved and the activity finishes
 * with RESULT_OK. Resend posts only the token and, once it succeeds, locks the resend button
 * behind a three-minute countdown. An expired code, reported by the server or found in onResume,
 * opens a dialog whose only button finishes the activity. During each request a progress indicator
 * takes the place of the button that started it.
 */
package com.norrazo.ui.signin

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.databinding.ActivitySignInMfaBinding
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.users.MFALoginConfirmResponse
import com.norrazo.network.models.users.MFAOTPResendResponse
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedHashMap

class SignInMFAActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys; a missing MFA_TOKEN makes onCreate finish at once.
         */
        const val MFA_TOKEN = "mfa_token"
        const val EMAIL = "email"
    }

    private val binding: ActivitySignInMfaBinding by lazy {
        ActivitySignInMfaBinding.inflate(layoutInflater)
    }
    /**
     * Assigned only after the null check in onCreate, and read by both the verify and resend
     * requests.
     */
    private lateinit var mfaToken: String

    /**
     * Set when the activity object is created; onResume compares the current time against it.
     */
    private var otpSentTime: Long = System.currentTimeMillis()

    /**
     * Holds the running resend countdown once startCountDownTimer has been called.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()
        // Returning here, before mfaToken is assigned and before any listener is set, means no
        // click can reach the uninitialised lateinit field.
        if (intent.getStringExtra(MFA_TOKEN) == null) {
            finish()
            return
        }
        mfaToken = intent.getStringExtra(MFA_TOKEN)!!

        ToolbarUtils.setActionToolbarWithBack(supportActionBar)

        // The EMAIL extra is asserted non-null, so launching with a token but no email throws
        // here.
        binding.signInMfaEmail.text = intent.getStringExtra(EMAIL)!!
        binding.signInMfaContainer.setOnClickListener {
            Utils.hideKeyboard(it)
            binding.signInMfaOtp.clearFocus()
        }

        binding.signInMfaVerify.setOnClickListener { verifyOTP() }
        binding.signInMfaResend.setOnClickListener { resendOTP() }

        // Enter on the OTP field submits and consumes the event; other keys return false so normal
        // typing still works.
        binding.signInMfaOtp.setOnKeyListener { v, keyCode, event ->
            if (Utils.isEnterPressed(keyCode, event)) {
                verifyOTP()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

    }

    override fun onResume() {
        super.onResume()
        // The OTP is valid for 15 minutes after it was sent
        if (System.currentTimeMillis() - 900000 > otpSentTime) {
            showExpiredOtp()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun verifyOTP() {
        Utils.hideKeyboard(binding.signInMfaContainer)
        binding.signInMfaOtp.clearFocus()
        val otp = binding.signInMfaOtp.text.toString()
        // Only the length is checked locally; for example "12345" shows the incorrect-OTP snackbar
        // and sends no request.
        if (otp.length != 6) {
            Snackbar.make(
                binding.signInMfaContainer,
                R.string.sign_in_mfa_incorrect_otp,
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }
        showLoading()
        // The request body carries the token and the typed code under the keys the server reads.
        val map = LinkedHashMap<String, String>().apply {
            put("MFAToken", mfaToken)
            put("Otp", otp)
        }
        getUserRetrofitService().mfaLoginConfirm(map)
            .enqueue(object : Callback<MFALoginConfirmResponse> {
                override fun onFailure(call: Call<MFALoginConfirmResponse>, t: Throwable) {
                    // The retry action offered for a network failure calls resendOTP, not
                    // verifyOTP.
                    ErrorUtils.networkError(binding.signInMfaContainer, t) {
                        resendOTP()
                    }
                    hideLoading()
                }

                override fun onResponse(
                    call: Call<MFALoginConfirmResponse>,
                    response: Response<MFALoginConfirmResponse>
                ) {
                    hideLoading()
                    // Read before the error checks, so a reply without a token and without a known
                    // error code still counts as an incorrect OTP below.
                    val accessToken = response.body()?.accessToken
                    // 1104 - Expired
                    if (response.body()?.error?.code == 1104) {
                        showExpiredOtp()
                        return
                    }
                    // 1103 - Incorrect OTP
                    if (response.body()?.error?.code == 1103 || accessToken == null) {
                        Snackbar.make(
                            binding.signInMfaContainer,
                            R.string.sign_in_mfa_incorrect_otp,
                            Snackbar.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // The token and profile are saved only when this helper returns true; any
                    // other error code is left to the helper.
                    if (ErrorUtils.displayAndCheckHasNoError(
                            response.body()?.error?.code,
                            binding.signInMfaContainer
                        )
                    ) {
                        SharedPreferenceUtils.setAccessToken(accessToken)
                        SharedPreferenceUtils.setUserProfile(response.body()?.profile)
                        // RESULT_OK tells the launching screen that sign-in completed.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
    }

    /** Expired OTP
     * 1. Dialog to inform expiration
     * 2. Finish activity manually to redo sign in process
     *
     */
    private fun showExpiredOtp() {
        // A response can arrive after the activity has started closing, so no dialog is built
        // then.
        if (isFinishing || isDestroyed) return
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        // Not cancelable, so the confirm button, which finishes the activity, is the only way out
        // and the user must restart sign-in.
        alertDialog.setCancelable(false)
        alertDialog.setTitle(R.string.mfa_title)
        alertDialog.setMessage(R.string.sign_in_mfa_expired_otp)
        alertDialog.setPositiveButton(R.string.confirm) { _, _ -> finish() }
        alertDialog.show()
    }

    private fun showLoading() {
        // Animates the swap; INVISIBLE keeps the button's space so the layout does not shift while
        // loading.
        TransitionManager.beginDelayedTransition(binding.signInMfaContainer)
        binding.signInMfaVerify.visibility = View.INVISIBLE
        binding.signInMfaProgress.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        // Returns early when the container is null; otherwise it reverses showLoading, bringing
        // back the verify button and removing the progress indicator.
        if (binding.signInMfaContainer == null) return

        TransitionManager.beginDelayedTransition(binding.signInMfaContainer)
        binding.signInMfaVerify.visibility = View.VISIBLE
        binding.signInMfaProgress.visibility = View.GONE
    }

    /**
     * Sends only the MFA token; on failure the retry action calls this method again.
     */
    private fun resendOTP() {
        Utils.hideKeyboard(binding.signInMfaContainer)
        binding.signInMfaOtp.clearFocus()
        showResendLoading()
        val map = LinkedHashMap<String, String>().apply {
            put("MFAToken", mfaToken)
        }
        getUserRetrofitService().mfaOTPResend(map)
            .enqueue(object : Callback<MFAOTPResendResponse> {
                override fun onFailure(call: Call<MFAOTPResendResponse>, t: Throwable) {
                    ErrorUtils.networkError(binding.signInMfaContainer, t) {
                        resendOTP()
                    }
                    hideResendLoading()
                }

                override fun onResponse(
                    call: Call<MFAOTPResendResponse>,
                    response: Response<MFAOTPResendResponse>
                ) {
                    hideResendLoading()
                    // 1104 - Expired
                    if (response.body()?.error?.code == 1104) {
                        showExpiredOtp()
                        return
                    }
                    if (ErrorUtils.displayAndCheckHasNoError(
                            response.body()?.error?.code,
                            binding.signInMfaContainer
                        )
                    ) {
                        Snackbar.make(
                            binding.signInMfaContainer,
                            getString(R.string.sign_in_mfa_sent),
                            Snackbar.LENGTH_LONG
                        ).show()
                        // The countdown starts only after a resend the server accepted.
                        startCountDownTimer()
                    }
                }
            })
    }

    private fun showResendLoading() {
        TransitionManager.beginDelayedTransition(binding.signInMfaContainer)
        binding.signInMfaResend.visibility = View.INVISIBLE
        binding.signInMfaResendProgress.visibility = View.VISIBLE
    }

    private fun hideResendLoading() {
        if (binding.signInMfaContainer == null) return

        TransitionManager.beginDelayedTransition(binding.signInMfaContainer)
        binding.signInMfaResend.visibility = View.VISIBLE
        binding.signInMfaResendProgress.visibility = View.GONE
    }

    private fun startCountDownTimer() {
        // Stays disabled until onFinish re-enables it three minutes later.
        binding.signInMfaResend.isEnabled = false
        // 180000 ms is three minutes, ticking about every 990 ms; for example 125000 ms left is
        // passed to convertTimeMillisToMinute for the button label.
        countDownTimer = object : CountDownTimer(180000L, 990L) {
            override fun onTick(millisUntilFinished: Long) {
                TransitionManager.beginDelayedTransition(binding.signInMfaContainer)
                binding.signInMfaResend.text =
                    getString(
                        R.string.sign_in_mfa_resend_count_down,
                        Utils.convertTimeMillisToMinute(millisUntilFinished)
                    )
            }

            override fun onFinish() {
                // Restores the plain resend label after the countdown text.
                binding.signInMfaResend.isEnabled = true
                binding.signInMfaResend.setText(R.string.sign_in_mfa_resend)
            }
        }.apply { start() }
    }
}
