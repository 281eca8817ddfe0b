/*
 * Click handler that stores the address on the activity, then switches to concierge settings.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldConfigViewAddressAction(private val activity: ShieldActivity) : () -> Unit {
    override fun invoke() {
        activity.setAddress()
        activity.viewModel.setViewType(ShieldViewType.CONCIERGE_SETTINGS)
    }
}
