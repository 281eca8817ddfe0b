/*
 * Supplies the view model factory for a lookup by asking the owner lambda at call time. An owner
 * that offers its own default factory wins; otherwise the fragment's default factory is used. The
 * owner is resolved again on every call and never stored.
 */
package com.norrazo.ui.main.pair.xm

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class PairWifiFragmentViewModelFactoryProducer(
    private val ownerProducer: () -> Any,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        val factoryPromise = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        // Falls back to this fragment's factory when the owner exposes no default factory of its
        // own, so a factory is always returned.
        return factoryPromise ?: fragment.defaultViewModelProviderFactory
    }
}
