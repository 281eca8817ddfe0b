/*
 * Opens the menu by setting the shared showMenu state to true and never resets it.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.runtime.MutableState

internal class WiFiMenuOpenAction(private val showMenu: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showMenu.value = true
    }
}
