/*
 * Callable that clears the view model's selected address by setting it to null.
 */
package com.norrazo.ui.main.subscriptions.profmon

private class ClearSelectedAddressAction(private val viewModel: SubscriptionsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setSelectedAddress(null)
    }
}
