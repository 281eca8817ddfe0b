/*
 * Composes the fragment's scan area with the scaffold padding, followed by the compatible
 * recorders bottom sheet.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

@Composable
internal fun PairScanScreenContent(
    fragment: PairScanFragment,
    paddingValues: PaddingValues
) {
    fragment.PairScan(paddingValues)
    fragment.CompatibleRecordersBottomSheet()
}
