/*
 * Adapts app profile data to the ReadOnlySettingsStore that the SwannShield library reads.
 * Constructor values pass through, with defaults filling gaps: the library's default demeanour
 * key, an empty address, and the "Axon" dialect. The selected device is derived from
 * MainRepository.deviceList on each call. A system preference can override the server URL.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.swannshield.lib.data.model.Resident
import com.norrazo.swannshield.lib.data.store.ReadOnlySettingsStore
import com.norrazo.swannshield.lib.ui.AppSettings
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.swannshield.lib.ui.enums.TrySwannShieldDemeanour
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SystemSharedPreferenceProvider

private const val DEFAULT_DIALECT = "Axon"

class ConciergeSettingsStore(
  private val appDemeanour: Demeanour?,
  private val appResidents: List<ShieldResident>,
  private val appDialect: String?,
  private val appLanguageTag: String,
  private val appDeliveryInstructions: String,
  private val appAddress: String?,
) : ReadOnlySettingsStore() {
  override fun getDemeanour() = appDemeanour?.key ?: TrySwannShieldDemeanour.DEFAULT_DEMEANOUR.key

  override fun getAddress() = appAddress ?: ""

  /**
   * Copies only first and last names into the library's Resident type.
   */
  override fun getResidents() = appResidents.map { Resident(firstName = it.firstName, lastName = it.lastName) }

  override fun getDialect() = appDialect ?: DEFAULT_DIALECT

  override fun getLanguageCode() = appLanguageTag

  override fun getDeliveryInstructions() = appDeliveryInstructions

  /** The system setting "shield_voice_url" points the demo call elsewhere, e.g. at this machine. */
  override fun getServerUrl() = SystemSharedPreferenceProvider().getString("shield_voice_url", null) ?: super.getServerUrl()

  /**
   * Returns a new LiveData holding the value at call time, so it does not follow later changes to
   * the device list.
   */
  override fun getSelectedDevice(): LiveData<Device?> {
    // The first device of a known type decides; otherwise falls back to STELLA.
    val device = MainRepository.deviceList.firstNotNullOfOrNull {
      // Order matters. For a list of [camera, EVO_DOOR_BELL, SKL_DOOR_BELL_4K], the result is
      // EVO_DB.
      when (it.type) {
        DeviceTypes.SKL_DOOR_BELL_4K -> AppSettings.SWANN_BUDDY
        DeviceTypes.EVO_DOOR_BELL -> AppSettings.EVO_DB
        else -> null
      }
    } ?: AppSettings.STELLA

    return MutableLiveData(device)
  }

  /**
   * False for an empty list, or if any resident's first name is null or blank.
   */
  override fun residentsValid(): Boolean {
    val currentResidents = getResidents()
    return currentResidents.isNotEmpty() && currentResidents.all { !it.firstName.isNullOrBlank() }
  }
}
