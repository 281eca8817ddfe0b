/*
 * Advances pairing by calling onNext on the PairActivity hosting the fragment, which must be
 * attached.
 */
package com.norrazo.ui.main.pair.xm

import com.norrazo.ui.main.pair.PairActivity

internal class NextPageAction(
    private val fragment: PairWifiFragment
) {
    operator fun invoke() {
        (fragment.activity as PairActivity).onNext()
    }
}
