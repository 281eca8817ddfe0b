/*
 * Maps country names to enum entries, each with a display label and a plain value used for lookup.
 * fromDisplayName resolves loose user-facing text and fromValue resolves exact stored values. Both
 * fall back to UnitedStates when nothing matches.
 */
package com.norrazo.notifications

enum class CountryEnum(val displayName: String, val actualValue: String) {
    Argentina("Argentina", "Argentina"),
    Australia("Australia", "Australia"),
    Belize("Belize", "Belize"),
    Canada("Canada", "Canada"),
    Chile("Chile", "Chile"),
    Colombia("Colombia", "Colombia"),
    CostaRica("Costa Rica", "Costa Rica"),
    Ecuador("Ecuador", "Ecuador"),
    ElSalvador("El Salvador", "El Salvador"),
    Fiji("Fiji", "Fiji"),
    France("France", "France"),
    Germany("Germany", "Germany"),
    Guatemala("Guatemala", "Guatemala"),
    Guyana("Guyana", "Guyana"),
    Honduras("Honduras", "Honduras"),
    Hungary("Hungary", "Hungary"),
    Iceland("Iceland", "Iceland"),
    Ireland("Ireland", "Ireland"),
    Italy("Italy", "Italy"),
    /**
     * Display labels can add native script, so displayName and actualValue differ here and for
     * Taiwan; lookups by stored value must use actualValue.
     */
    Japan("Japan 日本", "Japan"),
    Mexico("Mexico", "Mexico"),
    NewZealand("New Zealand", "New Zealand"),
    Nicaragua("Nicaragua", "Nicaragua"),
    Panama("Panama", "Panama"),
    Paraguay("Paraguay", "Paraguay"),
    Peru("Peru", "Peru"),
    PapuaNewGuinea("Papua New Guinea", "Papua New Guinea"),
    Poland("Poland", "Poland"),
    Singapore("Singapore", "Singapore"),
    SouthAfrica("South Africa", "South Africa"),
    Spain("Spain", "Spain"),
    Taiwan("Taiwan 台灣", "Taiwan"),
    Thailand("Thailand", "Thailand"),
    UnitedKingdom("United Kingdom", "United Kingdom"),
    UnitedStates("United States", "United States"),
    Uruguay("Uruguay", "Uruguay"),
    VaticanCity("Vatican City", "Vatican City");


    companion object {
        /**
         * Exposed as a static method to Java callers.
         */
        @JvmStatic
        fun fromDisplayName(text: String?): CountryEnum {
            if (text != null) {
                for (value in entries) {
                    // The first entry in declaration order wins, matching either the whole label
                    // case-insensitively or a case-sensitive substring of it. So "日本" finds Japan
                    // and "Guinea" finds PapuaNewGuinea.
                    if (value.displayName.equals(text, ignoreCase = true) || value.displayName.contains(
                            text
                        )
                    ) {
                        return value
                    }
                }
            }
            return fromValue("United States")
        }

        /**
         * Comparison against actualValue is exact and case-sensitive, so "united states" or null
         * falls through to UnitedStates.
         */
        fun fromValue(value: String?): CountryEnum {
            if (value != null) {
                for (country in entries) {
                    if (country.actualValue == value) {
                        return country
                    }
                }
            }
            return UnitedStates
        }
    }
}
