/*
 * Inflates its layout into itself and holds the mode name, device list and listener given by
 * setDeviceList, which must come before init(). init() fills the title and device names and wires
 * the five sensitivity buttons, each click reporting the mode and its level to the listener. The
 * saved choice is read back from the buttons' checked state, not kept in a field.
 */
package com.norrazo.widgets.modes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.norrazo.databinding.CustomViewSimpleModesSettingBinding
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device

/**
 * The simple panel of the modes edit screen: one motion sensitivity (1 to 5) for the mode's devices.
 * A pick is handed to the listener with its level; the screen reads it back through
 * getMotionDetectionSensitivity() when it saves.
 */
class SimpleModesSetting @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Attached at once, so the layout's views become children of this FrameLayout on construction.
     */
    private val binding = CustomViewSimpleModesSettingBinding.inflate(LayoutInflater.from(context), this, true)
    private var mode: String? = null
    private var devices: List<Device>? = null
    private var listener: RecyclerViewListener? = null

    /**
     * A getter, so the list is rebuilt from the binding on each access; position i holds level i +
     * 1, so with the third button checked getMotionDetectionSensitivity finds index 2 and returns
     * 3.
     */
    private val sensitivityButtons
        get() = listOf(
            binding.modesMotionSensitivity1, binding.modesMotionSensitivity2, binding.modesMotionSensitivity3,
            binding.modesMotionSensitivity4, binding.modesMotionSensitivity5
        )

    /**
     * Returns this so init() can be chained on the same line.
     */
    fun setDeviceList(mode: String, devices: List<Device>?, listener: RecyclerViewListener): SimpleModesSetting {
        this.mode = mode
        this.devices = devices
        this.listener = listener
        return this
    }

    fun init() {
        binding.simpleModeMotionDetectionSettingsTitle.text = mode
        // Names are joined with the default ", " separator; a null list or a null name gives empty
        // text.
        binding.simpleModeMotionDetectionSettingsStatus.text = devices.orEmpty().joinToString { it.name.orEmpty() }
        // The first button reports level 1; mode and listener are read at click time, so a later
        // setDeviceList call is followed.
        sensitivityButtons.forEachIndexed { index, button ->
            button.setOnClickListener { listener?.onRecyclerViewItemClickListener(mode, index + 1) }
        }
    }

    /** The level picked, 1 (lowest) to 5, or null while none is. */
    fun getMotionDetectionSensitivity(): Int? =
        sensitivityButtons.indexOfFirst { it.isChecked }.takeIf { it >= 0 }?.plus(1)
}
