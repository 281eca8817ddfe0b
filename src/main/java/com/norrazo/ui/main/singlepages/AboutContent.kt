/*
 * Lays out the about screen as a column, with the app bar on top, the activity's About content
 * below it, and back clicks handed to OnBackPressedAction.
 */
package com.norrazo.ui.main.singlepages

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.SwannAppBar

/** The about screen under its bar, whose back button goes through the back dispatcher. */
@Composable
internal fun AboutContent(activity: AboutActivity) = Column {
    SwannAppBar(title = stringResource(R.string.title_about), onBackClick = OnBackPressedAction(activity))
    activity.About()
}
