/*
 * Expands the bottom sheet when invoked and can be used as a () -> Unit click handler. expand()
 * suspends, so it runs in a coroutine launched on the given scope, and invoke returns before the
 * sheet finishes opening.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetExpandAction(
    private val scope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) : () -> Unit {
    override operator fun invoke() {
        scope.launch { bottomSheetScaffoldState.bottomSheetState.expand() }
    }
}
