/*
 * Text callback that ignores every string it receives, for cards with icons.
 */
package com.norrazo.ui.compose.composable

internal object CardIconTextIgnore : (String) -> Unit {

    override fun invoke(text: String) {
        // ignore
    }

}
