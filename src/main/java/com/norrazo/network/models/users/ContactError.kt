/*
 * Models a validation failure tied to one contact field: the field is empty, the field is invalid,
 * or the phone number is a duplicate, whose field is fixed to PHONE_NUMBER.
 */
package com.norrazo.network.models.users

sealed class ContactError(val field: ContactField) {
    class EmptyField(field: ContactField) : ContactError(
        field) {
        // All empty-field errors compare equal regardless of the field
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        /**
         * Hashes by class only, so EmptyField(NAME) and EmptyField(PIN) share a hash, as their
         * equals requires.
         */
        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
    class InvalidField(field: ContactField) : ContactError(field) {
        // All invalid-field errors compare equal regardless of the field
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
    object DuplicatePhoneNumber : ContactError(ContactField.PHONE_NUMBER)

    /**
     * Prints only the field, so EmptyField and InvalidField on PIN both read
     * ContactError(field=PIN).
     */
    override fun toString(): String {
        return "ContactError(field=$field)"
    }
}
