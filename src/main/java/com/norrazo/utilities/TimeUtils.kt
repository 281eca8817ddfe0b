/*
 * Holds millisecond duration constants, two fixed tables of UTC offsets with sample place names,
 * and a lookup of the device's current offset. The first table is for standard time and the second
 * for daylight-saving periods. Everything sits in the companion object, so callers use TimeUtils.X
 * without creating an instance. Both tables use the TimezoneInfo shape: an offset string in
 * colon-less ±HHMM form and a comma-separated label. This lets the same display code read either
 * table.
 */
package com.norrazo.utilities

import java.time.OffsetDateTime
import java.time.ZoneOffset

class TimeUtils {
    companion object {
        /**
         * Durations are Int milliseconds, with each constant built by multiplying the one before
         * it.
         */
        const val ONE_SECOND = 1000
        /**
         * 1000 * 60 = 60,000 ms; ONE_HOUR is 3,600,000.
         */
        const val ONE_MINUTE = ONE_SECOND * 60
        const val ONE_HOUR = ONE_MINUTE * 60
        /**
         * 86,400,000 ms fits in Int, but ONE_DAY * 25 = 2,160,000,000 passes Int's maximum of
         * 2,147,483,647. Day counts of 25 or more therefore overflow unless the math is done in
         * Long.
         */
        const val ONE_DAY = ONE_HOUR * 24

        /**
         * Builds a new array on each call, so a caller can change the returned array without
         * affecting later calls. Entries run in ascending order from -1200 to +1400, each offset
         * appearing once, including half- and quarter-hour offsets such as -0930, +0545 and +1245.
         * ZoneOffset.of accepts this ±hhmm form directly.
         */
        fun getTimezoneList(): Array<TimezoneInfo> = arrayOf(
            TimezoneInfo("-1200", "Baker Island, Howland Island"),
            TimezoneInfo("-1100", "American Samoa, Niue"),
            TimezoneInfo("-1000", "Honolulu"),
            TimezoneInfo("-0930", "Marquesas Islands"),
            TimezoneInfo("-0900", "Anchorage, Gambier Islands"),
            TimezoneInfo("-0800", "Pacific Time Zone, Los Angeles, Vancouver, Tijuana"),
            TimezoneInfo("-0700", "Mountain Time Zone, Phoenix, Calgary, Ciudad Juárez"),
            TimezoneInfo(
                "-0600",
                "Central Time Zone, Mexico City, Chicago, Guatemala City, Tegucigalpa, Winnipeg, San José, San Salvador"
            ),
            TimezoneInfo(
                "-0500",
                "Eastern Time Zone, New York, Toronto, Montreal, Havana, Lima, Bogotá, Kingston"
            ),
            TimezoneInfo(
                "-0400",
                "Santiago, Santo Domingo, Manaus, Caracas, La Paz, Halifax"
            ),
            TimezoneInfo("-0330", "St. John’s"),
            TimezoneInfo("-0300", "São Paulo, Buenos Aires, Montevideo"),
            TimezoneInfo(
                "-0200",
                "Fernando de Noronha, South Georgia and the South Sandwich Islands"
            ),
            TimezoneInfo("-0100", "Cape Verde, Ittoqqortoormiit, Azores"),
            TimezoneInfo("+0000", "London, Dublin, Lisbon, Abidjan, Accra, Dakar"),
            TimezoneInfo(
                "+0100",
                "Berlin, Rome, Paris, Madrid, Warsaw, Lagos, Kinshasa, Algiers, Casablanca"
            ),
            TimezoneInfo(
                "+0200",
                "Cairo, Johannesburg, Khartoum, Kiev, Bucharest, Athens, Jerusalem, Sofia"
            ),
            TimezoneInfo(
                "+0300",
                "Moscow, Istanbul, Riyadh, Baghdad, Addis Ababa, Doha"
            ),
            TimezoneInfo("+0330", "Tehran"),
            TimezoneInfo("+0400", "Dubai, Baku, Tbilisi, Yerevan, Samara"),
            TimezoneInfo("+0430", "Kabul"),
            TimezoneInfo("+0500", "Karachi, Tashkent, Yekaterinburg"),
            TimezoneInfo("+0530", "Mumbai, Colombo"),
            TimezoneInfo("+0545", "Kathmandu"),
            TimezoneInfo("+0600", "Dhaka, Almaty, Omsk"),
            TimezoneInfo("+0630", "Yangon"),
            TimezoneInfo("+0700", "Jakarta, Ho Chi Minh City, Bangkok, Krasnoyarsk"),
            TimezoneInfo(
                "+0800",
                "Shanghai, Taipei, Kuala Lumpur, Singapore, Perth, Manila, Makassar, Irkutsk"
            ),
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
         * Has the same shape and ascending order as getTimezoneList, but places are listed under
         * their daylight-saving offset. So Sydney moves from +1000 to +1100 and London from +0000
         * to +0100. The standard offsets -0330, +0330, +0930 and +1245 are not here, while -0230
         * and +1345 appear only here. An offset string from one list may therefore be missing from
         * the other.
         */
        fun getDayLightSavingsTimezoneList(): Array<TimezoneInfo> = arrayOf(
            TimezoneInfo("-1200", "Baker Island, Howland Island"),
            TimezoneInfo("-1100", "American Samoa, Niue"),
            TimezoneInfo("-1000", "Honolulu"),
            TimezoneInfo("-0930", "Marquesas Islands"),
            TimezoneInfo("-0900", "Gambier Islands"),
            TimezoneInfo("-0800", "Anchorage"),
            TimezoneInfo("-0700", "Pacific Time Zone, Los Angeles, Vancouver, Tijuana, Phoenix"),
            TimezoneInfo(
                "-0600",
                "Mountain Time Zone, Calgary, Ciudad Juárez, Guatemala City, Tegucigalpa, San José, San Salvador"
            ),
            TimezoneInfo(
                "-0500",
                "Central Time Zone, Mexico City, Chicago, Winnipeg, Lima, Bogotá, Kingston"
            ),
            TimezoneInfo(
                "-0400",
                "Eastern Time Zone, New York, Toronto, Havana, Santo Domingo, Manaus, Caracas, La Paz, Montreal"
            ),
            TimezoneInfo(
                "-0300",
                "Santiago, Halifax, São Paulo, Buenos Aires, Montevideo"
            ),
            TimezoneInfo("-0230", "St. John’s"),
            TimezoneInfo(
                "-0200",
                "Fernando de Noronha, South Georgia and the South Sandwich Islands"
            ),
            TimezoneInfo("-0100", "Cape Verde"),
            TimezoneInfo("+0000", "Abidjan, Accra, Dakar, Ittoqqortoormiit, Azores"),
            TimezoneInfo("+0100", "London, Dublin, Lisbon, Lagos, Kinshasa, Algiers, Casablanca"),
            TimezoneInfo("+0200", "Berlin, Rome, Paris, Madrid, Warsaw, Cairo, Johannesburg, Khartoum"),
            TimezoneInfo(
                "+0300",
                "Moscow, Istanbul, Riyadh, Baghdad, Kiev, Bucharest, Athens, Jerusalem, Sofia, Addis Ababa, Doha"
            ),
            TimezoneInfo("+0400", "Dubai, Baku, Tbilisi, Yerevan, Samara"),
            TimezoneInfo("+0430", "Kabul, Tehran"),
            TimezoneInfo("+0500", "Karachi, Tashkent, Yekaterinburg"),
            TimezoneInfo("+0530", "Mumbai, Colombo"),
            TimezoneInfo("+0545", "Kathmandu"),
            TimezoneInfo("+0600", "Dhaka, Almaty, Omsk"),
            TimezoneInfo("+0630", "Yangon"),
            TimezoneInfo("+0700", "Jakarta, Ho Chi Minh City, Bangkok, Krasnoyarsk"),
            TimezoneInfo(
                "+0800",
                "Shanghai, Taipei, Kuala Lumpur, Singapore, Perth, Manila, Makassar, Irkutsk"
            ),
            TimezoneInfo("+0845", "Eucla"),
            TimezoneInfo("+0900", "Tokyo, Seoul, Pyongyang, Ambon, Yakutsk"),
            TimezoneInfo("+1000", "Port Moresby, Vladivostok"),
            TimezoneInfo("+1030", "Adelaide"),
            TimezoneInfo(
                "+1100",
                "Melbourne, Sydney, Lord Howe Island, Norfolk Island, Solomon Islands, Vanuatu"
            ),
            TimezoneInfo("+1200", "Suva, Petropavlovsk-Kamchatsky"),
            TimezoneInfo("+1300", "Auckland, Tonga"),
            TimezoneInfo("+1345", "Chatham Islands"),
            TimezoneInfo("+1400", "Samoa, Line Islands")
        )

        /**
         * Reads the offset in effect now for the system default zone, so it includes any
         * daylight-saving shift and can differ between calls made across a transition. Its id
         * looks like "+05:30", or "Z" for zero, not the colon-less list strings. Matching it to a
         * list entry therefore needs a parse or format step rather than plain string equality.
         */
        fun getOffset(): ZoneOffset {
            val now = OffsetDateTime.now()
            return now.offset
        }
    }
}
