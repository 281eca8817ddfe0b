/*
 * Two-column comparison model: one header with two plan names and colors, then rows giving a
 * benefit and an icon for each column.
 */
package com.norrazo.ui.main.subscriptions.planlist

sealed interface BenefitsMatrixElement {
    /**
     * The first and second fields match the first and second columns of every row.
     */
    data class BenefitsMatrixHeader(
            val firstPlanName: Int,
            val secondPlanName: Int,
            val firstColor: Int,
            val secondColor: Int,
    ) : BenefitsMatrixElement

    data class BenefitsMatrixRowModel(
            val benefitStringResource: Int,
            val firstColumnIconResource: Int,
            val secondColumnIconResource: Int,
            val firstColor: Int,
            val secondColor: Int,
    ) : BenefitsMatrixElement
}
