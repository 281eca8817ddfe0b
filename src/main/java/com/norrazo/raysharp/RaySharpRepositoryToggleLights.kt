/*
 * When invoked with the current control states, switches the floodlight on the given channel on or
 * off while keeping its audio alarm setting. It sends both JSON parameter objects through
 * rs_set_param and then re-queries the device's parameters.
 */
package com.norrazo.raysharp

import com.norrazo.raysharp.models.RaySharpControlState
import org.json.JSONObject
import timber.log.Timber

internal class RaySharpRepositoryToggleLights(
    private val channel: Int,
    private val id: Long,
    private val deviceId: String,
    private val turnOff: Boolean
) :
    Function1<List<RaySharpControlState>, Unit> by {
        /**
         * A missing entry for this channel counts as the alarm being off.
         */
        val audioAlarmSwitch = (it.getOrNull(channel)?.audioAlarmSwitch == 1)

        val firstParameter = JSONObject()

        firstParameter.put("message", 715)
        firstParameter.put("type", RaySharpRepository.getRSIndex(channel))

        val firstParameterString = firstParameter.toString()

        val secondParameter = JSONObject()

        /**
         * floodlightMode holds turnOff, so turnOff=true sends mode 0 and value 0, while false
         * sends mode 1 and value 100.
         */
        val floodlightMode =
            turnOff
        secondParameter.put("AudioAlarmSwitch", if (audioAlarmSwitch) 1 else 0)
        secondParameter.put("FloodLightMode", if (floodlightMode) 0 else 1)
        secondParameter.put("FloodLightValue", if (floodlightMode) 0 else 100)
        secondParameter.put("OperBtn", 2)
        secondParameter.put("chn", RaySharpRepository.getRSIndex(channel))

        val secondParameterString = secondParameter.toString()
        val result = JniHandler.rs_set_param(id, firstParameterString, secondParameterString)

        Timber.i("RSLogs - rs_set_param result $result")

        RaySharpRepository.queryParams(deviceId)
    }
