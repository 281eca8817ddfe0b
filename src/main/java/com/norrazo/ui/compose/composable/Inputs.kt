package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.textSmall

@Composable
fun TextFieldInput(
    modifier: Modifier = Modifier,
    value: String? = null,
    label: String? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    hasErrors: Boolean = true,
    errorMessage: String? = null,
    keyboardType: KeyboardType? = null,
    capitalization: KeyboardCapitalization? = null,
    imeAction: ImeAction? = null,
    keyboardActions: KeyboardActions? = null,
    keyboardOptions: KeyboardOptions? = null,
    maxLength: Int? = null,
    maxLines: Int = 1,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isPasswordField: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    placeholder: @Composable (() -> Unit)? = null,
    showCharacterCounter: Boolean = false,
    onValueChange: (String) -> Unit = {}
) {
    rememberCoroutineScope()
    // Null until the first non-focused callback, then false; a later non-focused callback makes it
    // true. Only true lets the error message show, so errors stay hidden until the field reports
    // losing focus a second time.
    val hasFocusedOnceState = remember { mutableStateOf<Boolean?>(null) }

    Column {
        // A non-null keyboardOptions replaces the capitalization, keyboardType and imeAction
        // arguments, which are then ignored.
        OutlinedTextField(
            value = value ?: "",
            onValueChange = { newValue ->
                when (maxLength) {
                    // An edit longer than maxLength is dropped whole rather than cut down, so a
                    // paste past the limit leaves the old value.
                    null -> onValueChange(newValue)
                    else -> if (newValue.length <= maxLength) onValueChange(newValue)
                }
            },
            modifier = modifier.onFocusChanged {
                when {
                    it.isFocused -> Unit
                    // Once true it never changes, so the error can show again after later edits
                    // without another focus change.
                    hasFocusedOnceState.hasFocusedOnce != true ->
                        hasFocusedOnceState.hasFocusedOnce =
                            hasFocusedOnceState.hasFocusedOnce != null
                    else -> Unit
                }
            },
            enabled = enabled,
            readOnly = readOnly,
            label = label?.let { { Text(it) } },
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            visualTransformation = when (isPasswordField) {
                // isPasswordField overrides any visualTransformation passed in.
                true -> PasswordVisualTransformation()
                false -> visualTransformation
            },
            keyboardOptions = keyboardOptions ?: KeyboardOptions(
                capitalization = capitalization ?: KeyboardCapitalization.None,
                keyboardType = keyboardType ?: KeyboardType.Text,
                imeAction = imeAction ?: ImeAction.Done
            ),
            keyboardActions = keyboardActions ?: KeyboardActions.Default,
            maxLines = maxLines,
            shape = RoundedCornerShape(8.dp)
        )

        // The counter needs a non-null value, showCharacterCounter and a maxLength; a null value
        // shows no counter even when the other two are set.
        value?.length?.let { charsCount ->
            if (showCharacterCounter && maxLength != null) {
                // The limit itself already counts as full: with maxLength 20, "20/20" uses the
                // error hint color.
                val color =
                    if (charsCount >= maxLength) colorResource(R.color.common_error_hint_color)
                    else MaterialTheme.colors.onSurface
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    RowSpacerFill()
                    Text("$charsCount/$maxLength", color = color)
                }
            }
        }

        when {
            // hasErrors defaults to true, so a non-null errorMessage is enough once the focus rule
            // above is met.
            hasErrors &&
                    errorMessage != null &&
                    hasFocusedOnceState.hasFocusedOnce == true -> {
                ColumnSpacerSmall()
                Text(
                    errorMessage,
                    color = MaterialTheme.colors.error,
                    fontSize = textSmall
                )
            }
        }
    }
}

private var MutableState<Boolean?>.hasFocusedOnce: Boolean?
    get() = value
    set(value) {
        this.value = value
    }
