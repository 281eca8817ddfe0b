/*
 * Composable that shows the given hint string as Text. Modifier.padding with a single value insets
 * it by paddingMedium on all four sides.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norrazo.ui.compose.paddingMedium

internal class SettingsInformationSwitchHintText(private val hint: String): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = hint,
            modifier = Modifier.padding(paddingMedium)
        )
    }
}
