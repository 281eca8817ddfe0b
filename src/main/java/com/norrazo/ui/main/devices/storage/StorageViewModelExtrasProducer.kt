package com.norrazo.ui.main.devices.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * An explicit extras producer takes precedence; its result is used whenever it returns non-null.
 */
class StorageViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val thisViewModels: ComponentActivity) : () -> CreationExtras {
    // Falls back to the activity's default extras when no producer is set
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
}
