/*
 * Shows a list of tags as removable chips, followed by an inline text field for typing a new tag,
 * all inside a bordered box, with an optional error line below. The caller owns the tag list: the
 * field only reports a trimmed new tag through onAdd, or a chip's index through onDelete. The
 * draft text, the focus flag and a focus-loss tracker are kept in remembered state. The tracker
 * decides when the error message may appear.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.textSmall

/**
 * Each chip passes its own list index to onDelete, so indices refer to the tags list as it was
 * when this was composed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagInputField(
    tags: List<String>,
    maxTag: Int,
    maxTagLength: Int,
    hasErrors: Boolean,
    errorMessage: String?,
    onAdd: (String) -> Unit,
    onDelete: (Int) -> Unit,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    hint: String,
) {
    val localFocusManager = LocalFocusManager.current
    // Draft text for the tag being typed; it is reset to empty after each call to onAdd.
    var newTag by remember { mutableStateOf("") }
    // Three-state tracker advanced only on focus loss: the first unfocused callback turns null
    // into false, the next turns false into true, and after that it stays true.
    var textFieldHasFocusedOnce by remember { mutableStateOf<Boolean?>(null) }

    val primaryColor = MaterialTheme.colors.primary.copy(ContentAlpha.high)
    val disabledColor = MaterialTheme.colors.onSurface.copy(ContentAlpha.disabled)
    val unfocusedLabelColor = MaterialTheme.colors.onSurface.copy(ContentAlpha.medium)

    // Drives both the border colour and the cursor colour, switching between primary and disabled.
    var isFocused by remember { mutableStateOf(false) }

    Column {
        Box(
            modifier
                .border(
                    1.dp,
                    if (isFocused) primaryColor else disabledColor,
                    RoundedCornerShape(roundedCornerSize),
                )
                .background(MaterialTheme.colors.surface)
                .padding(paddingLarge)
        ) {
            FlowRow(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium),
                verticalArrangement = Arrangement.spacedBy(paddingMedium)
            ) {
                tags.forEachIndexed { index, tag ->
                    TagChip(tag) { onDelete(index) }
                }

                // Once the list reaches maxTag, the text field leaves the composition; for
                // example, with maxTag 5 and five tags, only chips are shown.
                if (tags.size < maxTag) {
                    BasicTextField(
                        value = newTag,
                        onValueChange = {
                            val text = when (keyboardOptions.keyboardType) {
                                KeyboardType.Ascii -> {
                                    // With the Ascii keyboard type, everything but letters and
                                    // digits is removed, so typing "a-b 1" leaves "ab1".
                                    it.filter { char -> char.isLetterOrDigit() }
                                }

                                else -> it
                            }

                            if (text.length < maxTagLength) {
                                // The check is strict, so at most maxTagLength - 1 characters are
                                // kept; with maxTagLength 10, an edit that would give 10
                                // characters is dropped whole, not cut short.
                                newTag = text
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .onFocusChanged { focusState ->
                                isFocused = focusState.isFocused

                                // The tracker update and the auto-commit happen only when focus is
                                // lost, not when it is gained.
                                if (!focusState.isFocused) {
                                    if (textFieldHasFocusedOnce != true) {
                                        textFieldHasFocusedOnce = when (textFieldHasFocusedOnce) {
                                            null -> false // first time seen
                                            else -> true // seen already
                                        }
                                    }

                                    // Leaving the field commits a non-blank draft, so a tag is
                                    // added even without pressing Done.
                                    if (newTag.isNotBlank()) {
                                        onAdd(newTag.trim())
                                        newTag = ""
                                    }
                                }
                            },
                        singleLine = true,
                        maxLines = 1,
                        textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colors.onSurface),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = KeyboardActions(
                            onDone = {
                                if (newTag.isNotBlank()) {
                                    // Done with text adds the tag and keeps focus, so the next tag
                                    // can be typed at once.
                                    onAdd(newTag.trim())
                                    newTag = ""
                                } else {
                                    // Done on a blank or whitespace-only draft adds nothing and
                                    // closes editing by clearing focus.
                                    localFocusManager.clearFocus()
                                }
                            }
                        ),
                        cursorBrush = SolidColor(if (isFocused) primaryColor else disabledColor),
                        decorationBox = { innerTextField ->
                            if (newTag.isBlank()) {
                                // The hint shows whenever the draft is blank, including when it
                                // holds only spaces.
                                Text(
                                    hint,
                                    modifier = Modifier.padding(paddingSmall),
                                    color = unfocusedLabelColor,
                                    maxLines = 1,
                                )
                            }

                            innerTextField()
                        }
                    )
                }
            }
        }

        // The error shows only when all three conditions hold: a message exists, hasErrors is set,
        // and the field has lost focus at least twice.
        if (errorMessage != null && hasErrors && textFieldHasFocusedOnce == true) {
            ColumnSpacerSmall()
            Text(
                errorMessage,
                color = MaterialTheme.colors.error,
                fontSize = textSmall,
            )
        }
    }
}
