/*
 * Lays out the pet edit form as a callable object: a tappable name header, sex and type
 * drop-downs, an owner text field with a length counter, a toy tag field with a count, and a
 * submit button. Each control either builds a small action object from newPet and activity and
 * invokes it at once, or calls activity.viewModel directly. The final SavePetAction is gated by
 * the same blank and empty checks that drive the field errors.
 */
package com.norrazo.ui.main.shield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import com.norrazo.R
import com.norrazo.network.models.shield.Pet
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DropDownMenuItemPair
import com.norrazo.ui.compose.composable.ExpandableDropDownMenu
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Subtitle1
import com.norrazo.ui.compose.composable.TagInputField
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick

/**
 * Renders the edit form for one pet from snapshot values (sex, type, owner, toys, name). Every
 * edit is forwarded to activity.viewModel together with newPet, and this class keeps no state of
 * its own, so the caller must supply fresh values for changes to appear.
 */
internal class PetMinderAttributesContent(
    private val showPetNameView: MutableState<Boolean>,
    private val activity: PetMinderActivity,
    private val sex: String,
    private val type: String,
    private val owner: String,
    private val toys: List<String>,
    private val name: String,
    private val newPet: Pet
) {

    @Composable
    operator fun invoke() {

        // clearKeyboardOnClick lets a tap on empty form space dismiss the keyboard. verticalScroll
        // keeps the submit button reachable when the keyboard or a small screen shortens the view.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(paddingLarge)
                .verticalScroll(rememberScrollState())
                .clearKeyboardOnClick()
        ) {
            // Tapping the name row opens the pet name editor
            Row(
                modifier = Modifier.clickable {
                    // Only sets the flag to true. Hiding the name editor again is left to whoever
                    // else holds showPetNameView.
                    showPetNameView.value = true
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name is only shown here. It changes through the editor that showPetNameView
                // opens, and the header shows the new name once a new instance carries it.
                Title(name, style = MaterialTheme.typography.h3)
                RowSpacerMedium()
                // The edit icon has no content description, so accessibility services treat it as
                // decoration and the row's click carries the meaning.
                Icon(
                    painter = painterResource(R.drawable.ic_edit),
                    contentDescription = null
                )
            }
            ColumnSpacerLarge()
            // The shown value is a string resource id from getTranslatedSex, resolved here in the
            // current locale, while the item labels are fixed resources. A fresh action object is
            // built on every tap, so it always uses this instance's newPet.
            ExpandableDropDownMenu(
                title = stringResource(R.string.pet_minder_sex_label),
                value = stringResource(activity.viewModel.getTranslatedSex(sex)),
                dropDownMenuItems = listOf(
                    DropDownMenuItemPair(stringResource(R.string.pet_minder_sex_male)) {
                        // The sex is sent to the view model as a fixed lowercase key rather than
                        // the translated label, so the stored value does not depend on the locale.
                        // The selection line maps that key back to display text through
                        // getTranslatedSex.
                        SetMalePetAction(newPet, activity)()
                    },
                    DropDownMenuItemPair(stringResource(R.string.pet_minder_sex_female)) {
                        SetFemalePetAction(newPet, activity)()
                    }
                )
            )
            Divider(Modifier.padding(vertical = paddingMedium))
            // Built like the sex menu: getTranslatedType turns the stored type into a resource id
            // for display, and each item builds its action only when tapped.
            ExpandableDropDownMenu(
                title = stringResource(R.string.pet_minder_type_label),
                value = stringResource(activity.viewModel.getTranslatedType(type)),
                dropDownMenuItems = listOf(
                    DropDownMenuItemPair(stringResource(R.string.pet_minder_type_dog)) {
                        // The type is also sent as a fixed key, matching what getTranslatedType
                        // expects when it builds the displayed selection.
                        SetDogTypeAction(newPet, activity)()
                    },
                    DropDownMenuItemPair(stringResource(R.string.pet_minder_type_cat)) {
                        SetCatTypeAction(newPet, activity)()
                    }
                )
            )
            Divider(Modifier.padding(vertical = paddingMedium))
            // Unlike the drop-downs, the owner is free text, and it is checked here only for
            // blankness.
            Title(stringResource(R.string.pet_minder_owner_label))
            ColumnSpacerLarge()
            // The owner snapshot is passed as the field's label, and each change is handed with
            // newPet to a new SetOwnerAction. KeyboardType.Ascii only picks the keyboard layout
            // and does not filter pasted text.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                label = owner,
                isError = owner.isBlank(),
                errorText = stringResource(R.string.pet_minder_owner_cannot_be_blank),
                keyboardType = KeyboardType.Ascii,
                trailingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_edit),
                        contentDescription = null
                    )
                }
            ) { value ->
                SetOwnerAction(newPet, activity)(value)
            }
            ColumnSpacerMedium()
            // The hint takes the remaining width through weight(1f) and wraps there, so the
            // counter stays at the row's end however long the translated hint is.
            Row(
                modifier = Modifier.padding(horizontal = paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Body2(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.pet_minder_owner_hint)
                )
                RowSpacerMedium()
                // The counter shows the current owner length against 12, for example "7/12" for a
                // seven-character owner. This line only displays the length and does not limit the
                // input.
                Body2("${owner.length}/12")
            }
            ColumnSpacerMedium()
            Divider(Modifier.padding(vertical = paddingMedium))
            ColumnSpacerMedium()
            Title(stringResource(R.string.pet_minder_toys_label))
            // Worked example for onDelete below: with toys [ball, rope, ball], deleting index 0
            // and deleting index 2 both send [rope, ball]. onAdd gives AddToyAction a fresh
            // mutable copy of toys, so whatever is done to that list never touches the snapshot
            // this view draws.
            ColumnSpacerLarge()
            // The toy list is rebuilt from the toys snapshot passed in, so adding or removing a
            // tag sends a new list to the view model rather than changing toys here. Removing with
            // minus drops only the first equal entry, so with duplicates one copy remains. The
            // screen shows new values only after the caller rebuilds this view with updated toys.
            TagInputField(
                tags = toys,
                maxTag = 5,
                maxTagLength = 10,
                hasErrors = toys.isEmpty(),
                errorMessage = stringResource(R.string.pet_minder_toys_cannot_be_blank),
                onAdd = { tag ->
                    AddToyAction(toys.toMutableList(), newPet, activity)(tag)
                },
                onDelete = { index ->
                    activity.viewModel.onPetToysUpdated(newPet, toys - toys[index])
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done
                ),
                hint = stringResource(R.string.pet_minder_toys_hint)
            )
            ColumnSpacerMedium()
            Row(
                modifier = Modifier.padding(horizontal = paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Laid out like the owner hint row: the hint wraps in the remaining width and the
                // count sits at the end.
                Body2(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.pet_minder_hint)
                )
                RowSpacerMedium()
                // The displayed limit of 5 matches maxTags on the tag field above. Change both
                // together so the counter and the limit agree.
                Body2("${toys.size}/5")
            }
            // Example: name "Rex", owner "Sam" and toys [ball] enable the button, and deleting the
            // last toy turns on the toy error and disables it. A blank name also disables it,
            // though this form shows no error for the name, which is edited through
            // showPetNameView. The click action gets only activity and newPet, not the snapshot
            // strings drawn here.
            ColumnSpacerExtraLarge()
            // Enabled only when the name and owner are non-blank and at least one toy is present,
            // which matches the error states shown on the owner field and the toy field. A
            // whitespace-only owner counts as blank, so it disables submit and shows the owner
            // error.
            Button(
                onClick = SavePetAction(activity, newPet),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                enabled = name.isNotBlank() && owner.isNotBlank() && toys.isNotEmpty()
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label color is fixed to black rather than taken from the theme, so it
                    // stays the same in every theme.
                    Subtitle1(stringResource(R.string.submit_button), color = Color.Black)
                    RowSpacerMedium()
                    // A decorative icon with no description; the button text already names the
                    // action.
                    Icon(
                        painterResource(R.drawable.ic_ani),
                        contentDescription = null
                    )
                }
            }
            // Trailing space keeps the button off the bottom edge when the column is scrolled to
            // its end.
            ColumnSpacerExtraLarge()
        }
    }

}
