package com.norrazo.ui.main.shield

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies CreationExtras from the given producer, falling back to the activity's defaults
// when there is no producer or it returns null.
class PetMinderAudioActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    /**
     * The producer is called on every invoke; only a null result or a missing producer falls back
     * to the activity defaults.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
