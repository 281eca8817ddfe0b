package com.norrazo.ui.main.shield

import androidx.compose.material3.SheetState
import androidx.compose.runtime.State

// Shows the sheet while a pet minder view state is set; otherwise
// hides it and cancels any recording in progress.
internal suspend fun PetMinderAudioActivity.runPetMinderSheetEffect(
    sheetState: SheetState,
    petMinderViewState: State<PetMinderViewStates?>,
) {
    // Reads the state's current value once per call, so the effect must rerun whenever the view
    // state changes.
    if (petMinderViewState.value != null) {
        sheetState.show()
    } else {
        // Hiding comes before cancelling, so the recording is only cancelled after the hide
        // animation finishes or is interrupted.
        sheetState.hide()
        viewModel.cancelRecording()
    }
}
