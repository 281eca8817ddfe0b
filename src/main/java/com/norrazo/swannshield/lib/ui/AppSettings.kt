/*
 * Holds the app's catalogue of devices: three built-in Device entries seed a mutable list, and
 * callers may append more at runtime. Reads return a copy, so a list already handed out does not
 * change when devices are added later.
 */
package com.norrazo.swannshield.lib.ui

import com.norrazo.swannshield.lib.R

object AppSettings {
  val SWANN_BUDDY = Device(
    name = R.string.device_type_skl_doorbell_4k,
    imageActive = R.drawable.db_312_red,
    imageInactive = R.drawable.db_312_grey,
    imageInactive2 = R.drawable.db_312_blue,
    purchaseLink = "https://store.example/doorbell-4k"
  )

  val EVO_DB = Device(
    name = R.string.device_type_skl_doorbell_lite,
    imageActive = R.drawable.db_311_red,
    imageInactive = R.drawable.db_311_grey,
    imageInactive2 = R.drawable.db_311_blue,
    purchaseLink = "https://store.example/doorbell-lite"
  )

  val STELLA = Device(
    name = R.string.stella_doorbell,
    imageActive = R.drawable.stella_red,
    imageInactive = R.drawable.stella_grey,
    imageInactive2 = R.drawable.stella_grey,
    purchaseLink = "http://store.example"
  )

  // Declared after the devices so that they are initialized when the list is built
  private val mutableDevices = mutableListOf(
    SWANN_BUDDY, EVO_DB, STELLA
  )

  /**
   * toList copies the list, so callers cannot change the shared list through the result.
   */
  fun getSupportedDevices(): List<Device> = mutableDevices.toList()

  /**
   * There is no duplicate check, so adding a device already present lists it twice.
   */
  fun addSupportedDevice(device: Device) {
    mutableDevices.add(device)
  }
}
