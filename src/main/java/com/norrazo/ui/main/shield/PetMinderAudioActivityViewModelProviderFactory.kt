/*
 * Exposes the activity's default ViewModel factory as a no-argument function, so it can be passed
 * wherever a factory producer is expected.
 */
package com.norrazo.ui.main.shield

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplies the activity's default ViewModel factory.
class PetMinderAudioActivityViewModelProviderFactory(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
