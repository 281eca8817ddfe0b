/*
 * Shows an "enjoying the app" prompt and a follow-up sheet of negative-feedback checkboxes.
 * RatingComposeView observes a LiveData flag in AnalyticsRepository and shows an AlertDialog with
 * Yes and No buttons while the flag is true. A local showSuggestinsView state drives a faded,
 * dimmed backdrop and a ModalBottomSheet. That state holder is handed to onLaterClick,
 * onSheetDismiss and ratingSurveyContent so they can open or close the sheet. SurveyCheckbox keeps
 * its own checked state and reports every toggle through AnalyticsRepository.setNegativeFeedback.
 */
package com.norrazo.ui.main.apptentive

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.main.AnalyticsRepository

@Composable
fun RatingComposeView() {
    val context = LocalContext.current
    // observeAsState(false) yields false until the LiveData emits, so the dialog stays hidden on
    // first composition.
    val showRatingDialog by AnalyticsRepository.showRatingDialogLiveData.observeAsState(false)
    // The MutableState object itself is passed to the handlers, not its value, so they can write
    // to it.
    val showSuggestinsView = remember { mutableStateOf(false) }

    if (showRatingDialog) {
        // Dismissing the dialog writes false back to the repository, which hides it on the next
        // emission.
        AlertDialog(
            text = {
                Text(text = "Are You Enjoying The App?")
            },
            onDismissRequest = {
                AnalyticsRepository.setShowRatingDialog(false)
            },
            buttons = {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End
                ) {
                    FillRow()
                    TextButton(onClick = {
                        onRateClick(context)
                    }) {
                        Text(text = "Yes")
                    }
                    // The No path gets the sheet state holder, while the Yes path gets only the
                    // Context.
                    TextButton(onClick = {
                        onLaterClick(showSuggestinsView)
                    }) {
                        Text(text = "No")
                    }
                }
            }
        )
    }

    // The backdrop Box and the sheet share this visibility wrapper, so the dimming appears and
    // disappears together with the sheet; skipPartiallyExpanded = true opens the sheet straight to
    // full height.
    FadeAnimatedVisibility(
        visible = showSuggestinsView.value,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f))
            )
            val backgroundColor = MaterialTheme.colors.surface
            val sheetState =
                rememberModalBottomSheetState(
                    skipPartiallyExpanded = true
                )
            ModalBottomSheet(
                onDismissRequest = { onSheetDismiss(showSuggestinsView) },
                sheetState = sheetState,
                content = { ratingSurveyContent(showSuggestinsView) },
                containerColor = backgroundColor
            )
        }
    )
}

@Composable
fun SurveyCheckbox(negativeFeedbackType: AnalyticsRepository.NegativeFeedbackType) {
    // This state starts false and is not read from AnalyticsRepository, so a freshly composed
    // checkbox is unchecked whatever was reported earlier.
    val isChecked = remember { mutableStateOf(false) }
    val title = stringResource(id = negativeFeedbackType.titleResource)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) lets the label take the remaining width, which pushes the Checkbox to the
        // row's end, and tapping the label toggles the same state.
        Text(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    onClick =
                    remember (isChecked, negativeFeedbackType) {
                        {
                            // The value is flipped first, so the repository receives the new
                            // value; for example, unchecked becomes true and true is reported.
                            isChecked.value = !isChecked.value
                            AnalyticsRepository.setNegativeFeedback(
                                negativeFeedbackType,
                                isChecked.value
                            )
                        }
                    },
                ),
            text = title
        )
        Checkbox(
            colors =
            CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.primary
            ),
            checked = isChecked.value,
            onCheckedChange = remember (isChecked, negativeFeedbackType) {{
                // The new value comes straight from the Checkbox, so it is stored as given, not
                // flipped.
                isChecked.value = it
                AnalyticsRepository.setNegativeFeedback(
                    negativeFeedbackType,
                    isChecked.value
                )
            }}
        )
    }
    ColumnSpacerMedium()
}
