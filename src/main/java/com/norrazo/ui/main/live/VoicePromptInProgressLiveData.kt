/*
 * Each call of this lambda creates a new LiveData that starts at false.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

val voicePromptInProgressLiveData = { MutableLiveData(false) }
