/*
 * Returns the activity's default ViewModel provider factory, read afresh from the activity on each
 * invocation.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(
    private val owner: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        owner.defaultViewModelProviderFactory
}
