/*
 * Writes the current active flag to the debug log through Timber.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState
import timber.log.Timber

private fun logActiveState(active: MutableState<Boolean>) {
    Timber.d("The value of active is ${active.value}")
}
