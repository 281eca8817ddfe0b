/*
 * Accepts the Wi-Fi credential fields, then applies them as a network configuration.
 */
package com.norrazo.ui.main.pair.xm

interface WifiViewModel {

    fun setWifiSsid(ssid: String)

    fun setWifiPassword(password: String)

    fun setWifiConfirmPassword(confirmPassword:String)

    fun setNetworkConfig()
}
