/*
 * Supplies the hosting activity's default ViewModel factory on demand, so it must be invoked only
 * after the fragment is attached.
 */
package com.norrazo.ui.signup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
