/*
 * Turns a notify-me switch change for one AI detection into a notifications toggle. The mode
 * string picks a notify-me mode, and the view model receives the toggle action with the device id.
 * Then the repository flag for id is set and the edit screen's list is refreshed.
 */
package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.ModesAi
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel

import timber.log.Timber

class AiDetectionNotifyMeToggle(
    private val mode: String,
    private val notifyMeViewModel: NotifyMeViewModel,
    private val ai: ModesAi,
    private val modeDevice: ModesDevice,
    private val id: String,
    private val viewModel: ModesEditViewModel
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // Only exact "Away", "Home" or "Night" match, so "away" yields null and skips everything
        // but the warning.
        when (mode) {
            "Away" -> NotifyMeViewModel.Action.OnToggleNotifications.Mode.AWAY
            "Home" -> NotifyMeViewModel.Action.OnToggleNotifications.Mode.HOME
            "Night" -> NotifyMeViewModel.Action.OnToggleNotifications.Mode.NIGHT
            else -> null
        }?.let { notifyMeMode ->
            val push = ai.platform?.push

            // push is null when ai has no platform, and it is passed on as null.
            notifyMeViewModel.onAction(
                NotifyMeViewModel.Action.OnToggleNotifications(
                    checked,
                    push,
                    modeDevice.id,
                    notifyMeMode
                )
            )

            ModesRepository.setSwannShieldNotifyMeWhenEnabledLiveData(id, checked)
            viewModel.notifyDatasetChanged()
        } ?: run {
            // Nothing is sent or stored here, so the switch state is left unsaved.
            Timber.w("Invalid mode: $mode")
        }
    }
}
