/*
 * Passes an error to the caller's handler, then disposes the view model's current subscription.
 */
package com.norrazo.ui.main.subscriptions.profmon

internal class ModeSettingsErrorHandler(
    private val onError: (Throwable) -> Unit,
    private val viewModel: SubscriptionsViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        onError(error)
        viewModel.disposable?.dispose()
    }
}
