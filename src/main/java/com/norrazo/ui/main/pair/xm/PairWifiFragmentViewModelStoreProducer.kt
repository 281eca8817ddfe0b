/*
 * Turns an owner lambda into a ViewModelStore supplier that resolves the owner on every call. View
 * models kept in the returned store live as long as that owner.
 */
package com.norrazo.ui.main.pair.xm

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PairWifiFragmentViewModelStoreProducer(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        // Throws ClassCastException if the producer returns something that is not a
        // ViewModelStoreOwner.
        owner as ViewModelStoreOwner
        // The cast above smart-casts owner, which lets viewModelStore be read without a second
        // cast.
        return owner.viewModelStore
    }
}
