package com.norrazo.ui.main.modes

import kotlin.jvm.internal.Lambda

// Creates the empty map that holds the push status per mode
internal object ConfigureModesPushStatusInitializer : Lambda<MutableMap<String, Boolean>>(0), () -> MutableMap<String, Boolean> {

    /**
     * Each call returns a fresh map; LinkedHashMap keeps modes in insertion order.
     */
    override fun invoke(): MutableMap<String, Boolean> {
        return LinkedHashMap()
    }
}
