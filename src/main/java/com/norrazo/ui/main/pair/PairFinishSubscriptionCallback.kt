/*
 * Ignores the reported subscription type and only marks the shared fetched flag true.
 */
package com.norrazo.ui.main.pair

import androidx.compose.runtime.MutableState

import com.norrazo.utilities.SubscriptionType

class PairFinishSubscriptionCallback(
    private val fetched: MutableState<Boolean>
) : (SubscriptionType?) -> Unit {
    override fun invoke(type: SubscriptionType?) {
        fetched.value = true
    }
}
