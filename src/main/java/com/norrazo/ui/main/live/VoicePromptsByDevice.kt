/*
 * Each call returns a new, empty map from string keys to voice-prompt list LiveData.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

import com.norrazo.network.models.tutk.VoicePrompt

val voicePromptsByDevice = { mutableMapOf<String, MutableLiveData<MutableList<VoicePrompt>>>() }
