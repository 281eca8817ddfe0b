package com.norrazo.capability

import kotlin.jvm.JvmStatic

/**
 * The LiveViewLayoutEnum class represents the different layouts for the live view.
 *
 * @property ratio The ratio of the layout.
 * @property value The value of the layout.
 */
enum class LiveViewLayoutEnum(val ratio:String, val value: Float?) {
    Square("1:1", 1.0F),
    Rectangle("4:3", 1.33F),
    WideRectangle("16:9", 1.78F);

    companion object {

        /**
         * Returns the LiveViewLayoutEnum that corresponds to the given ratio.
         * If no corresponding LiveViewLayoutEnum is found, the ratio is parsed as "x:y" and the corresponding
         * LiveViewLayoutEnum is returned.
         *
         * @param ratio The ratio to match with a LiveViewLayoutEnum.
         * @return The LiveViewLayoutEnum that corresponds to the ratio, or null if no match is found.
         */
        @JvmStatic
        fun fromRatio(ratio: String?): LiveViewLayoutEnum? {
            // An exact ratio string, ignoring case, wins before any numeric parsing.
            enumValues<LiveViewLayoutEnum>().forEach { layout ->
                if (layout.ratio.equals(ratio, ignoreCase = true)) {
                    return layout
                }
            }

            // check if it's x:y format?
            if (ratio != null) {
                // Only a string with exactly one colon is parsed. "4:3:1" or "wide" fall through
                // to null.
                val splitRatio = ratio.split(":")
                if (splitRatio.size == 2) {
                    // A part that is not a number throws NumberFormatException. "1:0" gives
                    // Infinity, which maps to WideRectangle.
                    val value = splitRatio[0].toFloat() / splitRatio[1].toFloat()
                    // For example, "3:2" gives 1.5, which maps to Rectangle.
                    return fromValue(value)
                }
            }

            return null
        }

        /**
         * Returns the LiveViewLayoutEnum that corresponds to the given value.
         * If no corresponding LiveViewLayoutEnum is found, null is returned.
         *
         * @param value The value to match with a LiveViewLayoutEnum.
         * @return The LiveViewLayoutEnum that corresponds to the value, or null if no match is found.
         */
        private fun fromValue(value: Float): LiveViewLayoutEnum? {
            // The thresholds are checked from largest to smallest, so each value lands in the
            // widest layout it reaches. For example, 2.0 gives WideRectangle, and 1.2 gives
            // Square.
            when {
                value >= 16F / 9F -> return LiveViewLayoutEnum.WideRectangle
                value >= 1.33 -> return LiveViewLayoutEnum.Rectangle
                value >= 1.0 -> return LiveViewLayoutEnum.Square
            }

            // Values below 1.0, such as portrait "9:16" (0.5625), match no layout.
            return null
        }
    }
}
