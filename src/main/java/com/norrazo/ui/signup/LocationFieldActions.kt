/*
 * Gives the sign-up location fields their callbacks and slot contents as named classes. Each
 * change action writes one field of the fragment's location view model, the dropdown actions flip
 * or clear a shared expanded flag, and the card and menu read or set the country.
 * saveLocationAction trims the street, suburb and "city postcode" parts, drops the empty ones and
 * joins the rest with commas. For example, "1 Main St", an empty suburb, "Springfield" and "12345"
 * give "1 Main St, Springfield 12345", while all-blank fields store null. That address and the
 * country then go to LocationNextAction.
 */
package com.norrazo.ui.signup

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.ui.compose.paddingMedium
import java.util.Locale

// The actions of the address fields on the new-location sign-up page (LocationFieldsContent).

internal class AddressChangedAction(private val fragment: SignUpNewLocationFragment) : (String) -> Unit {
    /**
     * Each change action holds the fragment, not the view model, and reads locationViewModel when
     * called, so writes go to whichever view model the fragment holds at that moment.
     */
    override fun invoke(s: String) = fragment.locationViewModel.setStreetAddress(s)
}

internal class SuburbChangedAction(private val fragment: SignUpNewLocationFragment) : (String) -> Unit {
    override fun invoke(s: String) = fragment.locationViewModel.setSuburb(s)
}

internal class CityChangedAction(private val fragment: SignUpNewLocationFragment) : (String) -> Unit {
    override fun invoke(s: String) = fragment.locationViewModel.setCity(s)
}

internal class PostcodeChangedAction(private val fragment: SignUpNewLocationFragment) : (String) -> Unit {
    override fun invoke(s: String) = fragment.locationViewModel.setPostcode(s)
}

/**
 * Flipping the flag lets one tap open a closed menu and close an open one.
 */
internal class ToggleDropdownAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}

/**
 * Setting the flag to false instead of toggling means a dismiss on an already closed menu keeps it
 * closed.
 */
internal class DismissDropdownAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}

/** The country card shows the chosen country and a drop-down arrow. */
internal class CountryCardContent private constructor(private val countryState: State<String>) {
    @Composable
    operator fun invoke() {
        // weight(1f) gives the country name the spare width, which keeps the arrow at the end of
        // the card.
        Row(Modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
            Text(countryState.value, Modifier.weight(1f))
            Icon(Icons.Filled.ArrowDropDown, null)
        }
    }

    companion object {
        fun newInstance(scope: BoxScope, countryState: State<String>) = CountryCardContent(countryState)
    }
}

/** One menu item per country name; picking one sets it and closes the menu. */
internal class DropdownContent private constructor(
    private val fragment: SignUpNewLocationFragment,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Every pick sets the country and clears expanded, so the menu closes after each
        // selection.
        countryNames().forEach { name ->
            DropdownMenuItem(onClick = {
                fragment.locationViewModel.setCountry(name)
                expanded.value = false
            }) { Text(name) }
        }
    }

    companion object {
        fun newInstance(fragment: SignUpNewLocationFragment, expanded: MutableState<Boolean>, countryState: State<String>) =
            DropdownContent(fragment, expanded)

        /**
         * Maps each ISO country code to its display name in the default locale, then sorts. For
         * example, "FR" becomes "France" under an English locale. sorted uses plain String order,
         * not locale collation, and the list is rebuilt every time the menu composes.
         */
        fun countryNames() = Locale.getISOCountries().map { Locale("", it).displayCountry }.sorted()
    }
}

/**
 * Hands the launcher straight to the fragment's getUserCurrentLocation, which does the lookup.
 */
internal fun requestLocationUpdate(fragment: SignUpNewLocationFragment, launcher: ManagedActivityResultLauncher<String, Boolean>) =
    fragment.getUserCurrentLocation(launcher)

/**
 * Confirm: the typed fields make the address ("street, suburb, city postcode"), which goes on with
 * the country as the location of the new account, or as the profile's new location (which reads the
 * location view model's address).
 */
internal fun saveLocationAction(
    fragment: SignUpNewLocationFragment,
    streetAddressState: State<String>,
    suburbState: State<String>,
    cityState: State<String>,
    postcodeState: State<String>,
    countryState: State<String>,
): () -> Unit = {
    val address = listOf(streetAddressState.value, suburbState.value, "${cityState.value} ${postcodeState.value}")
        .map { it.trim() }.filter { it.isNotEmpty() }.joinToString(", ")
    fragment.locationViewModel.address.value = address.ifBlank { null }
    LocationNextAction(fragment, androidx.compose.runtime.mutableStateOf(address), countryState)()
}
