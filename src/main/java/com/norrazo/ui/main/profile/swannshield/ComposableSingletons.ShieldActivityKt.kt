/*
 * Holds eleven composable lambdas, each built once when the object is first used and then shared
 * by every caller instead of being re-created on each composition. Each one wraps the INSTANCE of
 * a separate function class in composableLambdaInstance. Eight take only the Composer and the
 * changed-flags Int. Three also take a RowScope receiver, for content placed inside a row.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object `ComposableSingletons$ShieldActivityKt` {
  /**
   * The integer key identifies this lambda's group to the Compose runtime, so it must stay
   * distinct from the other keys here. The false argument creates the lambda untracked, so the
   * runtime does not watch it for changes to its block.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-470188515, false, `ComposableSingletons$ShieldActivityKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

  /**
   * Field numbers and class suffixes do not line up: lambda_2 wraps $4, while $2 and $3 back
   * lambda_10 and lambda_11, so check the suffix before editing the body a field points to.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> =
    composableLambdaInstance(83145125, false, `ComposableSingletons$ShieldActivityKt$4`.INSTANCE) as Function2<Composer, Int, Unit>

  /**
   * This is row content: the RowScope receiver comes before the Composer and flags, so it can only
   * be invoked where a RowScope is available.
   */
  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-146956478, false, `ComposableSingletons$ShieldActivityKt$5`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1105048217, false, `ComposableSingletons$ShieldActivityKt$6`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-814168748, false, `ComposableSingletons$ShieldActivityKt$7`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1618586274, false, `ComposableSingletons$ShieldActivityKt$8`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-731701228, false, `ComposableSingletons$ShieldActivityKt$9`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> =
    composableLambdaInstance(361868363, false, `ComposableSingletons$ShieldActivityKt$10`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_9: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-507994408, false, `ComposableSingletons$ShieldActivityKt$11`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_10: Function2<Composer, Int, Unit> =
    composableLambdaInstance(138535357, false, `ComposableSingletons$ShieldActivityKt$2`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1965095984, false, `ComposableSingletons$ShieldActivityKt$3`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
}
