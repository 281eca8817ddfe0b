package com.norrazo.ui.main.modes

import timber.log.Timber

/**
 * Callback from notifyDatasetChanged in [ModesEditViewModel]: logs the update and posts -1 into
 * [ModesEditViewModel.result].
 */
internal class ModesEditViewModelDatasetChangedCallback(
    private val viewModel: ModesEditViewModel
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        Timber.d("Updated mode details")

        // Posted rather than set, so it may be called off the main thread; the flag is ignored.
        viewModel.result.postValue(-1)
    }
}
