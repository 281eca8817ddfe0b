/*
 * Pairs one plan benefit with a selection entry for each of two plans.
 */
package com.norrazo.ui.main.subscriptions.planlist.model

data class BenefitMatrixRow(val benefit: PlanBenefit,
                            val first: BenefitMatrixSelection,
                            val second: BenefitMatrixSelection)
