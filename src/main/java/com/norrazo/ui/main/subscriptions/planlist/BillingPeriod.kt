/*
 * Derives a billing period from a product id's ending.
 */
package com.norrazo.ui.main.subscriptions.planlist

enum class BillingPeriod {
    MONTHLY,
    YEARLY,
    ;

    companion object {

        /**
         * Suffix match only: "plan_month" gives MONTHLY, "plan_annual" gives YEARLY, and null or
         * any other ending, such as "plan_week", gives null.
         */
        fun getBillingPeriod(productId: String?): BillingPeriod? {
            val monthPeriod = "month"
            val yearPeriod = "annual"

            return when {
                productId?.endsWith(monthPeriod) == true -> {
                    MONTHLY
                }

                productId?.endsWith(yearPeriod) == true -> {
                    YEARLY
                }

                else -> null
            }
        }
    }
}
