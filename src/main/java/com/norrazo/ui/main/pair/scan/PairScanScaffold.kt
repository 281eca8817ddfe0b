/*
 * Wraps the pair scan screen in a Material Scaffold and passes its inner padding to the screen
 * content.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

@Composable
internal fun PairScanScaffold(
    fragment: PairScanFragment
) {
    Scaffold { paddingValues ->
        PairScanScreenContent(fragment, paddingValues)
    }
}
