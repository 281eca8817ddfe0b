package com.norrazo.ui.main.profile.swannshield

/**
 * Switches the shield screen to the address selection view.
 */
internal class ShowSelectAddress(private val activity: ShieldActivity) : () -> Unit {
    override fun invoke() {
        // Only the view type changes here, so state such as the chosen demeanour is kept.
        activity.viewModel.setViewType(ShieldViewType.SELECT_ADDRESS)
    }
}
