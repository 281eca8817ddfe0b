/*
 * Small Compose pieces for the pet list screen: the page enum, the icons and texts for its dialog
 * and header, the error page's retry button, and the name step of adding or editing a pet. The
 * name step keeps no text of its own. Typing writes the new name into the Pet and hands it to the
 * activity's view model, and the field shows whatever petName the caller passes back in. Pressing
 * next writes false into the caller's updatedAttributes flag, and the caller decides what follows.
 */
package com.norrazo.ui.main.shield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.shield.Pet
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium

// The pieces of the pet list screen (PetMinderActivity) that its files name.

/** The pet list screen's pages; INFO returns to the page it was opened from. */
enum class PetMinderPageState { LOADING, SUCCESS, ADD, EDIT, UNSUPPORTED, ERROR, INFO }

/**
 * Unlike the info icon below, this icon has a content description, taken from the delete string.
 */
@Composable
internal fun PetMinderDeleteIcon() = Icon(painterResource(R.drawable.ic_delete), stringResource(R.string.bt_delete))

/**
 * A null description marks the icon as decorative, so accessibility services skip it.
 */
@Composable
internal fun PetMinderInfoIcon() = Icon(painterResource(R.drawable.ic_info), contentDescription = null)

@Composable
internal fun PetMinderFinishButtonContent() = Text(stringResource(R.string.common_finish))

@Composable
internal fun PetMinderDialogTitle() = Text(stringResource(R.string.pet_minder_subscription_title))

@Composable
internal fun PetMinderDialogText() = Text(stringResource(R.string.pet_minder_subscription_message))

@Composable
internal fun PetMinderDialogDismissText() = Text(stringResource(R.string.common_cancel))

@Composable
internal fun PetMinderDialogSubscribeText() = Text(stringResource(R.string.button_subscribe))

@Composable
internal fun PetMinderHeaderContent() {
    Row(Modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative; the header text beside it carries the meaning.
        Icon(painterResource(R.drawable.ic_pet_minder), contentDescription = null)
        RowSpacerMedium()
        Body2(stringResource(R.string.pet_minder_header))
    }
}

/** The error page's action: loads the pets again. */
@Composable
internal fun PetMinderActivity.PetMinderErrorAction() =
    LargeButton(text = stringResource(R.string.common_retry)) { viewModel.fetchPetList() }

/** First step of adding or editing a pet: its name; next goes on to its details. */
@Composable
internal fun PetMinderEditContent(
    petName: String,
    updatedAttributes: MutableState<Boolean>,
    activity: PetMinderActivity,
    pet: Pet,
    petList: Map<String, Pet>?,
    pageState: PetMinderPageState,
) {
    Column(Modifier.fillMaxWidth().padding(paddingLarge)) {
        Title(stringResource(R.string.pet_minder_name_label))
        ColumnSpacerMedium()
        // The field shows petName from the caller, not pet.name, so typed text appears only once
        // the caller recomposes with the updated name.
        TextFieldInput(modifier = Modifier.fillMaxWidth(), value = petName) { name ->
            pet.name = name
            // The Pet is changed in place before it is handed to the view model, so any other
            // holder of the same object sees the new name at once.
            activity.viewModel.updateAddNewPet(pet)
        }
        ColumnSpacerMedium()
        // isNotBlank keeps next disabled for an empty or whitespace-only name such as "  ".
        LargeButton(enabled = petName.isNotBlank(), text = stringResource(R.string.common_next)) {
            // Only the shared flag is written here; the composable that owns this MutableState
            // reads it to move on.
            updatedAttributes.value = false
        }
    }
}
