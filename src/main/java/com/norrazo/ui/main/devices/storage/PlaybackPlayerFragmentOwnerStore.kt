/*
 * Returns the ViewModelStore of whatever ownerProducer yields. The cast throws when that object is
 * not a ViewModelStoreOwner.
 */
package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PlaybackPlayerFragmentOwnerStore(private val ownerProducer: Function0<Any?>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") val viewModelStore =
            (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
        return viewModelStore
    }
}
