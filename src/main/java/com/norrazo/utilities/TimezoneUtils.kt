/*
 * Holds fixed tables that pair UTC offsets with place names or display labels, plus two functions
 * that convert between the labels of the third table and offsets in fractional hours. Each table
 * is a computed property, so every read builds a new array that a caller can modify without
 * affecting later reads. convertRSTimezoneToFloat turns a label into hours by exact string match,
 * and getRSTimezone turns hours back into a label by picking the first listed offset at or above
 * the value. Both functions need their label strings to match those in rSTimezoneList character
 * for character, so editing a label in one place and not the others breaks the lookup.
 */
package com.norrazo.utilities

/**
 * Has no instance state, and every member sits in the companion object, so callers use
 * TimezoneUtils.timezoneList or TimezoneUtils.getRSTimezone() without creating an instance.
 */
class TimezoneUtils {
    /**
     * In every table, an offset is a sign followed by four digits, two for hours and two for
     * minutes, listed in ascending order. Fractional zones are written in the minute digits rather
     * than as decimals, so -0930 means minus nine and a half hours and +0545 means plus five hours
     * forty-five minutes.
     */
    companion object {
        // TimezoneInfo(GMT Difference, City)
        val timezoneList: Array<TimezoneInfo>
            get() = arrayOf(
                TimezoneInfo("-1200", "Baker Island, Howland Island"),
                TimezoneInfo("-1100", "American Samoa, Niue"),
                TimezoneInfo("-1000", "Honolulu"),
                TimezoneInfo("-0930", "Marquesas Islands"),
                TimezoneInfo("-0900", "Anchorage, Gambier Islands"),
                TimezoneInfo("-0800", "Pacific Time Zone, Los Angeles, Vancouver, Tijuana"),
                TimezoneInfo("-0700", "Mountain Time Zone, Phoenix, Calgary, Ciudad Juárez"),
                TimezoneInfo("-0600", "Central Time Zone, Mexico City, Chicago, Guatemala City, Tegucigalpa, Winnipeg, San José, San Salvador"),
                TimezoneInfo("-0500", "Eastern Time Zone, New York, Toronto, Montreal, Havana, Lima, Bogotá, Kingston"),
                TimezoneInfo("-0400", "Santiago, Santo Domingo, Manaus, Caracas, La Paz, Halifax"),
                TimezoneInfo("-0330", "St. John’s"),
                TimezoneInfo("-0300", "São Paulo, Buenos Aires, Montevideo"),
                TimezoneInfo("-0200", "Fernando de Noronha, South Georgia and the South Sandwich Islands"),
                TimezoneInfo("-0100", "Cape Verde, Ittoqqortoormiit, Azores"),
                TimezoneInfo("+0000", "London, Dublin, Lisbon, Abidjan, Accra, Dakar"),
                TimezoneInfo("+0100", "Berlin, Rome, Paris, Madrid, Warsaw, Lagos, Kinshasa, Algiers, Casablanca"),
                TimezoneInfo("+0200", "Cairo, Johannesburg, Khartoum, Kiev, Bucharest, Athens, Jerusalem, Sofia"),
                TimezoneInfo("+0300", "Moscow, Istanbul, Riyadh, Baghdad, Addis Ababa, Doha"),
                TimezoneInfo("+0330", "Tehran"),
                TimezoneInfo("+0400", "Dubai, Baku, Tbilisi, Yerevan, Samara"),
                TimezoneInfo("+0430", "Kabul"),
                TimezoneInfo("+0500", "Karachi, Tashkent, Yekaterinburg"),
                TimezoneInfo("+0530", "Mumbai, Colombo"),
                TimezoneInfo("+0545", "Kathmandu"),
                TimezoneInfo("+0600", "Dhaka, Almaty, Omsk"),
                TimezoneInfo("+0630", "Yangon"),
                TimezoneInfo("+0700", "Jakarta, Ho Chi Minh City, Bangkok, Krasnoyarsk"),
                TimezoneInfo("+0800", "Shanghai, Taipei, Kuala Lumpur, Singapore, Perth, Manila, Makassar, Irkutsk"),
                TimezoneInfo("+0845", "Eucla"),
                TimezoneInfo("+0900", "Tokyo, Seoul, Pyongyang, Ambon, Yakutsk"),
                TimezoneInfo("+0930", "Adelaide"),
                TimezoneInfo("+1000", "Melbourne, Sydney, Port Moresby, Vladivostok"),
                TimezoneInfo("+1030", "Lord Howe Island"),
                TimezoneInfo("+1100", "Norfolk Island, Solomon Islands, Vanuatu"),
                TimezoneInfo("+1200", "Auckland, Suva, Petropavlovsk-Kamchatsky"),
                TimezoneInfo("+1245", "Chatham Islands"),
                TimezoneInfo("+1300", "Samoa, Tonga"),
                TimezoneInfo("+1400", "Line Islands")
            )

        /**
         * Uses the same offset format and ascending order as timezoneList, but places that observe
         * summer time move one row forward. For example, London is at +0000 in timezoneList and
         * +0100 here, and St. John’s moves from -0330 to -0230. Some rows from timezoneList, such
         * as +0330 and +0930, have no entry here because their places now sit under other offsets,
         * and +1345 appears only here.
         */
        val dayLightSavingsTimezoneList: Array<TimezoneInfo>
            get() = arrayOf(
                TimezoneInfo("-1200", "Baker Island, Howland Island"),
                TimezoneInfo("-1100", "American Samoa, Niue"),
                TimezoneInfo("-1000", "Honolulu"),
                TimezoneInfo("-0930", "Marquesas Islands"),
                TimezoneInfo("-0900", "Gambier Islands"),
                TimezoneInfo("-0800", "Anchorage"),
                TimezoneInfo("-0700", "Pacific Time Zone, Los Angeles, Vancouver, Tijuana, Phoenix"),
                TimezoneInfo("-0600", "Mountain Time Zone, Calgary, Ciudad Juárez, Guatemala City, Tegucigalpa, San José, San Salvador"),
                TimezoneInfo("-0500", "Central Time Zone, Mexico City, Chicago, Winnipeg, Lima, Bogotá, Kingston"),
                TimezoneInfo("-0400", "Eastern Time Zone, New York, Toronto, Havana, Santo Domingo, Manaus, Caracas, La Paz, Montreal"),
                TimezoneInfo("-0300", "Santiago, Halifax, São Paulo, Buenos Aires, Montevideo"),
                TimezoneInfo("-0230", "St. John’s"),
                TimezoneInfo("-0200", "Fernando de Noronha, South Georgia and the South Sandwich Islands"),
                TimezoneInfo("-0100", "Cape Verde"),
                TimezoneInfo("+0000", "Abidjan, Accra, Dakar, Ittoqqortoormiit, Azores"),
                TimezoneInfo("+0100", "London, Dublin, Lisbon, Lagos, Kinshasa, Algiers, Casablanca"),
                TimezoneInfo("+0200", "Berlin, Rome, Paris, Madrid, Warsaw, Cairo, Johannesburg, Khartoum"),
                TimezoneInfo("+0300", "Moscow, Istanbul, Riyadh, Baghdad, Kiev, Bucharest, Athens, Jerusalem, Sofia, Addis Ababa, Doha"),
                TimezoneInfo("+0400", "Dubai, Baku, Tbilisi, Yerevan, Samara"),
                TimezoneInfo("+0430", "Kabul, Tehran"),
                TimezoneInfo("+0500", "Karachi, Tashkent, Yekaterinburg"),
                TimezoneInfo("+0530", "Mumbai, Colombo"),
                TimezoneInfo("+0545", "Kathmandu"),
                TimezoneInfo("+0600", "Dhaka, Almaty, Omsk"),
                TimezoneInfo("+0630", "Yangon"),
                TimezoneInfo("+0700", "Jakarta, Ho Chi Minh City, Bangkok, Krasnoyarsk"),
                TimezoneInfo("+0800", "Shanghai, Taipei, Kuala Lumpur, Singapore, Perth, Manila, Makassar, Irkutsk"),
                TimezoneInfo("+0845", "Eucla"),
                TimezoneInfo("+0900", "Tokyo, Seoul, Pyongyang, Ambon, Yakutsk"),
                TimezoneInfo("+1000", "Port Moresby, Vladivostok"),
                TimezoneInfo("+1030", "Adelaide"),
                TimezoneInfo("+1100", "Melbourne, Sydney, Lord Howe Island, Norfolk Island, Solomon Islands, Vanuatu"),
                TimezoneInfo("+1200", "Suva, Petropavlovsk-Kamchatsky"),
                TimezoneInfo("+1300", "Auckland, Tonga"),
                TimezoneInfo("+1345", "Chatham Islands"),
                TimezoneInfo("+1400", "Samoa, Line Islands")
            )

        /**
         * The second field here is a complete display label, not a city list. Every label except
         * the GMT one starts with its own "(GMT…)" prefix. The hour digits are padded
         * inconsistently ("(GMT-9:00)" but "(GMT-03:30)"), so the numeric value is read through
         * the lookup in convertRSTimezoneToFloat rather than from the text. This is the only table
         * with a -0430 row.
         */
        val rSTimezoneList: Array<TimezoneInfo>
            get() = arrayOf(
                TimezoneInfo("-1200","(GMT-12:00) International Date Line West"),
                TimezoneInfo("-1100","(GMT-11:00) Midway Island, Samoa"),
                TimezoneInfo("-1000","(GMT-10:00) Hawaii"),
                TimezoneInfo("-0900","(GMT-9:00) Alaska"),
                TimezoneInfo("-0800","(GMT-8:00) Pacific Time(US and Canada)"),
                TimezoneInfo("-0700","(GMT-7:00) Mountain Time (US and Canada)"),
                TimezoneInfo("-0600","(GMT-6:00) Central Time (US and Canada)"),
                TimezoneInfo("-0500","(GMT-5:00) Eastern Time (US and Canada)"),
                TimezoneInfo("-0430","(GMT-4:30) Caracas"),
                TimezoneInfo("-0400","(GMT-4:00) Atlantic Time (Canada)"),
                TimezoneInfo("-0330","(GMT-03:30) Newfoundland and Labrador"),
                TimezoneInfo("-0300","(GMT-3:00) Buenos Aires, Georgetown"),
                TimezoneInfo("-0200","(GMT-2:00) Mid-Atlantic"),
                TimezoneInfo("-0100","(GMT-1:00) Azores"),
                TimezoneInfo("+0000","Greenwich Mean Time: Dublin, Edinburgh, London"),
                TimezoneInfo("+0100","(GMT+1:00) Amsterdam, Berlin, Bern, Rome"),
                TimezoneInfo("+0200","(GMT+2:00) Athens, Istanbul, Minsk"),
                TimezoneInfo("+0300","(GMT+3:00) Baghdad, Kuwait, Moscow"),
                TimezoneInfo("+0330","(GMT+03:30) Tehran"),
                TimezoneInfo("+0400","(GMT+4:00) Abu Dhabi, Muscat"),
                TimezoneInfo("+0430","(GMT+04:30) Kabul"),
                TimezoneInfo("+0500","(GMT+5:00) Islamabad, Karahi, Tashkent"),
                TimezoneInfo("+0530","(GMT+05:30) Madras, Calcutta, Mumbai, New Delhi"),
                TimezoneInfo("+0545","(GMT+5:45) Kathmandu"),
                TimezoneInfo("+0600","(GMT+6:00) Almaty, Novosibirsk"),
                TimezoneInfo("+0630","(GMT+06:30) Yangon Rangoon"),
                TimezoneInfo("+0700","(GMT+7:00) Bangkok, Hanoi, Djakarta"),
                TimezoneInfo("+0800","(GMT+08:00) Beijing, Chongqing, Hong Kong"),
                TimezoneInfo("+0900","(GMT+09:00) Seoul, Tokyo, Osaka, Sapporo"),
                TimezoneInfo("+0930","(GMT+09:30) Adelaide"),
                TimezoneInfo("+1000","(GMT+10:00) Canberra, Melbourne, Sydney"),
                TimezoneInfo("+1100","(GMT+11:00) Magadan, Solomon Islands"),
                TimezoneInfo("+1200","(GMT+12:00) Auckland, Wellington, Fiji Islands"),
                TimezoneInfo("+1300","(GMT+13:00) Nukualofa")
            )

        // Unknown names fall back to +10:00
        fun convertRSTimezoneToFloat(timezoneName: String): Float {
            // Each branch compares exact, case-sensitive strings against the rSTimezoneList labels
            // and returns at once. Minutes become a fraction of an hour: 30 minutes gives .5 and
            // 45 gives .75, so "(GMT+5:45) Kathmandu" yields 5.75 and "(GMT-4:30) Caracas" yields
            // -4.5. A name that matches no branch falls out of the when to the line below.
            when (timezoneName) {
                "(GMT-12:00) International Date Line West" -> return -12.0f
                "(GMT-11:00) Midway Island, Samoa" -> return -11.0f
                "(GMT-10:00) Hawaii" -> return -10.0f
                "(GMT-9:00) Alaska" -> return -9.0f
                "(GMT-8:00) Pacific Time(US and Canada)" -> return -8.0f
                "(GMT-7:00) Mountain Time (US and Canada)" -> return -7f
                "(GMT-6:00) Central Time (US and Canada)" -> return -6f
                "(GMT-5:00) Eastern Time (US and Canada)" -> return -5f
                "(GMT-4:30) Caracas" -> return -4.5f
                "(GMT-4:00) Atlantic Time (Canada)" -> return -4f
                "(GMT-03:30) Newfoundland and Labrador" -> return -3.5f
                "(GMT-3:00) Buenos Aires, Georgetown" -> return -3f
                "(GMT-2:00) Mid-Atlantic" -> return -2f
                "(GMT-1:00) Azores" -> return -1.0f
                "Greenwich Mean Time: Dublin, Edinburgh, London" -> return 0.0f
                "(GMT+1:00) Amsterdam, Berlin, Bern, Rome" -> return 1.0f
                "(GMT+2:00) Athens, Istanbul, Minsk" -> return 2.0f
                "(GMT+3:00) Baghdad, Kuwait, Moscow" -> return 3.0f
                "(GMT+03:30) Tehran" -> return 3.5f
                "(GMT+4:00) Abu Dhabi, Muscat" -> return 4.0f
                "(GMT+04:30) Kabul"-> return 4.5f
                "(GMT+5:00) Islamabad, Karahi, Tashkent" -> return 5.0f
                "(GMT+05:30) Madras, Calcutta, Mumbai, New Delhi" -> return 5.5f
                "(GMT+5:45) Kathmandu" -> return 5.75f
                "(GMT+6:00) Almaty, Novosibirsk" -> return 6.0f
                "(GMT+06:30) Yangon Rangoon" -> return 6.5f
                "(GMT+7:00) Bangkok, Hanoi, Djakarta" -> return 7.0f
                "(GMT+08:00) Beijing, Chongqing, Hong Kong" -> return 8.0f
                "(GMT+09:00) Seoul, Tokyo, Osaka, Sapporo" -> return 9.0f
                "(GMT+09:30) Adelaide" -> return 9.5f
                "(GMT+10:00) Canberra, Melbourne, Sydney" -> return 10.0f
                "(GMT+11:00) Magadan, Solomon Islands" -> return 11.0f
                "(GMT+12:00) Auckland, Wellington, Fiji Islands" -> return 12.0f
                "(GMT+13:00) Nukualofa" -> return 13.0f
            }
            // The value 10.0 equals the threshold of the "(GMT+10:00) Canberra, Melbourne, Sydney"
            // branch in getRSTimezone. A misspelled or differently padded name therefore turns
            // into that label when the result is passed back through getRSTimezone.
            return 10.0f
        }

        /**
         * When called without an argument, the value comes from Utils.getTimezoneIndex(),
         * evaluated on each such call. Every threshold equals the value convertRSTimezoneToFloat
         * returns for the same label, so converting any listed label to a float and back returns
         * the identical string. Going the other way, a float comes back rounded up to the next
         * listed offset.
         */
        fun getRSTimezone(index: Float = Utils.getTimezoneIndex()): String {
            // Conditions are checked top to bottom and the first true one wins, so each branch
            // covers the range from just above the previous threshold up to its own. For example,
            // 5.6 fails ≤ 5.5 and passes ≤ 5.75, giving Kathmandu. The thresholds must stay in
            // ascending order, because putting a larger one earlier would capture every value
            // below it.
            return when {
                // Any value at or below -12, such as -14, lands here, because nothing sits below
                // this first threshold.
                index <= -12.0f -> {
                    "(GMT-12:00) International Date Line West"
                }
                index <= -11.0f -> {
                    "(GMT-11:00) Midway Island, Samoa"
                }
                index <= -10.0f -> {
                    "(GMT-10:00) Hawaii"
                }
                index <= -9.0f -> {
                    "(GMT-9:00) Alaska"
                }
                index <= -8.0f -> {
                    "(GMT-8:00) Pacific Time(US and Canada)"
                }
                index <= -7f -> {
                    "(GMT-7:00) Mountain Time (US and Canada)"
                }
                index <= -6f -> {
                    "(GMT-6:00) Central Time (US and Canada)"
                }
                index <= -5f -> {
                    "(GMT-5:00) Eastern Time (US and Canada)"
                }
                // Catches values between -5 and -4.5. For example, -4.7 fails ≤ -5 and passes ≤
                // -4.5, giving the Caracas label.
                index <= -4.5f -> {
                    "(GMT-4:30) Caracas"
                }
                index <= -4f -> {
                    "(GMT-4:00) Atlantic Time (Canada)"
                }
                index <= -3.5f -> {
                    "(GMT-03:30) Newfoundland and Labrador"
                }
                index <= -3f -> {
                    "(GMT-3:00) Buenos Aires, Georgetown"
                }
                index <= -2f -> {
                    "(GMT-2:00) Mid-Atlantic"
                }
                index <= -1.0f -> {
                    "(GMT-1:00) Azores"
                }
                // Covers values above -1 up to 0, so -0.5 returns the Greenwich label, which is
                // the only label without a "(GMT…)" prefix.
                index <= 0.0f -> {
                    "Greenwich Mean Time: Dublin, Edinburgh, London"
                }
                index <= 1.0f -> {
                    "(GMT+1:00) Amsterdam, Berlin, Bern, Rome"
                }
                index <= 2.0f -> {
                    "(GMT+2:00) Athens, Istanbul, Minsk"
                }
                index <= 3.0f -> {
                    "(GMT+3:00) Baghdad, Kuwait, Moscow"
                }
                index <= 3.5f -> {
                    "(GMT+03:30) Tehran"
                }
                index <= 4.0f -> {
                    "(GMT+4:00) Abu Dhabi, Muscat"
                }
                index <= 4.5f -> {
                    "(GMT+04:30) Kabul"
                }
                index <= 5.0f -> {
                    "(GMT+5:00) Islamabad, Karahi, Tashkent"
                }
                index <= 5.5f -> {
                    "(GMT+05:30) Madras, Calcutta, Mumbai, New Delhi"
                }
                // A 5.75 threshold sits between 5.5 and 6.0, so 5.6 rounds up to Kathmandu while
                // 5.8 goes on to the +6:00 label.
                index <= 5.75f -> {
                    "(GMT+5:45) Kathmandu"
                }
                index <= 6.0f -> {
                    "(GMT+6:00) Almaty, Novosibirsk"
                }
                index <= 6.5f -> {
                    "(GMT+06:30) Yangon Rangoon"
                }
                index <= 7.0f -> {
                    "(GMT+7:00) Bangkok, Hanoi, Djakarta"
                }
                index <= 8.0f -> {
                    "(GMT+08:00) Beijing, Chongqing, Hong Kong"
                }
                index <= 9.0f -> {
                    "(GMT+09:00) Seoul, Tokyo, Osaka, Sapporo"
                }
                index <= 9.5f -> {
                    "(GMT+09:30) Adelaide"
                }
                index <= 10.0f -> {
                    "(GMT+10:00) Canberra, Melbourne, Sydney"
                }
                index <= 11.0f -> {
                    "(GMT+11:00) Magadan, Solomon Islands"
                }
                index <= 12.0f -> {
                    "(GMT+12:00) Auckland, Wellington, Fiji Islands"
                }
                // Values above 13 skip every branch and reach the else, which returns the +10
                // label, the same one convertRSTimezoneToFloat's fallback maps to. NaN also ends
                // up there, because every comparison with NaN is false.
                index <= 13.0f -> {
                    "(GMT+13:00) Nukualofa"
                }
                else -> {
                    "(GMT+10:00) Canberra, Melbourne, Sydney"
                }
            }
        }
    }
}
