/*
 * Lists the contact form fields that validation errors attach to.
 */
package com.norrazo.network.models.users

enum class ContactField {
    NAME,
    COUNTRY_CODE,
    PHONE_NUMBER,
    PIN
}
