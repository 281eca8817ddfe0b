/*
 * Draws the fragment's Location composable, skipping recomposition when allowed and bracketing the
 * work with trace events.
 */
package com.norrazo.ui.signup

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class LocationContent(private val fragment: SignUpNewLocationFragment) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Runs unless the masked flags equal 2 and the composer is skipping; in that case the
        // group is skipped and the earlier output stays.
        if (changed and 0x0000000b != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -465308209,
                    changed,
                    -1,
                    "com.norrazo.ui.signup.SignUpNewLocationFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (SignUpNewLocationFragment.kt:114)"
                )
            }
            fragment.Location(composer, 0x00000008)
            // Ends the trace section only while a trace is recording, pairing with the start
            // above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
