/*
 * Provides two form pieces. StepsWithWarning shows an optional title, the step row from Steps, and
 * a warning. It turns the highlight to the error colour when the selected step is listed in
 * invalidSteps, and uses the same contains test for the warning, so the colour and any warning
 * change together. SearchBarLocation puts SearchBar beside a location icon in a full-width row. It
 * passes the text, the searching flag and edits straight through, and reports icon taps through
 * onImageClick.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium

/**
 * Shows the steps with an optional title above and an optional warning below; a selected step
 * found in invalidSteps is drawn in the error colour.
 */
@Composable
fun StepsWithWarning(
    title: String? = null,
    warning: String? = null,
    steps: List<StepData>,
    selectedStep: StepData,
    invalidSteps: List<StepData>,
    enabled: Boolean = true,
    onClick: (StepData) -> Unit = {},
    activeColor: Color = MaterialTheme.colors.primary,
    inactiveColor: Color = ColourHelper.getDisabledColour(MaterialTheme.colors.isLight)
) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        title?.let {
            Title(it)
            ColumnSpacerMedium()
        }

        // contains compares with equals. For example, with invalidSteps = [B] and B selected, the
        // selected step takes MaterialTheme.colors.error. inactiveColor is left as is, so only the
        // selected step changes colour.
        Steps(
            steps = steps,
            data = selectedStep,
            onClick = onClick,
            enabled = enabled,
            activeColor = if (!invalidSteps.contains(selectedStep)) activeColor else MaterialTheme.colors.error,
            inactiveColor = inactiveColor
        )
        warning?.let {
            // The warning text appears only when it is non-null and the selected step is invalid;
            // with a null warning the error colour alone marks the step.
            if (invalidSteps.contains(selectedStep)) {
                ColumnSpacerMedium()
                Body2(
                    title = it,
                    color = MaterialTheme.colors.error
                )
            }
        }
    }
}

/**
 * Passes onValueChange to SearchBar unchanged and keeps no search state of its own.
 */
@Composable
fun SearchBarLocation(
    searchText: String,
    isSearching: Boolean,
    onImageClick: () -> Unit,
    onValueChange: (String, Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F) gives the search bar all the width left after the icon is measured.
        SearchBar(
            modifier = Modifier.weight(1F),
            searchText = searchText,
            isSearching = isSearching,
            onValueChange = onValueChange
        )
        // size comes before padding, so the icon's total footprint stays iconMedium. The start and
        // top padding are taken from inside that box, which shrinks the drawn icon and sets it
        // apart from the search bar.
        Icon(
            painter = painterResource(R.drawable.ic_location_search),
            contentDescription = stringResource(R.string.subscriptions_profmon_location_find_my_location),
            modifier = Modifier
                .size(iconMedium)
                .padding(start = paddingMedium, top = 2.dp)
                .pointerInput(Unit) {
                    // Taps are detected through pointerInput rather than a clickable modifier, so
                    // no press indication is drawn. The tap position is ignored.
                    detectTapGestures(onTap = { onImageClick() })
                }
        )
    }
}
