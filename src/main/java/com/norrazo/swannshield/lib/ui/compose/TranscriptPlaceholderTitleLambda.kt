/*
 * Calls TranscriptPlaceholderTitle inside a ColumnScope held from outside the column.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class TranscriptPlaceholderTitleLambda(
    private val scope: ColumnScope
) {
    @Composable
    operator fun invoke() {
        // TranscriptPlaceholderTitle needs a ColumnScope receiver, which `with` supplies.
        with(scope) { TranscriptPlaceholderTitle() }
    }
}
