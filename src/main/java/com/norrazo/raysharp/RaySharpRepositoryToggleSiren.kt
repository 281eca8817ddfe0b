/*
 * When invoked with the current control states, switches the audio alarm on the given channel
 * while keeping the floodlight's current state. It sends the two JSON objects to rs_set_param,
 * logs the request and result, and re-queries the device parameters.
 */
package com.norrazo.raysharp

import com.norrazo.raysharp.models.RaySharpControlState
import org.json.JSONObject
import timber.log.Timber

internal class RaySharpRepositoryToggleSiren(
    private val channel: Int,
    private val id: Long,
    private val deviceId: String,
    private val turnOff: Boolean
) :
    Function1<List<RaySharpControlState>, Unit> by {
        /**
         * If the list has no entry at this index, the floodlight is treated as off.
         */
        val floodLightMode = (it.getOrNull(channel)?.floodLightMode == 1)

        val firstParameter = JSONObject()

        firstParameter.put("message", 715)
        firstParameter.put("type", RaySharpRepository.getRSIndex(channel))

        val firstParameterString = firstParameter.toString()

        val secondParameter = JSONObject()

        /**
         * For example, turnOff=false with floodLightMode 1 gives AudioAlarmSwitch 1,
         * FloodLightMode 1 and FloodLightValue 100.
         */
        secondParameter.put("AudioAlarmSwitch", if (turnOff) 0 else 1)
        secondParameter.put("FloodLightMode", if (floodLightMode) 1 else 0)
        secondParameter.put("FloodLightValue", if (floodLightMode) 100 else 0)
        secondParameter.put("OperBtn", 1)
        secondParameter.put("chn", RaySharpRepository.getRSIndex(channel))

        val secondParameterString = secondParameter.toString()
        Timber.i("RSLogs - rs_set_param request $id $firstParameterString $secondParameterString")
        val result = JniHandler.rs_set_param(id, firstParameterString, secondParameterString)

        Timber.i("RSLogs - rs_set_param result $result")

        RaySharpRepository.queryParams(deviceId)
    }
