/*
 * Moves forward from the location page. It stores the address and country in the sign-up view
 * model and, when the address is blank, uses the country as the location's address. It then
 * reports the current page to onNext.
 */
package com.norrazo.ui.signup

internal class LocationNextAction(
    private val fragment: SignUpNewLocationFragment,
    private val addressState: androidx.compose.runtime.State<String>,
    private val countryState: androidx.compose.runtime.State<String>
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.setAddress(addressState.value)
        fragment.viewModel.setCountry(countryState.value)

        // Blank covers both empty and whitespace-only text, such as "  ".
        if (addressState.value.isNullOrBlank()) {
            fragment.locationViewModel.setAddress(countryState.value)
        }

        fragment.navigationCallback.onNext(fragment.currentPage)
    }
}
