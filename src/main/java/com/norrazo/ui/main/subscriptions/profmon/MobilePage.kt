/*
 * Enumerates personal details, address, emergency contacts and a loading page.
 */
package com.norrazo.ui.main.subscriptions.profmon

enum class MobilePage {
    PERSONAL_DETAILS,
    ADDRESS,
    EMERGENCY_CONTACTS,
    LOADING
}
