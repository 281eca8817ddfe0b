/*
 * Text callback that ignores every string it receives, for cards with images.
 */
package com.norrazo.ui.compose.composable

internal object CardImageTextIgnore : (String) -> Unit {

    override fun invoke(text: String) {
        // ignore
    }
}
