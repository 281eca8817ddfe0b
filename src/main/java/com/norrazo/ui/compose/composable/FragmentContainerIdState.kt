/*
 * Factory for a mutable state seeded with View.generateViewId(), so each call generates a fresh
 * id.
 */
package com.norrazo.ui.compose.composable

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FragmentContainerIdState : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(View.generateViewId())
}
