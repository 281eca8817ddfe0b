/*
 * Draws the bottom section for a plan through the activity's SelectedPlanBottomSection, holding
 * its inputs so that the composable can be called with no arguments.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.ui.main.subscriptions.planlist.model.Plan

internal class PlanBottomSectionLambda(
    private val plan: Plan?,
    private val activity: SubscriptionPlanListActivity,
    private val priceMap: Map<PlanAndPeriod, String?>,
    private val userHasFreeTrial: State<Boolean?>,
    private val scrollState: ScrollState
) {

    @Composable
    operator fun invoke() {
        // Nothing is drawn while no plan is set; a null free-trial flag counts as no trial.
        if (plan != null)
            activity.SelectedPlanBottomSection(
                plan = plan,
                priceMap = priceMap,
                userHasFreeTrial = userHasFreeTrial.value == true,
                scrollState = scrollState
            )
    }

}
