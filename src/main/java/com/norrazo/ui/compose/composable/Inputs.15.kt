package com.norrazo.ui.compose.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.paddingMedium

/**
 * Selecting an item does not change the shown value. The item's onClick must update state that
 * feeds back into value.
 */
@Composable
fun ExpandableDropDownMenu(
    title: String,
    value: String,
    dropDownMenuItems: List<DropDownMenuItemPair>
) {

    val expanded = remember { mutableStateOf(false) }

    Row(
        modifier =
        Modifier
            .padding(vertical = paddingMedium)
            .clickable {
                // A tap anywhere on the row opens the menu. Only dismissal or an item tap closes
                // it.
                expanded.value = true
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Title(title = title)

        RowSpacerFill()

        Text(
            text = value
        )

        RowSpacerMedium()

        Box(contentAlignment = Alignment.TopStart) {
            Icon(painter = painterResource(id = R.drawable.ic_expand_all), contentDescription = null)
            // The menu sits in the same Box as the icon so its popup is anchored at the icon
            // rather than at the start of the row.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false}
            ) {
                // An empty list opens an empty popup.
                dropDownMenuItems.forEach { dropDownMenuItemPair ->
                    DropdownMenuItem(
                        onClick = {
                            // Close the menu, then run the item's action
                            expanded.value = false
                            dropDownMenuItemPair.onClick()
                        }
                    ) {
                        Text(text = dropDownMenuItemPair.title)
                    }
                }
            }
        }
    }
}
