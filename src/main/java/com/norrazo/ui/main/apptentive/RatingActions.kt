/*
 * Handlers and survey content for the rating prompt. Both answers clear AnalyticsRepository's
 * rating-dialog flag; the survey's visibility lives in a caller-owned MutableState that "No" sets
 * and closing the survey clears.
 */
package com.norrazo.ui.main.apptentive

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.main.AnalyticsRepository

/** "Yes" on the rating prompt: closes it and opens the store listing. */
fun onRateClick(context: Context) {
    // Cleared before launching, so the prompt stays closed even when the store launch fails.
    AnalyticsRepository.setShowRatingDialog(false)
    val provider = RatingProvider()
    try {
        provider.startRating(context, emptyMap())
    } catch (e: ActivityNotFoundException) {
        // When no activity can open it, a short toast shows the provider's message instead.
        Toast.makeText(context, provider.activityNotFoundMessage(context), Toast.LENGTH_SHORT).show()
    }
}

/** "No": closes the prompt and opens the survey of what could be better. */
fun onLaterClick(showSuggestionsView: MutableState<Boolean>) {
    AnalyticsRepository.setShowRatingDialog(false)
    showSuggestionsView.value = true
}

/** Closing the survey logs the feedback types that were ticked. */
fun onSheetDismiss(showSuggestionsView: MutableState<Boolean>) {
    // The Done button below also comes through here.
    AnalyticsRepository.logNegativeFeedbacks()
    showSuggestionsView.value = false
}

/** The survey: one checkbox a feedback type, then a button that sends it. */
@Composable
fun ratingSurveyContent(showSuggestionsView: MutableState<Boolean>) {
    // One checkbox for every NegativeFeedbackType entry, in declaration order.
    AnalyticsRepository.NegativeFeedbackType.entries.forEach { SurveyCheckbox(it) }
    TextButton(onClick = { onSheetDismiss(showSuggestionsView) }) {
        Text(stringResource(R.string.bt_done))
    }
}
