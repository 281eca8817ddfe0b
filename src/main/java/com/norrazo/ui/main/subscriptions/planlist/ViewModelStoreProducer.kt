/*
 * Exposes the activity's ViewModelStore as a no-argument function, read from the activity on each
 * call.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val owner: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.viewModelStore
}
