package com.norrazo.ui.main.live

/**
 * Builds a callback that invokes the optional IJK player record callback and then the HAL callback.
 */
val startRecordCallbackFactory = { recordIjkPlayerCallback: (() -> Unit)?, halCallback: () -> Unit ->
    {
        {
            // Optional IJK player callback runs first; halCallback always runs after it, even when
            // null.
            recordIjkPlayerCallback?.invoke()
            halCallback()
        }
    }
}
