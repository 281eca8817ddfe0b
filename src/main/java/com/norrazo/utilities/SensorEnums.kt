/*
 * Four sensor states: armed or disarmed while online, hot-triggered, offline.
 */
package com.norrazo.utilities

enum class SensorEnums {
    ONLINE_ARMED,
    ONLINE_DISARMED,
    HOT_TRIGGERED,
    OFFLINE,
}
