/*
 * Hosts the Pet Minder audio screen. It obtains PetMinderAudioViewModel, selects the device named
 * in the intent on first start, and hands the view model's state holders to
 * PetMinderAudioScreenContent.
 */
package com.norrazo.ui.main.shield

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.main.MainRepository

/**
 * The Pet Minder audio screen of one device, whose id comes in the "device_id_extra" extra; without
 * one, the screen offers the account's Pet Minder cameras.
 */
class PetMinderAudioActivity : BaseComponentActivity() {
    val viewModel: PetMinderAudioViewModel by ViewModelLazy(
        PetMinderAudioViewModel::class,
        PetMinderAudioActivityViewModelStore(this),
        PetMinderAudioActivityViewModelProviderFactory(this),
        PetMinderAudioActivityViewModelExtras(null, this),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped once a device is selected, so a recreated activity given the same view model
        // does not select again. When getDevice returns null, nothing is selected.
        if (viewModel.selectedDevice.value == null) {
            MainRepository.getDevice(intent.getStringExtra("device_id_extra"))?.let { viewModel.selectDevice(it) }
        }
        // The state objects themselves are passed, not their values, so the content recomposes
        // when the view model changes them.
        setContent {
            NorraZoSurface {
                PetMinderAudioScreenContent(
                    this,
                    viewModel.selectedDevice,
                    viewModel.showInfoUi,
                    viewModel.hasExternalStorage,
                    viewModel.isFetchingAudioPath,
                )
            }
        }
    }
}
