/*
 * Supplies a lambda for a lazy list item scope that emits one medium row spacer.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.RowSpacerMedium

internal val planDeviceSelectorLeadingSpacer: @Composable LazyItemScope.() -> Unit = {
    RowSpacerMedium()
}
