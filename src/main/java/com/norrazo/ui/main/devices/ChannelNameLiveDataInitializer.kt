/*
 * Supplies a fresh, empty MutableLiveData<String> each time it is invoked.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.MutableLiveData

internal object ChannelNameLiveDataInitializer : () -> MutableLiveData<String>
{
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
