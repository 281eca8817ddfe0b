package com.norrazo.utilities

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.NorraZoApplication
import timber.log.Timber

class ErrorUtils {
    companion object {

        /**
         * No error occurred. If we get this code, everything has gone smoothly
         */
        const val NO_ERROR: Int = 0

        /**
         * Error occurred in the network layer or the servers are down.
         * The actual returned error code is -1
         */
        const val NETWORK_ERROR: Int = -1

        /**
         * Unknown error occurred. There is either an undiscovered bug or a new code being send with no documentation.
         */
        const val UNKNOWN_ERROR: Int = -2

        /**
         * Access token is provided is either expired, invalid or has been blacklisted
         */
        const val INVALID_ACCESS_TOKEN: Int = 905

        /**
         * Provied MFA token has expired
         */
        const val MFA_TOKEN_HAS_EXPIRED: Int = 1104

        /**
         * User account doesn't exist
         */
        const val USER_DOES_NOT_EXIST: Int = 938

        /**
         * Invalid ID or password
         */
        const val INVALID_ID_OR_PASSWORD: Int = 966

        /**
         * The current password given is incorrect
         */
        const val CURRENT_PASSWORD_IS_INVALID: Int = 967

        /**
         * The email used to create this account hasn't been verified
         */
        const val EMAIL_NOT_VERIFIED: Int = 970

        /**
         * The new password is not valid
         */
        const val NEW_PASSWORD_INVALID: Int = 1015

        /**
         * This account has been locked
         */
        const val ACCOUNT_HAS_BEEN_LOCKED: Int = 1198

        /**
         * A valid email wasn't provided
         */
        const val VALID_EMAIL_REQUIRED: Int = 1038

        /**
         * Validate status code and show error to user if there is an error
         *
         * @param errorCode The error code passed in
         * @param container The view container to show snackbar error message if necessary
         *
         * @return True if there is no error, false otherwise
         */
        fun displayAndCheckHasNoError(errorCode: Int?, container: ViewGroup?): Boolean {

            // Without a container nothing can be shown, so only the success check is made.
            if (container == null) {
                return checkHasNoError(errorCode)
            }

            // Null and NO_ERROR both count as success; every other code returns false, including
            // UNKNOWN_ERROR and any code not listed, which return false silently with no message.
            when (errorCode) {
                null -> return true
                NO_ERROR -> return true
                NETWORK_ERROR -> networkError(container)
                // Each known server code maps to one string resource shown in a long Snackbar on
                // the given container.
                INVALID_ACCESS_TOKEN -> displayError(R.string.msg_invalid_token, container)
                USER_DOES_NOT_EXIST -> displayError(R.string.login_error_account_not_exist, container)
                INVALID_ID_OR_PASSWORD -> displayError(R.string.login_error_credential, container)
                // VALID_EMAIL_REQUIRED has no branch here, so it shows nothing and falls through
                // to false, unlike the Toast variant.
                CURRENT_PASSWORD_IS_INVALID -> displayError(R.string.error_967, container)
                EMAIL_NOT_VERIFIED -> displayError(R.string.login_error_verify_email, container)
                NEW_PASSWORD_INVALID -> displayError(R.string.error_1015, container)
                MFA_TOKEN_HAS_EXPIRED -> displayError(R.string.error_1104, container)
                ACCOUNT_HAS_BEEN_LOCKED -> displayError(R.string.login_error_locked, container)
            }

            return false
        }

        /**
         * Toast counterpart of displayAndCheckHasNoError; it needs no view, so it also works when
         * no container is available.
         */
        fun displayAndCheckHasNoErrorToast(errorCode: Int?, context: Context): Boolean {
            when (errorCode) {
                null -> return true
                NO_ERROR -> return true
                // This overload posts its Toast with the application context rather than the given
                // one.
                NETWORK_ERROR -> networkError()
                INVALID_ACCESS_TOKEN -> displayError(R.string.msg_invalid_token, context)
                USER_DOES_NOT_EXIST -> displayError(R.string.login_error_account_not_exist, context)
                INVALID_ID_OR_PASSWORD -> displayError(R.string.login_error_credential, context)
                CURRENT_PASSWORD_IS_INVALID -> displayError(R.string.error_967, context)
                EMAIL_NOT_VERIFIED -> displayError(R.string.login_error_verify_email, context)
                NEW_PASSWORD_INVALID -> displayError(R.string.error_1015, context)
                MFA_TOKEN_HAS_EXPIRED -> displayError(R.string.error_1104, context)
                ACCOUNT_HAS_BEEN_LOCKED -> displayError(R.string.login_error_locked, context)
                // Reuses the credential message rather than having its own string.
                VALID_EMAIL_REQUIRED -> displayError(R.string.login_error_credential, context)
            }

            // Any code not handled above, shown or not, ends here as a failure.
            return false
        }

        /**
         * Check whether a status code means there is no error
         *
         * @param errorCode The error code passed in
         *
         * @return True if there is no error, false otherwise
         */
        fun checkHasNoError(errorCode: Int?): Boolean {

            // True without error, a missing code also counts as no error
            if (errorCode == NO_ERROR || errorCode == null) {
                // Same success rule as the display methods, but it never shows anything to the
                // user.
                return true
            }

            return false
        }

        /**
         * Display an error to the user using a Snackbar.
         *
         * @param errorMessage The resource ID of the error message
         * @param container The ViewGroup container to show the error of
         */
        fun displayError(@StringRes errorMessage: Int, container: ViewGroup?) {
            // A null container quietly shows nothing; no fallback Toast is raised.
            container?.let {
                Snackbar.make(container, errorMessage, Snackbar.LENGTH_LONG).show()
            }
        }
        fun displayError(errorMessage: String, container: ViewGroup?) {
            container?.let {
                Snackbar.make(container, errorMessage, Snackbar.LENGTH_LONG).show()
            }
        }
        fun displayError(errorMessage: String, context: Context) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }
        /**
         * The resource ID is resolved by Toast itself against the given context.
         */
        fun displayError(@StringRes errorMessage: Int, context: Context) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }

        fun networkError() {
            // Uses the application context so it can be called without an Activity or view.
            Toast.makeText(NorraZoApplication.getContext(), R.string.network_error, Toast.LENGTH_LONG).show()
        }

        /**
         * Display network error to the user
         *
         * @param container Snackbar container
         */
        fun networkError(container: ViewGroup?) {
            container?.let {
                Snackbar.make(container, R.string.network_error, Snackbar.LENGTH_LONG).show()
            }
        }

        /**
         * The throwable is logged even when the container is null and nothing is shown.
         */
        fun networkError(container: ViewGroup?, t: Throwable) {
            container?.let {
                networkError(container)
            }
            Timber.e(t)
        }

        /**
         * Display network error to the user with retry capabilities
         *
         * @param container Snackbar container
         * @param retryFunction The function to retry
         */
        fun networkError(container: ViewGroup?, retryFunction: () -> Unit) {
            // LENGTH_INDEFINITE keeps the message up until the user taps retry or it is dismissed
            // or replaced, so the retry stays available.
            container?.let {
                Snackbar.make(container, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.common_retry) {
                            retryFunction()
                        }
                        .show()
            }
        }

        /**
         * The throwable may be null here; it is still passed to Timber.
         */
        fun networkError(container: ViewGroup?, t: Throwable?, retryFunction: () -> Unit) {
            container?.let {
                Snackbar.make(container, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.common_retry) {
                            retryFunction()
                        }
                        .show()
            }
            Timber.e(t)
        }

        /**
         * The argument is captured when the Snackbar is built and passed unchanged on every retry
         * tap.
         */
        fun networkError(container: ViewGroup?, t: Throwable, retryFunction: (Any) -> Unit, retryArgument: Any) {
            container?.let {
                Snackbar.make(container, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.common_retry) {
                            retryFunction(retryArgument)
                        }
                        .show()
            }
            Timber.e(t)
        }

        /**
         * Display server error to the user
         *
         * @param container Snackbar container
         */
        fun serverError(container: ViewGroup?) {
            container?.let {
                Snackbar.make(container, R.string.server_error, Snackbar.LENGTH_LONG).show()
            }
        }

        /**
         * Like the network variant, logging happens whether or not a message could be shown.
         */
        fun serverError(container: ViewGroup?, t: Throwable) {
            container?.let {
                serverError(container)
            }
            Timber.e(t)
        }

        /**
         * Display server error to the user with retry capabilities
         *
         * @param container Snackbar container
         * @param retryFunction The function to retry
         */
        fun serverError(container: ViewGroup?, retryFunction: () -> Unit) {
            // Stays on screen until acted on or replaced, so the retry stays reachable.
            container?.let {
                Snackbar.make(container, R.string.server_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.common_retry) {
                            retryFunction()
                        }
                        .show()
            }
        }

        fun serverError(container: ViewGroup?, t: Throwable?, retryFunction: () -> Unit) {
            container?.let {
                Snackbar.make(container, R.string.server_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.common_retry) {
                            retryFunction()
                        }
                        .show()
            }
            Timber.e(t)
        }

        /**
         * The same retryArgument is handed to retryFunction each time retry is tapped.
         */
        fun serverError(container: ViewGroup?, t: Throwable, retryFunction: (Any) -> Unit, retryArgument: Any) {
            container?.let {
                Snackbar.make(container, R.string.server_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.common_retry) {
                            retryFunction(retryArgument)
                        }
                        .show()
            }
            Timber.e(t)
        }
    }
}
