/*
 * Renders one outlined button per entry in plans, stacked in a column. The entry equal to plan is
 * drawn as selected, with that plan's own color as its background. Tapping a button sends a
 * ClickPlan action carrying that button's plan to onClick. The highlight only moves when the
 * caller passes the new plan back in as plan. Each button shows the plan name, an optional chip
 * and a description, with colors chosen from the selection state and the system dark theme.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerExtraSmall
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.subscriptions.planlist.PlanViewModel
import com.norrazo.ui.main.subscriptions.planlist.model.Plan

import timber.log.Timber

@Composable
fun PlanSelector(
    modifier: Modifier = Modifier,
    plan: Plan,
    plans: List<Plan>,
    userHasFreeTrial: Boolean = false,
    freeTrialLengths: Map<Plan, Int> = mapOf(),
    onClick: (PlanViewModel.Action) -> Unit
) {

    Column(
        modifier = modifier.padding(bottom = paddingMedium)
    ) {
        // Each plan's color resource is resolved once per iteration and reused both for the
        // selected background and for the default chip background.
        plans.forEach { listedPlan ->
            val colorResource = colorResource(id = listedPlan.colorResource)
            Timber.d("selected plan is $plan, current plan is $listedPlan")
            // Selection is decided by equality, so if plan is not one of plans then no button is
            // highlighted.
            val isSelected = listedPlan == plan
            ColumnSpacerMedium()
            OutlinedButton(
                onClick = {
                    onClick(PlanViewModel.Action.ClickPlan(listedPlan))
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = if (isSelected) colorResource else MaterialTheme.colors.surface
                )
            ) {
                // Text is white when the button is selected or the system is dark. Only an
                // unselected button in light theme uses the normal text color, since it then sits
                // on the light surface color.
                val textColor = colorResource(
                    id = if (!isSystemInDarkTheme() && !isSelected) R.color.text_normal else R.color.white
                )
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Title(
                            text = stringResource(listedPlan.planNameResource),
                            color = textColor
                        )
                        FillRow()
                        // With a free trial, every plan gets a trial chip, even one missing from
                        // freeTrialLengths; for such a plan the empty string is passed as the
                        // format argument instead of a day count. Without a trial, the chip comes
                        // from planTag and is null when planTag is null.
                        val chip = if (userHasFreeTrial) {
                            stringResource(
                                R.string.plan_trial_days,
                                freeTrialLengths[listedPlan] ?: ""
                            )
                        } else {
                            listedPlan.planTag?.let {
                                stringResource(
                                    it
                                )
                            }
                        }
                        // A null chip draws nothing, so the title row holds only the title and the
                        // filler.
                        if (chip != null) {
                            // ProfMonVideo in dark theme gets an inverted chip, a white background
                            // with black text. Every other case uses the plan color with white
                            // text.
                            val chipBackground =
                                if (listedPlan == Plan.ProfMonVideo && isSystemInDarkTheme()) {
                                    Color.White
                                } else {
                                    colorResource
                                }
                            val chipTextColour =
                                if (listedPlan == Plan.ProfMonVideo && isSystemInDarkTheme()) {
                                    Color.Black
                                } else {
                                    Color.White
                                }

                            Text(
                                text = chip,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(50))
                                    .background(chipBackground)
                                    .padding(
                                        horizontal = paddingMedium,
                                        vertical = 0.dp
                                    ),
                                color = chipTextColour
                            )
                        }
                    }
                    ColumnSpacerExtraSmall()
                    // A plan without a descriptor still renders Body, with empty text, after the
                    // spacer.
                    Body(
                        text = listedPlan.planDescriptor?.let { stringResource(id = it) } ?: "",
                        color = textColor,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}
