/*
 * Click handler that sets the shared showSheet state to true; nothing here sets it back to false.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.runtime.MutableState

private class ShieldConfigViewShowSheetAction(private val showSheet: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showSheet.value = true
    }
}
