/*
 * Renders one resident's editable row: a first-name and a last-name text field side by side, then
 * optional cards for removing or summarising the resident. Both names pass through maxLength(30)
 * before display and are flagged as errors when null or blank. Edits are routed through
 * ResidentCardFirstNameChange and ResidentCardLastNameChange, which receive the whole residents
 * list, the activity, the shared editMode state and this row's index so they can update the right
 * entry. The remove card is added only when the list holds more than one resident; the summary
 * card always follows.
 */
package com.norrazo.ui.main.profile.swannshield

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import com.norrazo.R
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.utilities.maxLength

@Composable
internal fun ColumnScope.ResidentCardRow(
    resident: ShieldResident,
    residents: List<ShieldResident>,
    activity: ShieldActivity, editMode: MutableState<Boolean>, index: Int,
    removeUser: () -> Unit,
    context: Context
) {
    // The Row takes weight(1f) of the enclosing column, which is why this function is an extension
    // on ColumnScope.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.weight(1f)
    ) {
        // A null name stays null here so that isError below can flag it; only the displayed value
        // falls back to an empty string.
        val firstName = resident.firstName?.maxLength(30)
        val lastName = resident.lastName?.maxLength(30)
        // The first-name field uses ImeAction.Next so the keyboard offers a step forward; the
        // last-name field sets no IME action.
        TextField(
            modifier = Modifier.weight(1f),
            value = firstName ?: "",
            onValueChange = ResidentCardFirstNameChange(residents, activity, editMode, index),
            label = { Text(text = stringResource(id = R.string.common_first_name)) },
            singleLine = true,
            isError = firstName.isNullOrBlank(),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
                capitalization = KeyboardCapitalization.Words
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.background
            ),
        )
        RowSpacerMedium()
        TextField(
            modifier = Modifier.weight(1f),
            value = lastName ?: "",
            onValueChange = ResidentCardLastNameChange(residents, activity, editMode, index),
            label = { Text(text = stringResource(id = R.string.common_last_name)) },
            singleLine = true,
            isError = lastName.isNullOrBlank(),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.background
            ),
        )
        // With a single resident, for example a list of size 1, the remove card and its spacer are
        // skipped entirely.
        if (residents.size > 1) {
            RowSpacerMedium()
            SwannCard {
                ResidentCardRemoveContent(firstName, lastName, removeUser, context, activity)
            }
        }
        RowSpacerMedium()
        SwannCard {
            ResidentCardSummaryContent(firstName, lastName, residents, removeUser, editMode)
        }
    }
}
