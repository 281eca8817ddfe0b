/*
 * Composable entry point that renders the fragment's WiFiSetup screen, bound to its
 * pairWifiViewModel.
 */
package com.norrazo.ui.main.pair.xm

import androidx.compose.runtime.Composable

internal class PairWifiContent(
    private val fragment: PairWifiFragment
) {
    @Composable
    operator fun invoke() {
        fragment.WiFiSetup(fragment.pairWifiViewModel)
    }
}
