/*
 * Result callback for the channel firmware availability check that logs the whole response's
 * string form at debug level.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.swann_nvr.IPCFWUpgradeAvailabilityResponse

import timber.log.Timber

final class DeviceSettingsUpgradeLogger : Function1<IPCFWUpgradeAvailabilityResponse, Unit> {
  override fun invoke(it: IPCFWUpgradeAvailabilityResponse) {
    Timber.d(it.toString())
  }
}
