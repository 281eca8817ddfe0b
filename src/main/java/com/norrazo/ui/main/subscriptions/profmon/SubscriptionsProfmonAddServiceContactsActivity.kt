/*
 * Looks up the monitoring service contacts for the device locale once in onCreate. It keeps only
 * the first call number and the first SMS number, and the composition captures them rather than
 * holding them in state, so they stay fixed while the screen is open. The button turns those two
 * values into a contact-insert intent, then closes this screen once the contacts app has been
 * handed the job.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.utilities.Utils

/**
 * Offers the Pro Monitoring service numbers of the user's country for the phone's contacts, so
 * the monitoring centre's calls and texts are recognised. The settings screen checks the contacts
 * for the same numbers.
 */
class SubscriptionsProfmonAddServiceContactsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null lookup result or empty lists leave a number null, and firstOrNull ignores any
        // further numbers listed for the country.
        val contact = CapabilityRepository.getPromonContacts(Utils.getLocale())
        val callNumber = contact?.call?.firstOrNull()
        val smsNumber = contact?.sms?.firstOrNull()
        setContent {
            NorraZoSurface {
                Column(modifier = Modifier.fillMaxSize()) {
                    SwannAppBar(title = "Pro Monitoring Service Numbers", onBackClick = { finish() })
                    Column(modifier = Modifier.padding(paddingLarge)) {
                        Body2("Add Professional Monitoring service numbers to your phone.")
                        ColumnSpacerLarge()
                        // Each line appears only when its number exists; a country with only an
                        // SMS number shows just the Texts line.
                        callNumber?.let { Body2("Calls: $it") }
                        smsNumber?.let { Body2("Texts: $it") }
                        ColumnSpacerLarge()
                        // Without a number for the country there is nothing to add.
                        Button(
                            onClick = { addToContacts(callNumber, smsNumber) },
                            enabled = callNumber != null || smsNumber != null,
                            modifier = Modifier.fillMaxWidth()
                        ) { Text("Add to Contacts") }
                    }
                }
            }
        }
    }

    /** Opens the phone's new-contact screen filled with the service numbers. */
    private fun addToContacts(callNumber: String?, smsNumber: String?) {
        // Insert.ACTION with the raw-contact type opens the system contact editor already filled
        // in, and the user saves the contact there.
        val intent = Intent(ContactsContract.Intents.Insert.ACTION)
            .setType(ContactsContract.RawContacts.CONTENT_TYPE)
            .putExtra(ContactsContract.Intents.Insert.NAME, "Pro Monitoring")
        (callNumber ?: smsNumber)?.let { intent.putExtra(ContactsContract.Intents.Insert.PHONE, it) }
        // A second phone is added only when both numbers exist and differ. For example, call "123"
        // and SMS "123" give one phone entry, not two.
        if (callNumber != null && smsNumber != null && smsNumber != callNumber) {
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, smsNumber)
        }
        startActivity(intent)
        // Closing right after launching the editor means that leaving the contacts app lands on
        // the screen that opened this one.
        finish()
    }
}
