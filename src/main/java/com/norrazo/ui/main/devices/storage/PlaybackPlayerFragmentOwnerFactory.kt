/*
 * Resolves the ViewModel factory for whatever ownerProducer returns. It prefers that owner's own
 * default factory and falls back to the given fragment's default factory.
 */
package com.norrazo.ui.main.devices.storage

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class PlaybackPlayerFragmentOwnerFactory(private val ownerProducer: Function0<Any?>, private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer.invoke()
        val viewModelProviderFactory: ViewModelProvider.Factory? = if (owner is HasDefaultViewModelProviderFactory) {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") owner.defaultViewModelProviderFactory
        } else {
            null
        }
        // The fragment's factory is used when the owner lacks HasDefaultViewModelProviderFactory
        // or reports a null factory.
        return if (viewModelProviderFactory != null) {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") viewModelProviderFactory
        } else {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") fragment.defaultViewModelProviderFactory
        }
    }
}
