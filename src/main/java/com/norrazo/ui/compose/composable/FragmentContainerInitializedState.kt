/*
 * Factory for a mutable Boolean state that starts out false on every call.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FragmentContainerInitializedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
