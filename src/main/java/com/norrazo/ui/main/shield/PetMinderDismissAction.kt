package com.norrazo.ui.main.shield

// Dismiss callback for the pet minder sheet: clears the view state.
internal class PetMinderDismissAction(private val activity: PetMinderAudioActivity) : () -> Unit {
    override fun invoke() {
        // Setting null makes the sheet effect hide the sheet and cancel recording.
        activity.viewModel.setPetMinderViewState(null)
    }
}
