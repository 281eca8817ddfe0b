/*
 * Shows the email-verification step of sign-up under a toolbar titled with the sign_up string.
 */
package com.norrazo.ui.signup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norrazo.R
import com.norrazo.databinding.ActivitySignUpVerifyEmailBinding
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.ToolbarUtils

class SignUpVerifyEmailActivity : AppCompatActivity() {

    private val binding by lazy { ActivitySignUpVerifyEmailBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.applySystemBarPadding()

        ToolbarUtils.setActionToolbar(supportActionBar, R.string.sign_up)

        // Done closes the screen without setting a result, returning to whatever screen started
        // it.
        binding.signUpVerifyEmailDone.setOnClickListener { finish() }
    }
}
