/*
 * Builds two form inputs on a shared TextFieldInput: a mobile number field whose leading icon
 * opens a country-code dropdown, and a date-of-birth field backed by ProfmonDatePicker. Neither
 * field keeps its own data. The number, the selected country index and the birth date come from
 * the caller, and changes go back out through callbacks, so the caller must pass the new values
 * back in for the fields to update. The only local state is whether the country dropdown is open.
 * Flags, dialing codes, phone validation and date parsing and formatting are handed to Utils.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.utilities.Utils

/**
 * A selectedCountryIndex of -1 means no country is chosen. Any non-negative value must be a valid
 * index into countryCodes, because both the validation and the leading icon read it without a
 * bounds check. A selection is reported as the code string, not as an index, so the caller must
 * map it back to selectedCountryIndex.
 */
@Composable
fun PhoneNumberTextField(
    mobileNumber: String?,
    countryCodes: List<String>,
    selectedCountryIndex: Int = -1,
    imeAction: ImeAction? = null,
    keyboardActions: KeyboardActions? = null,
    hasErrors: Boolean = false,
    errorMessage: String? = null,
    onCountrySelected: (String) -> Unit,
    onValueChange: (String) -> Unit,
) {
    // Open state of the country dropdown. A tap on the leading row toggles it, and a dismiss or a
    // selection clears it.
    var expanded by remember { mutableStateOf(false) }

    Box {
        TextFieldInput(
            modifier = Modifier
                .fillMaxWidth(),
            value = mobileNumber,
            label = stringResource(R.string.subscriptions_profmon_mobile_phone_number),
            onValueChange = { onValueChange(it) },
            isError = !(if (!hasErrors && !mobileNumber.isNullOrBlank() && selectedCountryIndex >= 0) {
                // isError is the negation of this whole if. Validation runs only when there is no
                // external error, the number is non-blank and a country is chosen. So an invalid
                // number with a country gives isError = true, and hasErrors, a blank number or
                // index -1 take the false branch and also give isError = true.
                Utils.validatePhoneNumber(
                    mobileNumber,
                    countryCodes[selectedCountryIndex]
                )
            } else {
                false
            }),
            errorMessage = if (hasErrors) {
                // An external error takes priority, and the caller's message is passed through
                // even when it is null.
                errorMessage
            } else if (!mobileNumber.isNullOrBlank()) {
                // For a non-blank number, the message depends only on whether a country is chosen,
                // not on the validation result.
                if (selectedCountryIndex < 0) {
                    stringResource(R.string.subscriptions_profmon_mobile_phone_number_error_message_2)
                } else {
                    stringResource(R.string.subscriptions_profmon_mobile_phone_number_error_message_3)
                }
            } else {
                // A blank or null number falls back to this message.
                stringResource(R.string.subscriptions_profmon_mobile_phone_number_error_message_1)
            },
            keyboardType = KeyboardType.Phone,
            keyboardActions = keyboardActions,
            imeAction = imeAction,
            leadingIcon = {
                Row(
                    modifier = Modifier
                        .tag("phoneNumberDropDown")
                        .pointerInput(Unit) {
                            // Tapping the country selector opens or closes the dropdown
                            detectTapGestures { expanded = !expanded }
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    RowSpacerLarge()
                    // With no country selected, a generic phone icon takes the place of the flag
                    // and dialing code.
                    if (selectedCountryIndex < 0) {
                        Icon(
                            painter = painterResource(R.drawable.ic_phone),
                            contentDescription = stringResource(R.string.subscriptions_profmon_mobile_phone_number),
                        )
                    } else {
                        val countryCode = countryCodes[selectedCountryIndex]
                        Text(
                            text = "${Utils.getCountryFlag(countryCode)} +${
                                Utils.getCountryPhoneCode(
                                    countryCode
                                )
                            }",
                            color = MaterialTheme.colors.onSurface
                        )
                    }
                    // The expand icon is drawn in both cases, inside the tappable row.
                    Icon(
                        painter = painterResource(R.drawable.ic_expand),
                        contentDescription = stringResource(R.string.subscriptions_profmon_mobile_phone_number),
                    )
                }
            },
        )

        // The menu sits in the same Box as the field, so it is anchored there, and the offset
        // moves it up by 16 dp.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
            },
            offset = DpOffset(0.dp, (-16).dp),
        ) {
            // Items follow the order of countryCodes. Choosing one reports its code string and
            // closes the menu.
            countryCodes.forEachIndexed { index: Int, countryCode: String ->
                DropdownMenuItem(
                    onClick = {
                        onCountrySelected(countryCodes[index])
                        expanded = false
                    }
                ) {
                    Text(
                        "${
                            Utils.getCountryFlag(countryCode)
                        } +${Utils.getCountryPhoneCode(countryCode)}",
                        color = MaterialTheme.colors.onSurface
                    )
                }
            }
        }
    }
}

/**
 * The date is held as epoch milliseconds and shown as dd/MM/yyyy. A currentTime of 0 hides the
 * picker, and the default value reads the clock on each call that does not pass it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DateOfBirthTextField(
    modifier: Modifier = Modifier,
    dateOfBirthMillis: Long? = null,
    keyboardActions: KeyboardActions? = null,
    currentTime: Long = System.currentTimeMillis(),
    hasErrors: Boolean = false,
    errorMessage: String? = null,
    imeAction: ImeAction = ImeAction.Done,
    onDoneClicked: () -> Unit,
    onValueChange: (Long) -> Unit
) {
    // The field is passed enabled = false and focusable = false. Unless the caller supplies
    // keyboardActions, Done calls onDoneClicked.
    TextFieldInput(
        modifier = modifier.testTag("dateOfBirthTextField"),
        value = if (dateOfBirthMillis == null) null else Utils.getStringFromEpochMillis(
            dateOfBirthMillis,
            "dd/MM/yyyy"
        ),
        trailingIcon = {
            Icon(Icons.Default.DateRange, contentDescription = null)
        },
        onValueChange = { dateTime ->
            try {
                // Text that Utils fails to parse throws, and the exception is swallowed, so
                // onValueChange fires only with a parsed value.
                onValueChange(Utils.getDateMilisFromString(dateTime))
            } catch (e: Exception) {
            }
        },
        label = stringResource(id = R.string.subscriptions_profmon_date_of_birth),
        isError = hasErrors,
        keyboardActions = keyboardActions ?: KeyboardActions(onDone = { onDoneClicked() }),
        errorMessage = errorMessage ?: stringResource(R.string.subscriptions_profmon_date_of_birth_error_message),
        keyboardType = KeyboardType.Number,
        showSoftKeyboard = true,
        focusable = false,
        enabled = false,
        visualTransformation = DateTransformation(),
        imeAction = imeAction,
    )
    // Zero removes the picker and its clickable wrapper completely.
    if (currentTime != 0L) {
        // Tapping the wrapper calls onDoneClicked. testTagsAsResourceId exposes the test tag as a
        // resource id for tests that run outside Compose.
        Box(modifier = Modifier
            .clickable { onDoneClicked() }
            .semantics { this.testTagsAsResourceId = true }
            .testTag("item_clickable_date")) {
            // With no birth date, the picker gets 0 as its initial value. Selecting a date reports
            // it and then calls onDoneClicked. Dismissing also calls onDoneClicked, but it reports
            // the dismiss argument's timeInMillis only when no date was set yet, so an existing
            // date survives a dismiss.
            ProfmonDatePicker(currentTime,
                dateOfBirthMillis ?: 0,
                hasErrors,
                onDateSelected = { date ->
                    onValueChange(date)
                    onDoneClicked()
                },
                onDismissRequest = {
                    if (dateOfBirthMillis == null) onValueChange(it.timeInMillis)
                    onDoneClicked()
                })
        }
    }

}
