/*
 * Provides an integer picker by turning the given range into a list and handing every argument to
 * ListItemPicker. By default, labels are the number's decimal text, dividers use the theme's
 * primary color and text uses the current LocalTextStyle; for example, 0..59 becomes a 60-item
 * list.
 */
package com.lorravo.compose.numberpicker

import androidx.compose.runtime.Composable
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun NumberPicker(
    modifier: Modifier = Modifier,
    label: (Int) -> String = { it.toString() },
    value: Int,
    onValueChange: (Int) -> Unit,
    dividersColor: Color = MaterialTheme.colors.primary,
    range: Iterable<Int>,
    textStyle: TextStyle = LocalTextStyle.current
) = ListItemPicker(
    modifier = modifier,
    label = label,
    value = value,
    onValueChange = onValueChange,
    dividersColor = dividersColor,
    list = range.toList(),
    textStyle = textStyle
)
