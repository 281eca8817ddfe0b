/*
 * Adds a prompt string to the notify-me contract, which is stored in mutable LiveData and saved
 * per device.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface NotifyMePromptViewModel : NotifyMeFeatureViewModel {
    val promptLiveData: MutableLiveData<String>

    /**
     * The default prompt is read from promptLiveData at call time and may be null.
     */
    fun savePrompt(
        deviceId: String?,
        prompt: String? = promptLiveData.value
    )

    public fun setPrompt(prompt: String)

    public fun prompt(): LiveData<String> {
        return promptLiveData
    }
}
