/*
 * Lazily supplies the host activity's default ViewModel factory; invoking it before the fragment
 * is attached makes requireActivity throw.
 */
package com.norrazo.ui.main.pair.scan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PairScanActivityViewModelFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
