/*
 * Supplies the hosting activity's default ViewModel factory to callers that want a factory
 * producer. requireActivity throws if the fragment is not attached, so invoke only after
 * attachment.
 */
package com.norrazo.ui.main.devices.storage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PlaybackPlayerFragmentActivityFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") val defaultViewModelProviderFactory =
            fragment.requireActivity().defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
