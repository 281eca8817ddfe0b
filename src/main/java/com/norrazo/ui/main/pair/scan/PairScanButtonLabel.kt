/*
 * Renders the pair scan button's label inside a row, picking one of two string resources from the
 * camera permission state.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norrazo.R

@Composable
internal fun RowScope.PairScanButtonLabel(cameraPermissionGranted: State<Boolean>) {
    Text(
        text = stringResource(
            PairScanFragment.pairScanState1(cameraPermissionGranted)?.let {
                R.string.manual_entry
            } ?: R.string.qr_scan_title
        )
    )
}
