/*
 * Gathers the string keys for settings, their numeric sensitivity steps, and the names of overall
 * mode states, so other code shares one spelling of each. All are compile-time constants in the
 * companion object, read as ModeConstants.NAME with no instance needed.
 */
package com.norrazo.network.models.devices

class ModeConstants {
    companion object {
        const val MODE_MOTION = "motion"
        /**
         * Motion levels 1 to 5 rise by 25, from 0 to 100.
         */
        const val MODE_MOTION_SENSITIVITY_1 = 0
        const val MODE_MOTION_SENSITIVITY_2 = 25
        const val MODE_MOTION_SENSITIVITY_3 = 50
        const val MODE_MOTION_SENSITIVITY_4 = 75
        const val MODE_MOTION_SENSITIVITY_5 = 100
        const val MODE_SOUND_DETECTION = "soundDetected"
        /**
         * After level 1, sound levels run the other way: 0, then 90 down to 60 in steps of 10. A
         * higher level therefore holds a smaller number here.
         */
        const val MODE_SOUND_DETECTION_SENSITIVITY_1 = 0
        const val MODE_SOUND_DETECTION_SENSITIVITY_2 = 90
        const val MODE_SOUND_DETECTION_SENSITIVITY_3 = 80
        const val MODE_SOUND_DETECTION_SENSITIVITY_4 = 70
        const val MODE_SOUND_DETECTION_SENSITIVITY_5 = 60
        const val MODE_RING = "ring"
        const val MODE_PERSON = "person"
        const val MODE_PET = "pet"
        const val MODE_CAR = "car"
        const val MODE_PACKAGE = "package"
        const val MODE_OBJECT_LEFT = "objectLeft"
        const val MODE_OBJECT_TAKEN = "objectTaken"
        const val MODE_TEMPER = "temper"
        const val MODE_FACE = "face"
        const val MODE_PID = "pid"
        const val MODE_LCD = "lcd"
        const val MODE_SOD = "sod"
        const val MODE_CC = "cc"
        const val MODE_FD = "FD"
        const val MODE_CONTACT_OPENED = "contactOpened"
        const val MODE_CONTACT_CLOSED = "contactClosed"
        const val MODE_LEAK_DETECTED = "leakDetected"
        const val MODE_LEAK_FIXED = "leakFixed"
        const val MODE_VIBRATION_DETECTED = "vibrationDetected"
        const val MODE_PANIC_BUTTON_PRESSED = "panicButtonPressed"
        const val MODE_PUSH = "push"
        const val MODE_SIREN_ON = "sirenOn"
        /**
         * These values each start with a capital letter and name overall mode states, not single
         * events.
         */
        const val MODES_HOME = "Home"
        const val MODES_AWAY = "Away"
        const val MODES_NIGHT = "Night"
        const val MODES_LOADING = "Loading"
        const val MODES_PAUSED = "Paused"
        const val PENDING = "Pending"
    }
}
