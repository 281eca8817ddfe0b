/*
 * Lays out the add-contact action as an icon, a medium gap and a label. The icon's description and
 * the visible label come from the same add-contact string, so sighted users and screen readers get
 * the same wording.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Row content for the add-contact action; the RowScope receiver means it can only be called inside
 * a Row, such as a button's content slot.
 */
@Composable
internal fun RowScope.EmergencyContactsAddButtonContent() {
    Icon(
        painter = painterResource(R.drawable.ic_person_add),
        contentDescription = stringResource(R.string.subscriptions_profmon_contacts_add)
    )
    // Spacer keeps the icon and label apart horizontally.
    RowSpacerMedium()
    Body(stringResource(R.string.subscriptions_profmon_contacts_add))
}
