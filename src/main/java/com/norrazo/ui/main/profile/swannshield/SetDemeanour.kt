package com.norrazo.ui.main.profile.swannshield

/**
 * Stores the selected [Demeanour] in the activity's view model.
 */
internal class SetDemeanour(private val activity: ShieldActivity) : (Demeanour) -> Unit {
    override fun invoke(demeanour: Demeanour) {
        // This only writes the view model, and any screen update depends on the view model
        // reacting.
        activity.viewModel.setDemeanour(demeanour)
    }
}
