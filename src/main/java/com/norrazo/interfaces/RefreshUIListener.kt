/*
 * Single callback that passes a Device to implementers for a UI refresh.
 */
package com.norrazo.interfaces

import com.norrazo.network.models.devices.Device

interface RefreshUIListener {
    /**
     * Refresh Ui
     */
    fun onRefresh(device: Device)
}
