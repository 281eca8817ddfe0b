/*
 * Click handler for one country row. It closes the menu, then passes the country code at its index
 * to the selection callback.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.runtime.MutableState

internal class PhoneNumberCountryItemClick(
    private val onCountrySelected: (String) -> Unit,
    private val countryCodes: List<String>,
    private val index: Int,
    private val expanded: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        // The flag is cleared before the list lookup, so an index outside countryCodes throws only
        // after the menu has already been closed.
        expanded.value = false
        onCountrySelected(countryCodes[index])
    }
}
