/*
 * Supplies a fresh OldLiveFragment on every invocation, as a no-argument function object.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.live.OldLiveFragment

object OldLiveFragmentFactory : () -> OldLiveFragment {
    override fun invoke() = OldLiveFragment()
}
