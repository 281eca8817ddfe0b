/*
 * Draws one plan card for either the monthly or the annual billing cycle, taking its colours,
 * strings and product id from the isMonthly flag. The price comes from the fragment's view model:
 * the cycle's product id is matched against the loaded product details. The button hands the
 * chosen cycle back to that same view model. For the plan the user already holds, the button is
 * disabled and relabelled.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.norrazo.R
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textLarge
import com.norrazo.ui.main.subscriptionPricingPhase
import com.norrazo.utilities.BillingCycle

@Composable fun PaymentMethodContent(
    isMonthly: Boolean,
    isCurrentSubscription: Boolean,
    fragment: SubscriptionsProfmonConfirmFragment,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.background(if (isMonthly) MaterialTheme.colors.primary else MaterialTheme.colors.primaryVariant).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same isMonthly choice drives both this lookup and the click handler below, so
            // the shown price and the recorded cycle always refer to one plan.
            val productId = fragment.viewModel.getSkuId(
                if (isMonthly) BillingCycle.MONTHLY else BillingCycle.ANNUAL
            )
            // Resolves to an empty string when the details are not loaded, when no product has a
            // matching id, or when no pricing phase is found, so the header still renders with a
            // blank price.
            val price =
                fragment.viewModel.getSkuDetails().value?.firstOrNull { it.productId == productId }
                    ?.let { it.subscriptionPricingPhase()?.formattedPrice } ?: ""
            Text(
                modifier = Modifier.padding(top = paddingLarge),
                text = price,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontSize = textLarge
            )
            Text(
                modifier = Modifier.padding(bottom = paddingLarge),
                text = fragment.getString(if (isMonthly) R.string.subscription_monthly_membership else R.string.subscription_annually_membership),
                color = Color.White
            )
        }
        // Only the annual card carries this extra description under the coloured header.
        if (!isMonthly) Text(
            modifier = Modifier.padding(top = paddingMedium),
            text = stringResource(id = R.string.subscriptions_profmon_confirm_annual_description)
        )
        // Clicking only records the cycle in the view model; nothing else happens in this
        // composable.
        Button(
            modifier = Modifier.padding(top = paddingLarge, bottom = paddingLarge),
            onClick = {
                fragment.viewModel.setSelectedBillingCycle(
                    if (isMonthly) BillingCycle.MONTHLY else BillingCycle.ANNUAL
                )
            },
            enabled = isCurrentSubscription.not(),
            shape = RoundedCornerShape(paddingMedium),
            colors = ButtonDefaults.buttonColors(backgroundColor = if (isMonthly) MaterialTheme.colors.primary else MaterialTheme.colors.primaryVariant),
            contentPadding = PaddingValues(horizontal = paddingExtraLarge, vertical = paddingMedium),
        ) {
            // A disabled button for the current plan reads as the selected plan rather than as
            // select.
            Text(text = if (isCurrentSubscription) stringResource(id = R.string.subscriptions_profmon_confirm_selected_plan) else stringResource(
                id = R.string.select
            ))
        }
    }
}
