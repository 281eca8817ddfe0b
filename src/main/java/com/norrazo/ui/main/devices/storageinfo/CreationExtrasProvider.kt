/*
 * Supplies ViewModel creation extras lazily as a function object: a given producer wins, and a
 * null producer falls back to the activity's defaults.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
