/*
 * Supplies the purchase-update listener for the billing client, as a singleton function object
 * that can serve directly as a lazy initializer. Each listener it builds only logs the reported
 * response code, followed by a fixed legend of code names, and ignores the purchases list.
 */
package com.norrazo.ui.main.subscriptions

import com.android.billingclient.api.PurchasesUpdatedListener
import timber.log.Timber

internal object PurchasesUpdatedListenerFactory: () -> PurchasesUpdatedListener {
    override fun invoke(): PurchasesUpdatedListener {
        return PurchasesUpdatedListener { purchasesResult, purchases ->
            Timber.i("SubLogs: Purchases error ${purchasesResult.responseCode}" +
                "\nSERVICE_TIMEOUT = -3;" +
                "\nFEATURE_NOT_SUPPORTED = -2;" +
                "\nSERVICE_DISCONNECTED = -1;" +
                "\nOK = 0;" +
                "\nUSER_CANCELED = 1;" +
                "\nSERVICE_UNAVAILABLE = 2;" +
                "\nBILLING_UNAVAILABLE = 3;" +
                "\nITEM_UNAVAILABLE = 4;" +
                "\nDEVELOPER_ERROR = 5;" +
                "\nERROR = 6;" +
                "\nITEM_ALREADY_OWNED = 7;" +
                "\nITEM_NOT_OWNED = 8;")
        }
    }
}
