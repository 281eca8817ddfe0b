/*
 * Distinguishes two activation types: alarm monitor and video verify.
 */
package com.norrazo.ui.main.subscriptions.profmon

enum class ProfessionalMonitoringAlarmActivationType {
    ALARM_MONITOR,
    VIDEO_VERIFY
}
