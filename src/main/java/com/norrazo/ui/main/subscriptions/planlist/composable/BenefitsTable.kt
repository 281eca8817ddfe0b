/*
 * Renders a comparison table of benefits between two plans. BenefitsTable splits the mixed input
 * list into one header and the row models, and hands both to the generic Table. Table stacks the
 * header above the rows in one column. The header and every row split their width with the same
 * weights, so the plan-name cells line up above the icon cells. Each plan column takes its
 * background from the model's color resource, while text and icon tint depend only on whether the
 * system is in dark theme.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.subscriptions.planlist.BenefitsMatrixElement

/**
 * The comparison table; shows nothing when there are no rows
 *
 * @param benefitsMatrixElements list of BenefitsMatrixElement to display, including the header
 */
@Composable
fun BenefitsTable(
    modifier: Modifier = Modifier,
    benefitsMatrixElements: List<BenefitsMatrixElement>,
) {
    // Only the first header element is used and any later headers are ignored; this is null when
    // the list holds no header, and then the table is drawn without one.
    val header =
        benefitsMatrixElements.firstOrNull { it is BenefitsMatrixElement.BenefitsMatrixHeader }
    val elements =
        benefitsMatrixElements.filterIsInstance<BenefitsMatrixElement.BenefitsMatrixRowModel>()

    // Everything depends on the row models. A list holding only a header, or an empty list,
    // renders nothing at all, not even the title.
    if (elements.isNotEmpty()) {
        if (benefitsMatrixElements.isNotEmpty()) {
            Title(
                text = stringResource(R.string.title_benefits_comparison),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            ColumnSpacerLarge()
        }
        // The caller's modifier is applied to the table only, not to the title above it.
        Table(
            elements = elements,
            headerContent = {
                header?.let {
                    // This cast always succeeds, because the firstOrNull predicate above only
                    // matches this type.
                    BenefitsHeader(header = it as BenefitsMatrixElement.BenefitsMatrixHeader)
                }
            },
            modifier = modifier
        ) { element ->
            BenefitsRow(model = element)
        }
    }
}

/**
 * The header for the comparison table
 *
 * @param header the header to display
 */
@Composable
private fun BenefitsHeader(
    modifier: Modifier = Modifier,
    header: BenefitsMatrixElement.BenefitsMatrixHeader,
) {
    Row(modifier = modifier) {
        // This empty slot takes the label column's weight, so the two plan names sit directly
        // above the two icon columns of each row.
        Spacer(modifier = Modifier.weight(LARGE_WEIGHT))

        val firstBackgroundColor = colorResource(header.firstColor)
        // The text color ignores the header's background color; both columns use white in dark
        // theme and text_normal otherwise.
        val firstTextColor =
            colorResource(if (isSystemInDarkTheme()) R.color.white else R.color.text_normal)
        val secondBackgroundColor = colorResource(header.secondColor)
        val secondTextColor =
            colorResource(if (isSystemInDarkTheme()) R.color.white else R.color.text_normal)

        Subtitle(
            text = stringResource(header.firstPlanName),
            modifier = Modifier
                .weight(SMALL_WEIGHT)
                .background(color = firstBackgroundColor)
                .padding(vertical = paddingSmall),
            textColor = firstTextColor,
            textAlign = TextAlign.Center
        )
        Subtitle(
            text = stringResource(header.secondPlanName),
            modifier = Modifier
                .weight(SMALL_WEIGHT)
                .background(color = secondBackgroundColor)
                .padding(vertical = paddingSmall),
            textColor = secondTextColor,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The element composable for the comparison table
 *
 * @param model the model of a row to display
 */
@Composable
internal fun BenefitsRow(
    modifier: Modifier = Modifier,
    model: BenefitsMatrixElement.BenefitsMatrixRowModel,
) {
    // A Min intrinsic height lets the boxes' fillMaxHeight stretch to the tallest child. For
    // example, when a benefit label wraps to three lines, both colored cells fill the whole row
    // instead of only the 24dp icon height.
    Row(
        modifier = modifier.height(IntrinsicSize.Min)
    ) {
        // The label takes the 0.4 share of the width and is centered vertically against the
        // colored cells.
        Text(
            text = stringResource(model.benefitStringResource),
            modifier = Modifier
                .weight(LARGE_WEIGHT)
                .align(Alignment.CenterVertically)
                .padding(vertical = paddingSmall)
        )
        val firstBackgroundColor = colorResource(model.firstColor)
        val firstTextColor =
            colorResource(if (isSystemInDarkTheme()) R.color.white else R.color.text_normal)
        val secondBackgroundColor = colorResource(model.secondColor)
        val secondTextColor =
            colorResource(if (isSystemInDarkTheme()) R.color.white else R.color.text_normal)
        Box(
            modifier = Modifier
                .weight(SMALL_WEIGHT)
                .background(color = firstBackgroundColor)
                .fillMaxHeight(), contentAlignment = Alignment.Center
        ) {
            // With a null content description, accessibility services get no text for this icon,
            // so only the label conveys the benefit.
            Icon(
                imageVector = ImageVector.vectorResource(model.firstColumnIconResource),
                contentDescription = null,
                modifier = Modifier.height(24.dp),
                tint = firstTextColor
            )
        }
        Box(
            modifier = Modifier
                .weight(SMALL_WEIGHT)
                .background(color = secondBackgroundColor)
                .fillMaxHeight(), contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(model.secondColumnIconResource),
                contentDescription = null,
                modifier = Modifier.height(24.dp),
                tint = secondTextColor
            )
        }
    }
}

/**
 * Composes the header inside a Box, then each element in list order. Because it uses a plain
 * Column rather than a lazy list, every row is composed at once.
 */
@Composable
private fun <T> Table(
    modifier: Modifier = Modifier,
    headerContent: @Composable () -> Unit,
    elements: List<T>,
    tableElement: @Composable (item: T) -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box { headerContent() }
            elements.forEach { tableElement(it) }
        }
    }
}

/**
 * One LARGE and two SMALL weights add up to 1.0, giving the label 40% of the row width and each
 * plan column 30%.
 */
private const val LARGE_WEIGHT = 0.4f
private const val SMALL_WEIGHT = 0.3f
