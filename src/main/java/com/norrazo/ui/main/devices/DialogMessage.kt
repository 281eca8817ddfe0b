/*
 * Composable that shows the second element of a dialog triple, its message, as text.
 */
package com.norrazo.ui.main.devices

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DialogMessage(private val dialog: Triple<String, String, () -> Unit>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(dialog.second)
    }
}
