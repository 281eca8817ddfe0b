/*
 * Opens the privacy policy link from a string resource in whatever app handles ACTION_VIEW.
 */
package com.norrazo.ui.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.norrazo.R
import timber.log.Timber

internal class PrivacyPolicyClick(private val activity: SignInActivity, private val context: Context) : () -> Unit {

    override fun invoke() {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.url_privacy_policy))))
        } catch (e: Exception) {
            // If launching fails, for example because no app can handle the link, the error is
            // logged and a long toast is shown.
            Timber.e(e)
            Toast.makeText(context, R.string.error_cannot_find_browser, Toast.LENGTH_LONG).show()
        }
    }
}
