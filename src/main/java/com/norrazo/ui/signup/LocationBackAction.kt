/*
 * Back handler that reports the fragment's current page to its navigation callback's onBack.
 */
package com.norrazo.ui.signup

internal class LocationBackAction(private val fragment: SignUpNewLocationFragment) : () -> Unit {

    override fun invoke() {
        fragment.navigationCallback.onBack(fragment.currentPage)
    }
}
