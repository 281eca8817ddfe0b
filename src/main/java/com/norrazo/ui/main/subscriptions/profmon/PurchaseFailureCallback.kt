/*
 * Handles a failed subscription purchase by logging the code and message and clearing the shared
 * processing flag, which ends the busy state.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.norrazo.R
import timber.log.Timber

class PurchaseFailureCallback(
    private val isProcessingPurchase: MutableState<Boolean>,
    private val fragment: SubscriptionsProfmonConfirmFragment,
) : (String, Int) -> Unit {
    override fun invoke(errorMessage: String, errorCode: Int) {
        Timber.e("SubLogs: Profmon purchase failed code: $errorCode message: $errorMessage")
        isProcessingPurchase.value = false
        // Negative codes are only logged. A detached fragment has no context, so the toast is
        // skipped.
        if (errorCode >= 0)
            fragment.context?.let {
                Toast.makeText(
                    it,
                    fragment.getString(R.string.subscriptions_profmon_purchase_error, errorCode),
                    Toast.LENGTH_LONG
                ).show()
            }
    }
}
