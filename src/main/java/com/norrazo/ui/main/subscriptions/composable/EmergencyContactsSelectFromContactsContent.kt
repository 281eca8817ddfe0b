/*
 * Lays out the pick-from-contacts action as the list-add icon, a medium gap and a label in the
 * Body style. Both texts are inline, so changing the wording means editing two places.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Row content for picking an existing contact; icon description and label share one literal.
 */
@Composable
private fun RowScope.EmergencyContactsSelectFromContactsContent() {
    Icon(
        painter = painterResource(R.drawable.ic_list_add),
        contentDescription = "Select from contacts"
    )
    RowSpacerMedium()
    // Hardcoded text, so this label is not localized with the string resources.
    Body("Select from contacts")
}
