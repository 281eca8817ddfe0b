/*
 * Builds the Compose content of a bottom sheet where the user picks a yearly or monthly billing
 * period for one plan. The plan, the current period, a price map keyed by plan and period, and the
 * free-trial flag go unchanged into YearlyButton and MonthlyButton, which are called with the
 * activity as receiver. The cancel button sends HidePeriodSelectionDialog to the activity's
 * planViewModel. With a null plan only the title, footer and cancel button appear.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.softNavigationShimHeight
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.subscriptions.planlist.model.Plan

/**
 * The constructor values are read-only, so invoke always renders what they held when this sheet
 * was built.
 */
internal class PaymentPeriodDialogSheet (private val plan: Plan?,
                                        private val activity: SubscriptionPlanListActivity,
                                        private val period: BillingPeriod,
                                        private val priceMap: Map<PlanAndPeriod, String?>,
                                        private val hasFreeTrial: Boolean) {

    // Bottom sheet content letting the user pick a yearly or monthly billing period.
    @Composable
    fun invoke(sheetScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(horizontal = paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Title(text = stringResource(R.string.plan_choose_billing_period_title),
                modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)

            ColumnSpacerMedium()

            // The yearly option comes first, and the large gap below it is added only when a
            // monthly option follows.
            if (plan != null && plan.hasYearly) {
                // The activity becomes the receiver here, so YearlyButton resolves against
                // SubscriptionPlanListActivity.
                with(activity) {
                    YearlyButton(period, plan, priceMap, hasFreeTrial)
                    if (plan.hasMonthly) {
                        ColumnSpacerLarge()
                    }
                }
            }

            // A plan with neither flag set shows no period option, only the footer and cancel.
            if (plan != null && plan.hasMonthly) {
                with(activity) {
                    MonthlyButton(period, plan, priceMap, hasFreeTrial)
                }
            }

            ColumnSpacerLarge()

            // The free-trial footer is shown whatever hasFreeTrial holds.
            Body2(text = stringResource(id = R.string.subscription_free_trial_footer),
                Modifier.padding(horizontal = paddingMedium))

            ColumnSpacerMedium()

            // The theme's onSurface colour replaces the default primary colour of text buttons, so
            // cancel reads like plain text.
            val buttonColors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colors.onSurface
            )

            // This button shows the cancel label and closes the sheet. Its click is passed to
            // PaymentPeriodDialogOnClick with the activity.
            TextButton(onClick = { activity.planViewModel.onAction(PlanViewModel.Action.HidePeriodSelectionDialog()) },
                modifier = Modifier.fillMaxWidth(), colors = buttonColors) {
                Text(text = stringResource(R.string.common_cancel))
            }

            // This adds space of softNavigationShimHeight below the cancel button.
            Spacer(Modifier.height(softNavigationShimHeight))

            ColumnSpacerSmall()
        }
    }
}
