package com.norrazo.ui.main.pair.dvr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds composable lambdas as singletons so each is allocated once, not on every recomposition.
 */
object ComposableSingletonsPairDVRSignUpFragmentKt {

    // Shared row content for the DVR sign-up screen, created once and reused.
    internal val signUpRowContent: @Composable RowScope.() -> Unit =
        {
            PairDVRSignUpRowContent()
        }
}
