/*
 * Click handler that switches the view model to the concierge settings view.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldConfigViewConciergeAction(private val activity: ShieldActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setViewType(ShieldViewType.CONCIERGE_SETTINGS)
    }
}
