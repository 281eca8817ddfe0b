package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.ModesRequestBody

import kotlin.jvm.internal.Lambda

// Creates the empty map that holds the modes request body per key
internal object ConfigureModesRequestBodyInitializer : Lambda<MutableMap<String, ModesRequestBody>>(0), () -> MutableMap<String, ModesRequestBody> {

    /**
     * Each call returns a fresh, empty map; LinkedHashMap keeps request bodies in the order they
     * were added.
     */
    override fun invoke(): MutableMap<String, ModesRequestBody> {
        return LinkedHashMap()
    }
}
