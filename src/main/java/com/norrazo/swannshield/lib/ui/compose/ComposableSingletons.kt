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
        internal val lambda_1: @Composable LazyItemScope.() -> Unit =
            composableLambdaInstance(1128757409, false, TranscriptHeaderItemContent) as @Composable LazyItemScope.() -> Unit
        internal val lambda_2: @Composable LazyItemScope.() -> Unit =
            composableLambdaInstance(-1193514756, false, TranscriptFooterItemContent) as @Composable LazyItemScope.() -> Unit
    }

    /**
     * Keys here must also stay unique across this object and TranscriptKt, since all share one
     * runtime key space.
     */
    object TrySwannShieldContentKt {
        internal val lambda_1: @Composable RowScope.() -> Unit =
            composableLambdaInstance(-2022353795, false, TopBarTextButtonLabel) as @Composable RowScope.() -> Unit
        internal val lambda_2: @Composable () -> Unit =
            composableLambdaInstance(-2016334413, false, HangUpIconContent) as @Composable () -> Unit
        internal val lambda_3: @Composable () -> Unit =
            composableLambdaInstance(-1010444325, false, TopBarTitleContent) as @Composable () -> Unit
        internal val lambda_4: @Composable (SnackbarData) -> Unit =
            composableLambdaInstance(1289973837, false, TranscriptSnackbarContent) as @Composable (SnackbarData) -> Unit
        internal val lambda_5: @Composable RowScope.() -> Unit =
            composableLambdaInstance(-903094497, false, ButtonLabelContent) as @Composable RowScope.() -> Unit
    }
}
