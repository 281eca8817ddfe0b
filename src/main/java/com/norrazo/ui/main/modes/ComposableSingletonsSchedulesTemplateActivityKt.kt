/*
 * Holds one reusable composable lambda that draws the full-screen loading indicator.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.FullScreenLoading

object ComposableSingletonsSchedulesTemplateActivityKt {

    /**
     * Created once with the object, so every caller shares this lambda instance.
     */
    internal val fullScreenLoading: @Composable () -> Unit = {
        FullScreenLoading()
    }
}
