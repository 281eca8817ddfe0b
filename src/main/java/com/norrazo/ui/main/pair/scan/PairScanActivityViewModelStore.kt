/*
 * Lazily supplies the host activity's ViewModelStore, so it must only be invoked once the fragment
 * is attached.
 */
package com.norrazo.ui.main.pair.scan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PairScanActivityViewModelStore(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
