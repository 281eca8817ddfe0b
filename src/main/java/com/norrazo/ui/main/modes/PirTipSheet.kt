/*
 * Bottom sheet that shows the PIR full-height setting. Dismissing the sheet hides that tip in the
 * home, away and night view models together.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable

@Composable
fun PirTipSheet(
    homeViewModel: ModesEditViewModel,
    awayViewModel: ModesEditViewModel,
    nightViewModel: ModesEditViewModel
) {
    // Because partial expansion is not skipped, the sheet can rest half-open before it expands
    // fully.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )
    // Dismissing clears the tip flag in all three view models, not just in the mode being edited.
    ModalBottomSheet(
        onDismissRequest = HidePirFullHeightTips(homeViewModel, awayViewModel, nightViewModel),
        sheetState = sheetState,
        containerColor = MaterialTheme.colors.surface
    ) {
        ModeSetPirIsFullHeight()
    }
}
