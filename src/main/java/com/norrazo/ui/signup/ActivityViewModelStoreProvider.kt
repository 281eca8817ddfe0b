/*
 * Returns the hosting activity's ViewModelStore when invoked, so the fragment shares
 * activity-scoped ViewModels; requireActivity fails if the fragment is detached.
 */
package com.norrazo.ui.signup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
