/*
 * Singleton factory that returns a new MutableLiveData holding an empty string on each call.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

object ChannelNameFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData("")
    }
}
