/*
 * Shows a support screen with the user's unique code from SupportCallViewModel and buttons that
 * dial support numbers supplied by CapabilityRepository. The current subscription from
 * SubscriptionRepository decides what each button does. Without a subscription, the priority
 * button opens a dialog that leads to subscription management, and the regular support button is
 * shown. With a subscription, the priority button dials and the regular button is hidden. Every
 * dial goes through call(), which first asks for CALL_PHONE if needed and parks the number in a
 * field so the permission callback can finish the call.
 */
package com.norrazo.ui.main.profile

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity

class SupportCallActivity : ComponentActivity() {

    /**
     * Created on first read, which happens during composition inside setContent, so the provider
     * is only queried once onCreate has run.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SupportCallViewModel::class.java)
    }

    // Number waiting for the call permission to be granted
    private var number: String? = null

    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. On denial nothing is dialed, and the stored number stays
     * until the next call() overwrites it.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            number?.let { call(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                SupportCall()
            }
        }
    }

    @Composable
    internal fun SupportCall() {
        val context = LocalContext.current
        // observeAsState yields null until the LiveData emits, so a null code drives the loading
        // row below.
        val userCode by viewModel.userCode.observeAsState()
        // A null value is treated everywhere in this screen as having no active subscription,
        // including before the first emission.
        val activeSubscription by SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()

        Column(modifier = Modifier.padding(paddingLarge), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(R.string.support_call_unique_code), fontSize = 24.sp, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h5)
                ColumnSpacerMedium()
                userCode?.let {
                    Text(
                        text = it,
                        color = colorResource(id = R.color.support_green),
                        fontSize = 48.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Once the code arrives, recomposition replaces this loading row with the code
                // text above.
                if (userCode == null) {
                    ColumnSpacerMedium()
                    LoadingProgressText(text = stringResource(id = R.string.common_loading))
                    ColumnSpacerMedium()
                }
                ColumnSpacerMedium()
                Text(text = stringResource(R.string.support_call_hint), textAlign = TextAlign.Center)
            }
            // The priority button exists only when the repository returns a non-null number.
            CapabilityRepository.getPrioritySupportPhoneNumber()?.let { prioritySupportPhoneNumber ->
                LargeButton(
                    text = stringResource(id = R.string.support_call_priority),
                    onClick = {
                        if (activeSubscription == null) {
                            // Without a subscription the priority number is never dialed; the
                            // dialog offers a route to subscription management instead.
                            val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                            builder.setTitle(R.string.priority_support_title)
                            builder.setMessage(R.string.priority_support_message)
                            builder.setPositiveButton(R.string.common_join_now) { _, _ ->
                                startActivity(Intent(context, SubscriptionManagementActivity::class.java))
                            }
                            // A null listener makes this button only dismiss the dialog.
                            builder.setNegativeButton(R.string.subscription_not_right_now, null)
                            builder.show()
                        } else {
                            call(prioritySupportPhoneNumber)
                        }
                    }
                )
            }

            // Subscribers see only the priority button, and no button at all if the priority
            // number is null.
            if (activeSubscription == null) {
                CapabilityRepository.getSupportPhoneNumber()?.let { supportPhoneNumber ->
                    LargeButton(text = stringResource(R.string.support_call), onClick = { call(supportPhoneNumber) })
                }
            }
            ColumnSpacerLarge()
        }
    }

    /**
     * Either dials at once or defers the call until permission is granted via permissionLauncher.
     */
    internal fun call(number: String) {
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Saved before launching because the result callback receives only the grant flag, not
            // the number.
            this.number = number
            permissionLauncher.launch(Manifest.permission.CALL_PHONE)
        } else {
            // ACTION_CALL places the call without a dialer confirmation step. For example, the
            // number 5550100 becomes the URI tel:5550100.
            val intent = (Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
            startActivity(intent)
        }
    }
}
