/*
 * Supplies the hosting activity's ViewModelStore, so ViewModels obtained through it are shared
 * with the activity; invoke only while the fragment is attached.
 */
package com.norrazo.ui.main.devices.storage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PlaybackPlayerFragmentActivityStore(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") val viewModelStore =
            fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}
