package com.norrazo.ui.main.shield

import androidx.activity.viewModels
import com.norrazo.ui.BaseComponentActivity

/**
 * The Pet Minder audio screen of one device, whose id comes in the "device_id_extra" extra. The
 * view model holds the recorder sheet's state and the recording in progress.
 */
class PetMinderAudioActivity : BaseComponentActivity() {
    val viewModel: PetMinderAudioViewModel by viewModels()
}
