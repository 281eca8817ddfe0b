/*
 * Produces the CreationExtras for a ViewModel lookup: the supplied producer's result, or the
 * activity's defaults when no producer was given.
 */
package com.norrazo.ui.main.devices

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
