package com.norrazo.ui.main.shield

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.repositories.ModesRepository

import timber.log.Timber

/**
 * Lambda to set value to PetMinder away mode away toggle
 * @property scope
 * @property deviceMode
 * @property enabled
 * @property awayModeEnabled
 * @property context
 */
internal class PetMinderModeSetter(
    private val scope: RowScope,
    private val deviceMode: State<ModesDevice?>,
    private val enabled: Boolean,
    private val awayModeEnabled: MutableState<Boolean?>,
    private val context: Context
) : (ModesGeneralPlatform?) -> Unit {
    override fun invoke(platform: ModesGeneralPlatform?) {
        // The repository flag is set only once the platform is confirmed, so it keeps its value
        // when configuration fails; nothing is sent when the device mode or its id is
        // null.

        // A null platform means the mode call failed, so the local toggle and pet setting are left
        // as they were.
        platform?.let {
            deviceMode.value?.id?.let { id -> ModesRepository.setSwannShieldPetMinderEnabledLiveData(id, enabled) }
            awayModeEnabled.value = enabled
            deviceMode.value?.away?.pet = it
        } ?: run {
            Timber.e("Shield: Mode configured failed")
            Toast.makeText(context, R.string.general_error, Toast.LENGTH_SHORT).show()
        }
    }
}
