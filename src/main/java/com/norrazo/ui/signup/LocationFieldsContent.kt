/*
 * Lays out the address form, in order from the top: four text fields, a country card that opens a
 * dropdown, a find-my-location button and a confirm button. The field and country values arrive as
 * read-only State objects held elsewhere. Edits are not written here; each field hands new text to
 * an action object built with the fragment. The dropdown's open flag is local composition state,
 * shared by the card's click, the menu's dismiss and the dropdown content. The confirm action is
 * given the five State objects themselves, not their current values.
 */
package com.norrazo.ui.signup

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.TextFieldInput

// Address fields, country picker and location buttons of the new-location sign-up page.
internal class LocationFieldsContent(
    private val streetAddressState: androidx.compose.runtime.State<String>,
    private val fragment: SignUpNewLocationFragment,
    private val suburbState: androidx.compose.runtime.State<String>,
    private val cityState: androidx.compose.runtime.State<String>,
    private val postcodeState: androidx.compose.runtime.State<String>,
    private val countryState: androidx.compose.runtime.State<String>,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>
) {

    /**
     * Runs inside a composition like a composable function. Each recomposition reads the five
     * states again and builds new field actions and a new location-button lambda.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Each field shows its state's current value, and typing reaches the fragment only
            // through its action, so the text shown changes only if that state is updated.
            TextFieldInput(
                modifier = Modifier
                    .fillMaxWidth(),
                value = streetAddressState.value,
                hint = stringResource(id = R.string.registration_address_hint),
                onValueChange = AddressChangedAction(fragment)
            )

            TextFieldInput(
                modifier = Modifier
                    .fillMaxWidth(),
                value = suburbState.value,
                hint = stringResource(id = R.string.registration_suburb_hint),
                onValueChange = SuburbChangedAction(fragment)
            )

            TextFieldInput(
                modifier = Modifier
                    .fillMaxWidth(),
                value = cityState.value,
                hint = stringResource(id = R.string.registration_city_hint),
                onValueChange = CityChangedAction(fragment)
            )

            TextFieldInput(
                modifier = Modifier
                    .fillMaxWidth(),
                value = postcodeState.value,
                hint = stringResource(id = R.string.registration_postcode_hint),
                onValueChange = PostcodeChangedAction(fragment)
            )

            ColumnSpacerLarge()

            // The menu is placed relative to this Box, so it opens from the card's top-start
            // corner.
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // Whether the country dropdown is open
                val expanded = remember { mutableStateOf(false) }

                // remember keyed on expanded keeps one toggle action across recompositions. The
                // key stays the same because expanded is itself remembered.
                SwannCard(
                    modifier = Modifier
                        .clickable(onClick = remember(expanded) { ToggleDropdownAction(expanded) })
                ) {
                    // CountryCardContent is given the Box scope and the country state, and is
                    // invoked at once to draw the card's body.
                    CountryCardContent.newInstance(this@Box, countryState)()
                }

                // The menu shows while the flag is true; its dismiss action works on the same
                // flag. The fixed 300 dp height caps how tall the country list can grow.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = remember(expanded) { DismissDropdownAction(expanded) },
                    modifier = Modifier
                        .height(300.dp)
                ) {
                    // DropdownContent gets the flag along with the fragment and country state, so
                    // it can read and change whether the menu is open.
                    DropdownContent.newInstance(fragment, expanded, countryState)()
                }
            }

            ColumnSpacerLarge()
            Divider()
            ColumnSpacerLarge()

            // The click passes the fragment and the launcher, which takes a String and returns a
            // Boolean result, to requestLocationUpdate.
            TextButton(
                { requestLocationUpdate(fragment, launcher) },
                modifier = Modifier.fillMaxWidth(),
                content = findMyLocationButtonContent
            )

            FillColumn()

            // An Int argument means percent: the corners are rounded by 40 percent of the button's
            // shorter side.
            val shape = RoundedCornerShape(40)
            // Passing the State objects rather than their values lets the action read whatever the
            // fields hold when it runs.
            Button(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = saveLocationAction(fragment, streetAddressState, suburbState, cityState, postcodeState, countryState),
                shape = shape,
                content = confirmButtonText
            )
        }
    }
}
