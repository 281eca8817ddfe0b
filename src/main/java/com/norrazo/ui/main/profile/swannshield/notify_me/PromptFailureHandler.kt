/*
 * Function object that passes a failure's throwable, which may be null, together with the
 * accompanying results array straight to the view model's handleFailure.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import kotlin.Result

/**
 * Failure handler paired with [PromptAndModeResultsHandler]; forwards to
 * [NotifyMeViewModel.handleFailure].
 */
internal class PromptFailureHandler(
    private val viewModel: NotifyMeViewModel
) : ((Throwable?, Array<Result<*>>) -> Unit) {
    override fun invoke(e: Throwable?, results: Array<Result<*>>) {
        viewModel.handleFailure(e, results)
    }
}
