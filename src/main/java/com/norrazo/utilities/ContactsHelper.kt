/*
 * Reads the device's phone-number rows from the contacts provider, sorted by display name
 * ascending, and returns name and number pairs with each number listed once. The pairs are wrapped
 * in the sealed ContactsResult: Success when at least one pair was collected, otherwise Empty,
 * which also covers a null cursor from the query.
 */
package com.norrazo.utilities

import android.content.Context
import android.provider.ContactsContract

class ContactsHelper {
    companion object {
        fun getContacts(context: Context): ContactsResult {
            val contacts: ArrayList<Pair<String, String>> = ArrayList()
            val cr = context.contentResolver
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            )
            //first, get all the phone numbers the contact has in a Cursor
            val phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")
            phones?.run {
                //Since a contact might have several phone numbers, we use a Set to ensure
                //it doesn't contain duplicate numbers
                val existingPhoneNumbers = mutableSetOf<String>()

                // use closes the cursor when the loop ends or throws.
                use { cursor ->
                    val nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    val numberIdx= cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    while (cursor.moveToNext()) {
                        val name: String = cursor.getString(nameIdx)
                        // Spaces are stripped before the duplicate check, so "555 12" and "55512"
                        // count as one number, and the alphabetically first name seen for it is
                        // kept.
                        val number: String = cursor.getString(numberIdx).replace(" ", "")
                        if (!existingPhoneNumbers.contains(number)) {
                            contacts.add(Pair(name, number))
                            existingPhoneNumbers.add(number)
                        }
                    }
                }
            }
            return if (contacts.size == 0) ContactsResult.Empty else ContactsResult.Success(contacts)
        }
    }

    sealed interface ContactsResult {
        val contacts: List<Pair<String, String>>
        val hasContacts: Boolean

        /**
         * hasContacts is always true here, so callers can branch without checking list size.
         */
        data class Success(override val contacts: List<Pair<String, String>>) : ContactsResult {
            override val hasContacts: Boolean = true
        }

        object Empty : ContactsResult {
            override val hasContacts: Boolean = false
            override val contacts: List<Pair<String, String>> = emptyList()
        }
    }
}
