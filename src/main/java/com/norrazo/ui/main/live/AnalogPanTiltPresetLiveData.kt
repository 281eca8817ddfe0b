package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

/** Whether the analog pan-tilt preset UI is shown. */
val analogPanTiltPresetLiveData = { MutableLiveData(false) }
