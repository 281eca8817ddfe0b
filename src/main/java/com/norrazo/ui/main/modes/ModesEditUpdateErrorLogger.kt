package com.norrazo.ui.main.modes

import timber.log.Timber

/** Error handler from updateModeDevices in [ModesEditViewModel]: logs a mode update failure. */
internal object ModesEditUpdateErrorLogger : (Throwable) -> Unit {
    override fun invoke(
        e: Throwable
    ) {

        // Only logs the error; it is not rethrown and the user gets no feedback from here.
        Timber.e(e)
    }
}
