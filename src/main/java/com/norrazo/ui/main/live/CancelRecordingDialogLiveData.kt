package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

/** Whether the cancel-recording dialog should be shown. */
val cancelRecordingDialogLiveData = { MutableLiveData<Boolean>() }
