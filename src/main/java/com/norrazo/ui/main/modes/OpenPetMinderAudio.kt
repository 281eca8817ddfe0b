/*
 * Click handler that starts PetMinderAudioActivity from the given context, passing this mode
 * device's id in the intent under the "device_id_extra" key.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent

import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.main.shield.PetMinderAudioActivity

internal class OpenPetMinderAudio(
  private val context: Context,
  private val modeDevice: ModesDevice
) : () -> Unit {
  override fun invoke() {
    val audioIntent = Intent(context, PetMinderAudioActivity::class.java)
    audioIntent.putExtra("device_id_extra", modeDevice.id)
    context.startActivity(audioIntent)
  }
}
