/*
 * Runs a three-step mobile subscription flow (personal details, address, emergency contacts) in
 * one activity, with a shared SubscriptionsViewModel holding both the form data and the current
 * page. onCreate seeds the view model from stored preferences before composing. MobilePager
 * observes the page LiveData to pick the app bar title and the view that fades in. onNext saves
 * the current step and moves to the next page only when the save succeeds; finishing the contacts
 * step returns RESULT_OK.
 */
package com.norrazo.ui.main.subscriptions.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.subscriptions.composable.EmergencyContactsView
import com.norrazo.ui.main.subscriptions.composable.PersonalDetailsView
import com.norrazo.ui.main.subscriptions.composable.UserAddressView
import com.norrazo.ui.main.subscriptions.profmon.MobilePage
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.Utils
import com.norrazo.utilities.getGcpKey

class SubscriptionsMobilePagerActivity : ComponentActivity() {
    /**
     * Lazy, so the lookup happens on first use after the activity exists; ViewModelProvider
     * returns the same instance across configuration changes.
     */
    private val viewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this)[SubscriptionsViewModel::class.java]
    }

    /**
     * Places must be initialized before createClient, so both run together on first access to the
     * client.
     */
    private val placesClient: PlacesClient by lazy {
        Places.initializeWithNewPlacesApiEnabled(NorraZoApplication.getContext(), getGcpKey())
        Places.createClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.initialize(SubscriptionType.MOBILE, null)

        viewModel.setFirstName(SharedPreferenceUtils.firstName)
        viewModel.setLastName(SharedPreferenceUtils.lastName)

        // If the stored phone can't be parsed, the number becomes empty and the country code falls
        // back to Utils.getCountryCode().
        viewModel.setMobileNumber(Utils.getNationalSignificantNumber(SharedPreferenceUtils.phone) ?: "")
        viewModel.setMobileNumberCountryCode(Utils.getCountryCodeFromPhoneNumber(SharedPreferenceUtils.phone) ?: Utils.getCountryCode())
        viewModel.getUserProfile()

        // A stored phone counts as already verified; getFullMobileNumber rebuilds it from the
        // number and country code set just above, so this must come after those setters.
        if (SharedPreferenceUtils.phone.isNotBlank()) {
            viewModel.setVerifiedMobileNumber(viewModel.getFullMobileNumber())
        }

        // Masked placeholder when an alarm code is already stored
        viewModel.setPin(if (SharedPreferenceUtils.alarmCode.isNotBlank()) "****" else "")

        setContent { NorraZoSurface { MobilePager() } }
    }

    @Composable
    private fun MobilePager() {
        // PERSONAL_DETAILS is used until the LiveData emits a value.
        val mobilePage = viewModel.getMobilePageLiveData().observeAsState(MobilePage.PERSONAL_DETAILS)

        // Back is intercepted only on ADDRESS and EMERGENCY_CONTACTS, stepping back one page; the
        // page is read again from the LiveData at press time. On other pages the default back
        // behaviour applies and closes the activity.
        BackHandler(mobilePage.value == MobilePage.ADDRESS || mobilePage.value == MobilePage.EMERGENCY_CONTACTS) {
            when (viewModel.getMobilePageLiveData().value) {
                MobilePage.ADDRESS -> viewModel.setMobilePage(MobilePage.PERSONAL_DETAILS)
                MobilePage.EMERGENCY_CONTACTS -> viewModel.setMobilePage(MobilePage.ADDRESS)
                else -> {}
            }
        }

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The back button appears on every page but PERSONAL_DETAILS, including LOADING; it
            // goes through onBackPressed, so it behaves like the system back key.
            SwannAppBar(
                title = stringResource(
                    when (mobilePage.value) {
                        // observeAsState yields a nullable value, so null shares the first page's
                        // title.
                        MobilePage.PERSONAL_DETAILS, null -> R.string.profile_personal_information
                        MobilePage.ADDRESS -> R.string.profile_address
                        MobilePage.EMERGENCY_CONTACTS -> R.string.profile_contacts
                        MobilePage.LOADING -> R.string.common_loading
                    }
                ),
                showBackButton = mobilePage.value != MobilePage.PERSONAL_DETAILS,
                onBackClicked = { onBackPressed() }
            )

            FadeAnimatedVisibility(visible = mobilePage.value == MobilePage.PERSONAL_DETAILS) {
                PersonalDetailsView(viewModel = viewModel)
            }

            FadeAnimatedVisibility(visible = mobilePage.value == MobilePage.ADDRESS) {
                UserAddressView(
                    viewModel = viewModel,
                    placesClient = placesClient
                )
            }

            FadeAnimatedVisibility(visible = mobilePage.value == MobilePage.EMERGENCY_CONTACTS) {
                EmergencyContactsView(viewModel = viewModel)
            }

            FadeAnimatedVisibility(visible = mobilePage.value == MobilePage.LOADING) {
                FullScreenLoading()
            }
        }
    }

    fun onNext() {
        // LOADING or null does nothing, so repeated taps during the personal-details save are
        // ignored.
        when (viewModel.getMobilePageLiveData().value) {
            MobilePage.PERSONAL_DETAILS -> {
                // LOADING covers the save; on error the form page returns.
                viewModel.setMobilePage(MobilePage.LOADING)
                viewModel.savePersonalInformation(
                    onDone = { viewModel.setMobilePage(MobilePage.ADDRESS) },
                    onError = { viewModel.setMobilePage(MobilePage.PERSONAL_DETAILS) }
                )

            }

            MobilePage.ADDRESS -> {
                // No LOADING page here; the address page stays until a callback switches pages.
                viewModel.saveAddress(
                    onDone = { viewModel.setMobilePage(MobilePage.EMERGENCY_CONTACTS) },
                    onError = { viewModel.setMobilePage(MobilePage.ADDRESS) }
                )
            }

            MobilePage.EMERGENCY_CONTACTS -> {
                // The last step saves nothing itself; it just reports success and closes.
                setResult(RESULT_OK)
                finish()
            }

            else -> {}
        }
    }
}
