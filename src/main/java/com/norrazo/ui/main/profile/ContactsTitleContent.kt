/*
 * Renders the contacts section title from observed contact state, so the title recomposes when
 * that state changes.
 */
package com.norrazo.ui.main.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.network.models.users.Contact
import com.norrazo.ui.compose.composable.Title

internal class ContactsTitleContent(
    private val contacts: State<List<Contact>?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null list gives the bare label, and a loaded list appends its size in parentheses, so
        // three contacts yield "label (3)" and an empty list yields "label (0)".
        val title = contacts.value?.let { value ->
            "${stringResource(R.string.profile_contacts)} (${contacts.value?.size})"
        } ?: run {
            stringResource(R.string.profile_contacts)
        }

        Title(text = title)
    }

}
