/*
 * Holds one flag per named setting, telling whether two modes differ on it, and folds the flags
 * into anyDifferent. The flags are set only through the constructor, so anyDifferent is fixed once
 * the object exists.
 */
package com.norrazo.network.models.devices

/**
 * Equality, hashCode, toString and copy cover only the 24 constructor flags. anyDifferent is
 * declared in the body, so it is left out of them, and copy recomputes it.
 */
data class ModeComparison(
    val motionIsDifferent: Boolean,
    val soundDetectionIsDifferent: Boolean,
    val ringIsDifferent: Boolean,
    val personIsDifferent: Boolean,
    val petIsDifferent: Boolean,
    val carIsDifferent: Boolean,
    val packageDetectedIsDifferent: Boolean,
    val objectLeftIsDifferent: Boolean,
    val objectTakenIsDifferent: Boolean,
    val temperIsDifferent: Boolean,
    val faceIsDifferent: Boolean,
    val pidIsDifferent: Boolean,
    val lcdIsDifferent: Boolean,
    val sodIsDifferent: Boolean,
    val ccIsDifferent: Boolean,
    val fdIsDifferent: Boolean,
    val contactOpenedIsDifferent: Boolean,
    val contactClosedIsDifferent: Boolean,
    val leakDetectedIsDifferent: Boolean,
    val leakFixedIsDifferent: Boolean,
    val vibrationDetectedIsDifferent: Boolean,
    val panicButtonPressedIsDifferent: Boolean,
    val offlineIsDifferent: Boolean,
    val aiIsDifferent: Boolean,
) {
    /**
     * Computed once at construction and stored. It is true if any flag is true: with only
     * aiIsDifferent set it is true, and with all 24 false it is false.
     */
    val anyDifferent = motionIsDifferent ||
            soundDetectionIsDifferent ||
            ringIsDifferent ||
            personIsDifferent ||
            petIsDifferent ||
            carIsDifferent ||
            packageDetectedIsDifferent ||
            objectLeftIsDifferent ||
            objectTakenIsDifferent ||
            temperIsDifferent ||
            faceIsDifferent ||
            pidIsDifferent ||
            lcdIsDifferent ||
            sodIsDifferent ||
            ccIsDifferent || fdIsDifferent ||
            contactOpenedIsDifferent ||
            contactClosedIsDifferent ||
            leakDetectedIsDifferent ||
            leakFixedIsDifferent ||
            vibrationDetectedIsDifferent ||
            panicButtonPressedIsDifferent ||
            offlineIsDifferent ||
            aiIsDifferent
}
