/*
 * A Compose button whose click finishes the pet minder activity and closes the screen.
 */
package com.norrazo.ui.main.shield

import androidx.compose.material.Button
import androidx.compose.runtime.Composable

class PetMinderActionButton(private val activity: PetMinderActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Button(onClick = { activity.finish() }) { PetMinderFinishButtonContent() }
    }
}
