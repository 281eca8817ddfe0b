/*
 * Renders the selected-plan button label, taking the RowScope a button's content lambda provides:
 * the free-trial text when userHasFreeTrial is true, otherwise the join-now text.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norrazo.R

internal class SelectedPlanButtonLabel (
    private val userHasFreeTrial: Boolean
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(text = if (userHasFreeTrial) {
            stringResource(R.string.try_for_free)
        } else {
            stringResource(R.string.common_join_now)
        })
    }
}
