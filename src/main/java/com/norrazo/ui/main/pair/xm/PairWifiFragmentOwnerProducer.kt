/*
 * Wraps one fixed fragment as a no-argument function, so every call returns that same fragment.
 */
package com.norrazo.ui.main.pair.xm

import androidx.fragment.app.Fragment

/**
 * Returns the given fragment unchanged, for use as an owner producer.
 */
class PairWifiFragmentOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
