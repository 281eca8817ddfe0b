/*
 * Row content for one country entry. It shows the string that Utils.getCountryPhoneCodeFlagAndName
 * builds from the stored code, drawn in the theme's onSurface color so it stays readable on the
 * menu surface.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.norrazo.utilities.Utils

internal class PhoneNumberCountryItemTitle(private val countryCode: String): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = Utils.getCountryPhoneCodeFlagAndName(countryCode),
            color = MaterialTheme.colors.onSurface
        )
    }
}
