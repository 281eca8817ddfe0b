/*
 * Holds three composable lambdas as single shared instances, each built once by
 * composableLambdaInstance when the object is first used and then cast to a plain function type,
 * so callers can invoke them directly with a Composer and an Int.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the output composables.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$OutputsKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -900149450,
        false,
        `ComposableSingletons$OutputsKt$1`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -505090029,
        false,
        `ComposableSingletons$OutputsKt$2`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    /**
     * Unlike the other two, this lambda takes a RowScope receiver first, so it fits the content
     * slot of row-based layouts such as a button.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1902449749,
        false,
        `ComposableSingletons$OutputsKt$3`.INSTANCE,
    ) as Function3<RowScope, Composer, Int, Unit>
}
