package com.norrazo.ui.main.profile.swannshield

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Each property holds one composable lambda built once, so callers reuse the same instance on
 * every recomposition instead of allocating a new one.
 */
public object ComposableSingletonsShieldActivityKt {
  /**
   * The first argument is a fixed key that identifies this lambda to the Compose runtime. Keep
   * each key distinct, and don't change one carelessly.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-470188515, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> =
    composableLambdaInstance(83145125, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  /**
   * This type takes a RowScope receiver, so it can only be passed where a row content slot is
   * expected. The plain Function2 entries don't fit there.
   */
  internal val lambda_3: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.finished)) }

  internal val lambda_4: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1105048217, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-814168748, false, { _: RowScope, _: Composer, _: Int -> }) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1618586274, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-731701228, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> =
    composableLambdaInstance(361868363, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  internal val lambda_9: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-507994408, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  /**
   * The body classes are not numbered in the same order as the properties: this one uses body 2,
   * while lambda_2 uses body 4. Check the INSTANCE reference, not the property name, when tracing
   * a lambda.
   */
  internal val lambda_10: Function2<Composer, Int, Unit> =
    composableLambdaInstance(138535357, false, { _: Composer, _: Int -> }) as Function2<Composer, Int, Unit>

  internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1965095984, false, { _: RowScope, _: Composer, _: Int -> }) as Function3<RowScope, Composer, Int, Unit>
}
