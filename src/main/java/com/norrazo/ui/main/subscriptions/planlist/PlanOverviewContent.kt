/*
 * Renders the overview card for one subscription plan as a composable lambda. The card has a title
 * row with an info button, the plan's benefit text, an optional free-trial button and a trial
 * hint. The caller passes a shared notes holder, which this content fills with the plan's privacy
 * note so the caller can read it after composition. Clicks go to PlanOverviewLearnMoreAction and
 * PlanOverviewStartConnectionAction, both built with the hosting activity.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.subscriptions.Plan
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textMedium
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils

import kotlin.jvm.internal.Ref

internal class PlanOverviewContent(
    private val plan: Plan,
    private val notes: Ref.ObjectRef<String?>,
    private val isFromPairing: Boolean,
    private val activity: SubscriptionPlanListActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(
                horizontal = paddingLarge,
                vertical = paddingMedium
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // From pairing, the promotion title replaces the plan title; otherwise a plan with
                // a null title shows no title, and the spacer leaves the info icon alone at the
                // end.
                if (isFromPairing) {
                    Title(stringResource(R.string.subscription_complete_promotion_title))
                } else {
                    plan.title?.also { Title(it) }
                }
                Spacer(Modifier.weight(1f))
                IconButton(
                    modifier = Modifier.size(iconSmall),
                    onClick = PlanOverviewLearnMoreAction(activity)
                ) {
                    Icon(
                        Icons.Outlined.Info,
                        null
                    )
                }
            }

            ColumnSpacerSmall()

            val (planBenefits, privacyNote) = SubscriptionUtils.getBenefitsAndNotes(plan)
            // Only the first non-null privacy note is kept: once notes holds a value, later plans
            // or recompositions never overwrite it, and a null note leaves the holder untouched.
            if (notes.element == null && privacyNote != null) {
                notes.element = privacyNote
            }
            // From pairing, a newline and a checkmark line with the promotion benefits are
            // appended to the plan's benefit text.
            Body(
                if (isFromPairing) {
                    "$planBenefits\n✓ ${activity.getString(R.string.subscription_complete_promotion_benefits)}"
                } else {
                    planBenefits
                }
            )

            ColumnSpacerSmall()
            ColumnSpacerMedium()

            // The trial button is hidden when the current subscription maps to COMPLETE or either
            // professional monitoring type; the day count in its label always comes from COMPLETE,
            // whatever plan this card shows.
            if (SubscriptionUtils.getSubscriptionType(activity.currentSubscription) !in listOf<SubscriptionType>(
                    SubscriptionType.COMPLETE,
                    SubscriptionType.PROFESSIONAL_MONITORING,
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
                )
            ) {
                LargeButton(
                    text = "Activate ${CapabilityRepository.getFreeTrialDays(SubscriptionType.COMPLETE)} Day Free Trial",
                    onClick = PlanOverviewStartConnectionAction(activity)
                )
            }
            ColumnSpacerSmall()
            // The hint is shown even when the trial button above is hidden.
            Text(
                text = stringResource(R.string.subscription_trial_hint),
                color = MaterialTheme.colors.secondaryVariant,
                fontSize = textMedium,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            ColumnSpacerMedium()
        }
    }


}
