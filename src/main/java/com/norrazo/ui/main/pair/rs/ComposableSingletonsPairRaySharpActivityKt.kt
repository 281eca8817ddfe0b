/*
 * Holds composable lambdas for a pairing screen, each built once by composableLambdaInstance and
 * kept in an object so every composition reuses the same instance. Three take a RowScope receiver
 * and show a text label from string resources, which suits Row-scoped content slots. The fourth
 * draws a refresh icon and has no receiver.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * The unchecked casts below narrow the object returned by composableLambdaInstance to the function
 * types that callers expect.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsPairRaySharpActivityKt {
    internal val continueLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1119678084, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.common_continue))
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val refreshIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1761130364, false, @Composable {
            // A null content description means accessibility services do not announce the icon.
            Icon(painterResource(R.drawable.ic_refresh), null)
        }) as Function2<Composer, Int, Unit>

    internal val wifiSetupLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1959495064, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.rs_pair_wifi_setup_button))
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val skipLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1107676955, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.common_skip))
        }) as Function3<RowScope, Composer, Int, Unit>
}
