/*
 * Sets the shared show-sheet state to false, so composables reading it recompose with that value.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.runtime.MutableState

/**
 * Hides the bottom sheet.
 */
internal class DismissSheet(private val showSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSheet.value = false
    }
}
