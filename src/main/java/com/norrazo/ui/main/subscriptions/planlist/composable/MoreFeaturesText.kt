/*
 * Shows a link-coloured line offering the plan that follows the given one, or shows nothing. It
 * returns early when no plan is given, when the plan has no next plan, or when the plan is
 * Unlimited and the user's country is not in the Pro list. A click sends a ClickPlan action for
 * the next plan, then jumps the optional scroll state to the top.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.animation.core.SnapSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.main.subscriptions.planlist.PlanViewModel
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import kotlinx.coroutines.launch

@Composable
fun MoreFeaturesText(
    plan: Plan?,
    onAction: (PlanViewModel.Action) -> Unit,
    modifier: Modifier = Modifier,
    state: ScrollState? = null
) {
    val currentPlan = plan ?: return
    val supportedProCountryCodes = SubscriptionsViewModel.supportedProCountryCodes
    // The code comes from the stored phone number; if it is null, the device country from
    // Utils.getCountryCode() is checked instead.
    val countryCode = Utils.getCountryCodeFromPhoneNumber(SharedPreferenceUtils.phone)
    // Nothing beyond Unlimited is offered where the Pro plan isn't supported
    if (!supportedProCountryCodes.contains(countryCode ?: Utils.getCountryCode()) && currentPlan == Plan.Unlimited) {
        return
    }
    val nextPlan = currentPlan.nextPlan ?: return
    val coroutineScope = rememberCoroutineScope()
    Body(
        text = stringResource(R.string.plan_more_features, stringResource(nextPlan.planNameResource)),
        modifier = modifier
            .clickable {
                // A coroutine is needed because animateScrollTo suspends. The action is sent
                // before the scroll starts.
                coroutineScope.launch {
                    onAction.invoke(PlanViewModel.Action.ClickPlan(nextPlan))
                    // SnapSpec(50) waits 50 ms, then jumps to 0 with no animation. A null state
                    // skips the scroll.
                    state?.animateScrollTo(0, animationSpec = SnapSpec(50))
                }
            },
        color = colorResource(R.color.google_link_bg_color)
    )
}
