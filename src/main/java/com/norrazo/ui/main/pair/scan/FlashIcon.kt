/*
 * Shows a white flash icon, on or off to match the shared flash state, and redraws whenever that
 * state changes.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.norrazo.R

@Composable
internal fun FlashIcon(flash: MutableState<Boolean>) {
    Icon(
        painter = painterResource(id = if (flash.value) R.drawable.ic_flash_on else R.drawable.ic_flash_off),
        contentDescription = null,
        tint = Color.White
    )
}
