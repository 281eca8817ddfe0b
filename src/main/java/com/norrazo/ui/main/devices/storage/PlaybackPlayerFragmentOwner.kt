/*
 * Returns the fragment it was built with, for use as a ViewModel owner producer.
 */
package com.norrazo.ui.main.devices.storage

import androidx.fragment.app.Fragment

class PlaybackPlayerFragmentOwner(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
