/*
 * Lists the alarm states that AlarmViewModel maps to disabled-function messages.
 */
package com.norrazo.ui.main.subscriptions.profmon

enum class AlarmState {
    OFF,
    ENTRY,
    EXIT,
    ACTIVE,
    ARMED,
    UNSPECIFIED
}
