/*
 * Maps a contact validation error to an Android string resource id, first by error kind and then
 * by field; null means that combination has no message.
 */
package com.norrazo.network.models.users

import com.norrazo.R

fun ContactError.stringResource(): Int? {
    return when {
        // Checked first because otherwise the duplicate error would reach the else branch and get
        // the invalid phone message; its field is always PHONE_NUMBER.
        this == ContactError.DuplicatePhoneNumber -> when(field) {
            ContactField.PHONE_NUMBER -> R.string.subscriptions_profmon_mobile_phone_number_error_message_4
            ContactField.NAME -> null
            ContactField.COUNTRY_CODE -> null
            ContactField.PIN -> null
        }
        this is ContactError.EmptyField -> when(field) {
            ContactField.NAME -> R.string.subscriptions_profmon_full_name_error_message
            ContactField.COUNTRY_CODE -> R.string.subscriptions_profmon_mobile_phone_number_error_message_2
            ContactField.PHONE_NUMBER -> R.string.subscriptions_profmon_mobile_phone_number_error_message_1
            ContactField.PIN -> R.string.subscriptions_profmon_pin_error_message_1
        }
        else -> when(field) {
            ContactField.NAME -> R.string.subscriptions_profmon_full_name_error_message
            ContactField.COUNTRY_CODE -> null
            ContactField.PHONE_NUMBER -> R.string.subscriptions_profmon_mobile_phone_number_error_message_3
            ContactField.PIN -> R.string.subscriptions_profmon_pin_error_message_2
        }
    }
}
