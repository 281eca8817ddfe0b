/*
 * Provides the subscription drawer entry as a stored composable lambda with a RowScope receiver;
 * the receiver gives the trailing Spacer access to Modifier.weight, and the shield entry copies
 * this layout. The icon's accessibility description and the visible text share the subscription
 * title string.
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
 * Being an object, it holds a single shared instance of the lambda for all callers.
 */
object SubscriptionDrawerItemContent {
  /**
   * Button row content: a small icon, a medium gap, then the label. The trailing weighted spacer
   * takes all leftover width, pushing icon and label to the start. Without it, the row's own
   * arrangement places them.
   */
  val subscriptionButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_insurance), contentDescription =
        stringResource(id = R.string.subscription_title), modifier = Modifier.size(iconSmall))
    RowSpacerMedium()
    Text(text = stringResource(id = R.string.subscription_title))
    Spacer(modifier = Modifier.weight(1f))
  }
}
