/*
 * Holds two composable lambdas as single shared instances: a close icon and a "got it" label. Each
 * one resolves its drawable or string from app resources at composition time.
 */
package com.norrazo.ui.main.profile.swannshield.introduction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.norrazo.R

/**
 * The label lambda has a RowScope receiver, so it can only be invoked inside a row-scoped slot.
 */
object ComposableSingletonsShieldIntroductionActivity {
    // Close icon shown in the introduction screen's top bar
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close)
        )
    }

    // Label of the "got it" button
    internal val gotItLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.got_it))
    }
}
