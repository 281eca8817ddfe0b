package com.norrazo.ui.main.live

/** Default no-op start-record callback. */
val startRecordDefaultCallback = { }
