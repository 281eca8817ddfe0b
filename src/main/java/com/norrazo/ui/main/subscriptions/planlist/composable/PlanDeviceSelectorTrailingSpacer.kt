/*
 * Supplies a lambda, run in a lazy list item scope, whose only output is one medium row spacer.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.RowSpacerMedium

internal val planDeviceSelectorTrailingSpacer: @Composable LazyItemScope.() -> Unit = {
    RowSpacerMedium()
}
