package com.norrazo.ui.main.profile.swannshield

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creation extras producer for initializing the [ShieldViewModel].
 * @param extrasProducer
 * @param activity
 * @see ShieldViewModel
 */
class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) {
    /**
     * Supplied extras win; a missing producer, or one that returns null, falls back to the
     * activity's default extras.
     */
    operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
