package com.norrazo.utilities

/**
 * Steps of the SoftAP setup flow in rough order; the failure states branch off the step before
 * them, and FINISH ends the flow.
 */
enum class SoftAPStates {

    /**
     * Start state.
     *
     */
    START,

    /**
     * Displayed when Wi-Fi is disabled
     */
    WIFI_DISABLED,

    /**
     * Displayed when VPN is enabled
     */
    VPN_ENABLED,

    /**
     * Scanning for available Wi-Fi networks.
     *
     */
    SCANNING_WIFI,

    /**
     * Connecting to the device's Wi-Fi network.
     *
     */
    CONNECTING_TO_DEVICE,

    /**
     * Failed to connect to the device's Wi-Fi network.
     *
     */
    CONNECTING_TO_DEVICE_FAILED,

    /**
     * SoftAP communication in progress.
     *
     */
    SOFT_AP_IN_PROGRESS,

    /**
     * SoftAP communication succeeded.
     */
    SOFT_AP_SUCCESS,

    /**
     * SoftAP communication failed.
     *
     */
    SOFT_AP_FAILED,

    /**
     * Pairing in progress.
     *
     */
    PAIRING_IN_PROGRESS,

    /**
     * Pairing succeeded.
     *
     */
    PAIRING_SUCCESS,

    /**
     * Pairing failed.
     *
     */
    PAIRING_FAILED,

    /**
     * Finish Step
     *
     */
    FINISH

}
