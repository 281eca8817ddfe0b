/*
 * Supplies ViewModel creation extras on demand, using the given producer when one is set and
 * otherwise the activity's defaults.
 */
package com.norrazo.ui.main.modes.help

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
