package com.norrazo.ui.main.profile.swannshield.notify_me

import kotlin.Result

/**
 * Forwards the prompt and mode results to [NotifyMeViewModel.handlePromptAndModeResults].
 */
internal class PromptAndModeResultsHandler(
    private val viewModel: NotifyMeViewModel
) : ((Array<Result<*>>) -> Unit) {
    override fun invoke(results: Array<Result<*>>) {
        // Forwards the results array unchanged.
        viewModel.handlePromptAndModeResults(results)
    }
}
