/*
 * Holds three composable lambdas, each built once and reused. Two are labels that run in a
 * RowScope and show the localized yes and not-really strings; the third is a prompt title shown at
 * the small text size.
 */
package com.norrazo.ui.main.apptentive

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.textSmall

object RatingComposeViewSingletons {
    internal val yesLabel: @Composable() (RowScope.() -> Unit) = @Composable {
        Text(stringResource(id = R.string.common_yes))
    }
    internal val notReallyLabel: @Composable() (RowScope.() -> Unit) = @Composable {
        Text(stringResource(id = R.string.common_not_really))
    }
    /**
     * Unlike the two labels, this lambda has no RowScope receiver, so any composable slot can host
     * it.
     */
    internal val ratingPromptTitle: @Composable() (() -> Unit) = @Composable {
        Text(
            stringResource(id = R.string.rating_do_you_love_norrazo),
            fontSize = textSmall
        )
    }
}
