/*
 * Holds the playback screen's fixed Compose content blocks as singleton values, so icons, button
 * labels, the loading view and the empty placeholder are built once and shared across compositions
 * instead of being recreated. Each field wraps a composable in composableLambdaInstance with its
 * own integer key and the tracked flag set to false. It then casts the result to the bare function
 * type a slot expects: Function2 of Composer and Int for plain slots, or Function3 with a leading
 * RowScope for row content such as button bodies. Some fields wrap inline blocks and others wrap
 * named PlaybackViewLambda objects. The fields are initialized when the object is first accessed,
 * so callers need no setup order.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * UNCHECKED_CAST is suppressed because every field casts its lambda instance to a raw Function
 * type whose type arguments cannot be verified at runtime.
 */
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
object `ComposableSingletons$PlaybackViewKt` {
    /**
     * Every field passes a different integer key, which keeps these instances distinct from each
     * other within composition.
     */
    internal val lambda_1 =
        composableLambdaInstance(941921905, false, PlaybackViewLambda1) as Function2<Composer, Int, Unit>

    internal val lambda_2 =
        composableLambdaInstance(-1455298584, false, PlaybackViewLambda12) as Function2<Composer, Int, Unit>

    internal val lambda_3 =
        composableLambdaInstance(-233817685, false, PlaybackViewLambda15) as Function2<Composer, Int, Unit>

    /**
     * This field's Function3 shape, with RowScope first, means it can only be passed where content
     * runs inside a Row scope, unlike the Function2 fields.
     */
    internal val lambda_4 =
        composableLambdaInstance(-1266981843, false, PlaybackViewLambda16) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5 =
        composableLambdaInstance(1106326817, false, PlaybackViewLambda17) as Function2<Composer, Int, Unit>

    internal val lambda_6 =
        composableLambdaInstance(282066179, false, PlaybackViewLambda18) as Function2<Composer, Int, Unit>

    internal val lambda_7 =
        composableLambdaInstance(-1847305677, false, PlaybackViewLambda19) as Function2<Composer, Int, Unit>

    internal val lambda_8 =
        composableLambdaInstance(660128412, false, PlaybackViewLambda20) as Function2<Composer, Int, Unit>

    /**
     * snapshot icon
     */
    internal val lambda_9 =
        composableLambdaInstance(
            -1537669182,
            false,
            @Composable {
                // The snapshot icon is drawn from a drawable resource with no content description,
                // and it takes no RowScope.
                Icon(
                    painter = painterResource(id = R.drawable.ic_snapshot),
                    contentDescription = null,
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_10 =
        composableLambdaInstance(1534388684, false, PlaybackViewLambda2) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This block renders the localized reset label and ignores the RowScope receiver.
     */
    internal val lambda_11 =
        composableLambdaInstance(
            -1452853644,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = stringResource(R.string.msg_reset),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_12 =
        composableLambdaInstance(
            -1491175528,
            false,
            @Composable {
                // The loading view receives the localized common loading string as its message.
                FullScreenLoading(stringResource(R.string.common_loading))
            },
        ) as Function2<Composer, Int, Unit>

    /**
     * This block renders the same reset label as lambda_11 but is a separate instance with its own
     * key, so each slot that uses it keeps its own identity.
     */
    internal val lambda_13 =
        composableLambdaInstance(
            -1852760490,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = stringResource(R.string.msg_reset),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This block renders the localized cancel label for a row-scoped slot.
     */
    internal val lambda_14 =
        composableLambdaInstance(
            -1852705757,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = stringResource(R.string.common_cancel),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This block renders the localized delete label for a row-scoped slot.
     */
    internal val lambda_15 =
        composableLambdaInstance(
            1360328858,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = stringResource(R.string.bt_delete),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_16 =
        composableLambdaInstance(
            -1350890520,
            false,
            @Composable {
                // The close icon, like the snapshot icon, has no content description.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_17 =
        composableLambdaInstance(
            -1843858148,
            false,
            @Composable {
                // EvoEmpty is called with no arguments, so this slot always shows the same
                // placeholder.
                EvoEmpty()
            },
        ) as Function2<Composer, Int, Unit>

    /**
     * This field pairs a RowScope slot type with a named lambda object instead of an inline block.
     */
    internal val lambda_18 =
        composableLambdaInstance(1779361378, false, PlaybackViewLambda10) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_19 =
        composableLambdaInstance(843486630, false, PlaybackViewLambda11) as Function2<Composer, Int, Unit>

    internal val lambda_20 =
        composableLambdaInstance(-300013949, false, PlaybackViewLambda13) as Function2<Composer, Int, Unit>

    internal val lambda_21 =
        composableLambdaInstance(-691241779, false, PlaybackViewLambda14) as Function2<Composer, Int, Unit>
}
