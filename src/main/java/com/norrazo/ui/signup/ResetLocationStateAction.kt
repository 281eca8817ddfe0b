/*
 * Puts the fragment's location view model state back to ApiState.UNSPECIFIED, for any caller that
 * takes a plain () -> Unit callback.
 */
package com.norrazo.ui.signup

import com.norrazo.network.ApiState

internal class ResetLocationStateAction(private val fragment: SignUpNewLocationFragment) : () -> Unit {

    override fun invoke() {
        fragment.locationViewModel.setLocationState(ApiState.UNSPECIFIED)
    }
}
