/*
 * Renders the live view's voice prompts as full-width tappable cards, showing a loading text until
 * a prompt list arrives and passing each tap to onVoicePromptClick with the given view model, live
 * view and context.
 */
package com.norrazo.ui.main.live

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.tutk.VoicePrompt
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.SwannCard

@Composable
fun VoicePromptColumn(
    voicePrompts: State<List<VoicePrompt>?>?,
    viewModel: LiveViewModel,
    liveView: LiveRepository.LiveView,
    context: Context
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null State and a State holding null both count as not loaded and show the loading
        // text; an empty list shows nothing.
        when (val loadedVoicePrompts = voicePrompts?.value) {
            null -> {
                LoadingProgressText(text = stringResource(R.string.common_loading))
            }
            else -> {
                // The small spacer is added only after a card, so skipped prompts leave no gap.
                loadedVoicePrompts.forEach { voicePrompt ->
                    // Prompts without dialogue text are not listed
                    voicePrompt.dialogue?.let { text ->
                        SwannCard(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The whole card is the tap target, and the full prompt object is
                                // passed on, not just its dialogue text.
                                onVoicePromptClick(viewModel, liveView, voicePrompt, context)
                            }
                        ) {
                            VoicePromptDialogue(text)
                        }
                        ColumnSpacerSmall()
                    }
                }
            }
        }
    }
}
