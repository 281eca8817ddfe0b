package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas that capture nothing, created once per screen file.
internal object ComposableSingletons {

    object TranscriptKt {
        /**
         * The integer keys identify each group to the Compose runtime; changing one invalidates
         * saved positional state, so keep them unique and stable.
         */
        internal val transcriptHeaderItem: @Composable LazyItemScope.() -> Unit =
            composableLambdaInstance(1128757409, false, TranscriptHeaderItemContent) as @Composable LazyItemScope.() -> Unit
        internal val transcriptFooterItem: @Composable LazyItemScope.() -> Unit =
            composableLambdaInstance(-1193514756, false, TranscriptFooterItemContent) as @Composable LazyItemScope.() -> Unit
    }

    /**
     * The pieces are held as they are: each is already one composable lambda instance, and a
     * checked cast of composableLambdaInstance's result to a lambda with a receiver or parameter
     * fails (Kotlin counts a ComposableLambda as a Function2).
     */
    object TrySwannShieldContentKt {
        internal val topBarTextButtonLabel: @Composable RowScope.() -> Unit = TopBarTextButtonLabel
        internal val hangUpIcon: @Composable () -> Unit = HangUpIconContent
        internal val topBarTitle: @Composable () -> Unit = TopBarTitleContent
        internal val transcriptSnackbar: @Composable (SnackbarData) -> Unit = TranscriptSnackbarContent
        internal val micPermissionButtonLabel: @Composable RowScope.() -> Unit = ButtonLabelContent
    }
}
