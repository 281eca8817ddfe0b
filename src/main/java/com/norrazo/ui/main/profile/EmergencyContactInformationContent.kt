/*
 * Shows the first emergency contact as a settings row with an edit action, or an add-contact
 * button when there is none to show.
 */
package com.norrazo.ui.main.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.norrazo.R
import com.norrazo.network.models.users.Contact
import com.norrazo.ui.compose.composable.SettingsInformation

internal class EmergencyContactInformationContent(
    private val contactsState: State<List<Contact>?>,
    private val activity: ProfileActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Only the first contact is displayed, so any further contacts in the list are ignored
        // here.
        contactsState.value?.firstOrNull()
            ?.let { contact ->
                val name = contact.name
                val phone = contact.phoneNumber

                // Both name and phone must be non-blank; a contact with either one missing falls
                // back to the add button instead of showing a partly empty row.
                if (!name.isNullOrBlank() && !phone.isNullOrBlank()) {
                    SettingsInformation(
                        type = R.drawable.ic_call,
                        title = name,
                        description = phone,
                        icon = R.drawable.ic_edit,
                        onClick = EmergencyContactEditAction(activity)
                    )

                } else {
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = EmergencyContactAddAction(activity),
                        content = ProfileButtonContents.addContactButtonText
                    )
                }

            }
            ?: run {
                // Reached when the list is null or empty, because firstOrNull returns null in both
                // cases, so the user always gets a way to add a contact.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = EmergencyContactAddAction(activity),
                    content = ProfileButtonContents.addContactButtonText
                )
            }
    }

}
