/*
 * Handles the result of configuring a pet minder platform for one device. When a platform is
 * present, it copies the enabled flag into shared Compose state, attaches the platform to the
 * device's away mode and publishes the flag to ModesRepository under a per-device key. When the
 * platform is null, it logs an error and shows a short error toast.
 */
package com.norrazo.ui.main.shield

import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.repositories.ModesRepository
import timber.log.Timber

class PetListPlatformHandler(
    private val rowScope: RowScope,
    private val enabled: Boolean,
    private val deviceId: String,
    private val awayModeEnabled: MutableState<Boolean>,
    private val deviceMode: State<ModesDevice?>,
    private val activity: PetMinderActivity
) : (ModesGeneralPlatform?) -> Unit {
    override fun invoke(platform: ModesGeneralPlatform?) {
        if (platform != null) {
            awayModeEnabled.value = enabled

            // If deviceMode holds no device or the device has no away mode, the next assignment is
            // skipped. The flag is still stored and published.
            val mode = deviceMode.value?.away
            mode?.pet = platform

            // Publishes the same flag that was written to awayModeEnabled, so the repository and
            // local state agree after a successful configuration.
            enabled.let {
                // Key is the device id followed by the away mode pet minder suffix
                ModesRepository.setSwannShieldPetMinderEnabledLiveData(
                    deviceId + "Awaypet_minder",
                    it
                )
            }
        } else {
            // A null platform means configuration failed; nothing is changed in state or the
            // repository.
            Timber.e("Shield: Mode configured failed")
            Toast.makeText(activity, R.string.general_error, Toast.LENGTH_SHORT).show()
        }
    }
}
