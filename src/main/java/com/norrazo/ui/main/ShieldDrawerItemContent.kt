/*
 * Supplies the shield drawer entry's row content as a composable lambda with a RowScope receiver,
 * which is what lets the trailing spacer use Modifier.weight. No click handling lives here; the
 * lambda only lays out its children.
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
 * An object property, so every caller shares one lambda instance rather than creating a new one.
 */
object ShieldDrawerItemContent {
  /**
   * Same layout as the subscription button: an iconSmall icon, a gap, the label, then a weight(1f)
   * spacer filling the remaining width. The icon description and the visible label come from
   * different string resources.
   */
  val shieldButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_speak), contentDescription =
        stringResource(id = R.string.title_menu_profile), modifier = Modifier.size(iconSmall))
    RowSpacerMedium()
    Text(text = stringResource(id = R.string.swann_shield))
    Spacer(modifier = Modifier.weight(1f))
  }
}
