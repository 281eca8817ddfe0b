/*
 * Both setters only assign into a Compose MutableState, which makes readers of that flag
 * recompose.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

// Writers of the top bar's menu flags, called by the menu actions.
internal fun setShowDropDownMenu(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setDisplayMenu(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
