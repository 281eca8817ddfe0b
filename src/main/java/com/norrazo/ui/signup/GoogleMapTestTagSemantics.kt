/*
 * Sets the test tag of a map's semantics node to "GoogleMap" so UI tests can look the map up by
 * that tag.
 */
package com.norrazo.ui.signup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object GoogleMapTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(
        semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver
    ) {
        semantics.testTag = "GoogleMap"
    }
}
