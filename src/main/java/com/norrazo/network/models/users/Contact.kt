/*
 * Holds a contact's editable name, phone parts and pin, with validation errors keyed by field.
 */
package com.norrazo.network.models.users

data class Contact(var name: String? = null,
              var countryCode: String? = null,
              var phoneNumber: String? = null,
              var pin: String? = null,
              val errors: MutableMap<ContactField, ContactError> = mutableMapOf())
