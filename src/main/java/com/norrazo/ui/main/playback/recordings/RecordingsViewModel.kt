/*
 * Declares a ViewModel subclass that adds no state or behaviour.
 */
package com.norrazo.ui.main.playback.recordings

import androidx.lifecycle.ViewModel

class RecordingsViewModel : ViewModel()
