/*
 * Reduces a batch of responses to true only when every one has status true, then disposes the view
 * model's subscription.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.CloudGeneralResponse

internal class ModeSettingsCompletion(
    private val onCompleted: (Boolean) -> Unit,
    private val viewModel: SubscriptionsViewModel
) : (Array<Any>) -> Unit {

    override fun invoke(result: Array<Any>) {
        // Each element is cast to CloudGeneralResponse and any other type throws; an empty array
        // gives true.
        val status = result.map { (it as CloudGeneralResponse).status == true }.all { it }

        onCompleted(status)
        viewModel.disposable?.dispose()
    }
}
