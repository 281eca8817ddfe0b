/*
 * Renders a Title with fixed text that is supplied ready-made by the caller.
 */
package com.norrazo.ui.main.profile

import androidx.compose.runtime.Composable

import com.norrazo.ui.compose.composable.Title

internal class LocaleTitleContent(
    private val text: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        Title(text = text)
    }

}
