/*
 * Supplies ViewModel creation extras: the given producer's result when it exists and returns
 * non-null, otherwise the activity's default creation extras.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
                                                owner.defaultViewModelCreationExtras
}
