/*
 * Holds two composable label lambdas for the pair scan screen, each created once by
 * composableLambdaInstance with a fixed key and a RowScope receiver, so the same instance is
 * reused across recompositions. Each shows a Text from a string resource: one for confirming and
 * one for the disconnected connection state.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.norrazo.R

@Suppress("UNCHECKED_CAST")
object ComposableSingletonsPairScanFragmentKt {
    internal val confirmLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1915635095, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.confirm))
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val disconnectedLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2087427689, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.connection_state_disconnected))
        }) as Function3<RowScope, Composer, Int, Unit>
}
