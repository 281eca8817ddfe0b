/*
 * Provides the Activities drawer entry's row content as a composable lambda stored in an object
 * property. The property is created once with the object, so every caller passes the same lambda
 * instance.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * The other drawer items declare a RowScope.invoke member, but this object exposes a property
 * whose type matches a Row's content parameter, so it can be passed to a Row directly.
 */
object ActivitiesDrawerItemContent {
  /**
   * Activities button row. Icon and label use one string resource, so accessibility output matches
   * the visible text. The weighted spacer stays last so it absorbs the width left after the icon
   * and label are measured.
   */
  val activitiesButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_activities_view), contentDescription =
        stringResource(id = R.string.title_menu_activities), modifier = Modifier.size(iconSmall))
    RowSpacerMedium()
    Text(text = stringResource(id = R.string.title_menu_activities))
    Spacer(modifier = Modifier.weight(1f))
  }
}
