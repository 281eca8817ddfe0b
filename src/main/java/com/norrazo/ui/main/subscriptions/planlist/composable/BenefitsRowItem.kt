/*
 * Renders a benefits matrix element through BenefitsRow, and the unchecked cast throws
 * ClassCastException for any element that is not a row model.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.runtime.Composable
import com.norrazo.ui.main.subscriptions.planlist.BenefitsMatrixElement

internal val benefitsRowItem: @Composable (BenefitsMatrixElement) -> Unit =
    { benefitsRowModel ->
        BenefitsRow(
            model = benefitsRowModel as BenefitsMatrixElement.BenefitsMatrixRowModel
        )
    }
