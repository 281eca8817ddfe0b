package com.norrazo.notifications

import kotlin.text.equals

/**
 * Enumerated content types used by the notification services.
 */
enum class NotificationEnum(val command: String, val value: Int) {
    RestartPowerCycle("RestartPowerCycle", 0),
    RestartResetButton("RestartResetButton", 1),
    RestartFwUpgrade("RestartFwUpgrade", 2),
    RestartFactoryReset("RestartFactoryReset", 3),
    Ring("Ring", 4),
    Motion("Motion", 5),
    Person("Person", 6),
    Pet("Pet", 7),
    Car("Car", 8),
    ObjectLeft("ObjectLeft", 9),
    ObjectTaken("ObjectTaken", 10),
    Tamper("Tamper", 11),
    Face("Face", 12),
    BatteryLow("BatteryLow", 13),
    BatteryVeryLow("BatteryVeryLow", 14),
    BatteryCritical("BatteryCritical", 15),
    BatteryExhausted("BatteryExhausted", 16),
    BatteryCharging("BatteryCharging", 17),
    BatteryFull("BatteryFull", 18),
    LowWifi("LowWifi", 19),
    FwUpgradeStarted("FwUpgradeStarted", 20),
    /**
     * The command carries a percent sign that the constant name cannot, so look up by command
     * string rather than by name.
     */
    FwUpgrade25("FwUpgrade25%", 21),
    FwUpgrade50("FwUpgrade50%", 22),
    FwUpgrade75("FwUpgrade75%", 23),
    FwUpgradeComplete("FwUpgradeComplete", 24),
    FwUpgradeFailed("FwUpgradeFailed", 25),
    FactoryResetInit("FactoryResetInit", 26),
    SoundDetected("SoundDetected", 27),
    NoSpaceOnDisk("NoSpaceOnDisk", 28),
    DiskError("DiskError", 29),
    OtherError("OtherError", 30),
    Online("Online", 31),
    Offline("Offline", 32),
    DeviceParamUpdated("DeviceParamUpdated", 33),
    DeviceDeleted("DeviceDeleted", 34),
    /**
     * Commands here equal the constant names, so fromString("PID") and valueOf("PID") find the
     * same value.
     */
    PID("PID", 35),
    LCD("LCD", 36),
    SOD("SOD", 37),
    PD("PD", 38),
    FD("FD", 39),
    CC("CC", 40),
    LineCrossing("LineCrossing", 41),
    VideoLoss("VideoLoss", 42),
    DiskUnformatted("DiskUnformatted", 43),
    Rich("Rich", 44),
    RichMotion("RichMotion", 45),
    RichSoundDetected("RichSoundDetected", 46),
    RichButtonPressed("RichButtonPressed", 47),
    SDCardInserted("SDCardInserted", 48),
    SDCardRemoved("SDCardRemoved", 49),
    VideoRestore("VideoRestore", 50),
    ModeHome("ModeHome", 51),
    ModeNight("ModeNight", 52),
    ModeAway("ModeAway", 53),
    NoThreatDetected("NoThreatDetected", 54),
    /**
     * Numeric values skip 55 to 62 and 98, so fromValue returns null for those integers.
     */
    DeviceOnLatestFW("DeviceOnLatestFW", 63),
    SingleOTATriggered("SingleOTATriggered", 64),
    MultiOTATriggered("MultiOTATriggered", 65),
    ContactOpened("ContactOpened", 66),
    ContactClosed("ContactClosed", 67),
    VibrationDetected("VibrationDetected", 68),
    LeakDetected("LeakDetected", 69),
    LeakFixed("LeakFixed", 70),
    PanicButtonPressed("PanicButtonPressed", 71),
    Package("Package", 72),
    AlarmActivated("AlarmActivated", 73),
    AlarmDeactivated("AlarmDeactivated", 74),
    AdditionalPropertyDetails("AdditionalPropertyDetails", 75),
    Addresses("Addresses", 76),
    AlarmCode("AlarmCode", 77),
    BirthDate("BirthDate", 78),
    Contacts("Contacts", 79),
    Country("Country", 80),
    CreatedDate("CreatedDate", 81),
    Email("Email", 82),
    FirstName("FirstName", 83),
    FullName("FullName", 84),
    Gender("Gender", 85),
    IsProtected("IsProtected", 86),
    LastName("LastName", 87),
    MFAConsent("MFAConsent", 88),
    MakeYourCommSafer("MakeYourCommSafer", 89),
    Phone("Phone", 90),
    SignupDate("SignupDate", 91),
    StayInTouchWithSwann("StayInTouchWithSwann", 92),
    ScheduledModeChange("ScheduledModeChange", 93),
    EntryDetected("EntryDetected", 94),
    PoliceAlarmActivated("PoliceAlarmActivated", 95),
    MedicalAlarmActivated("MedicalAlarmActivated", 96),
    FireAlarmActivated("FireAlarmActivated", 97),
    AI("AI", 99),

    /**
     * Negative values mark general categories and never collide with the specific event values
     * above.
     */
    GeneralSystem("GeneralSystem", -1),
    GeneralDetection("GeneralDetection", -2);

    /**
     * Returns true if the notification representing this value has a low importance to the user, if not false is returned.
     */
    fun isLowPriority() = when(this) {
        // Only these five alarm and entry events count as high priority; every other value,
        // including the general categories, is low priority.
        EntryDetected, AlarmActivated, PoliceAlarmActivated, MedicalAlarmActivated, FireAlarmActivated -> false
        else -> true
    }

    /**
     * Returns true if the notification representing this value has a high importance to the user, if not false is returned.
     */
    fun isHighPriority() = !isLowPriority()

    /**
     * Both lookups scan every value linearly and return the first match, or null when none
     * matches.
     */
    companion object {
        /**
         * Used to retrieve the NotificationEnum from the given string.
         * @param text The string value of the NotificationEnum being looked for.
         */
        @JvmStatic
        fun fromString(text: String?): NotificationEnum? = values().firstOrNull {
            // The match ignores case, so "ring" and "RING" both give Ring; a null text matches no
            // command and yields null.
            text.equals(it.command, true)
        }

        /**
         * Used to retrieve the NotificationEnum from the given integral value.
         * @param value The integral value of the NotificationEnum being looked for.
         */
        fun fromValue(value: Int?): NotificationEnum? =
            if (value == null) null else values().firstOrNull { it.value == value }
    }
}
