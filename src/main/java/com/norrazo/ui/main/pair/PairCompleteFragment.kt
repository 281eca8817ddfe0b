/*
 * Shows the last pairing screen in Compose and, when the user taps finish, decides whether to send
 * them to subscription management before closing the pairing activity. The fragment shares a
 * PairViewModel scoped to the host PairActivity. It reads the device type, connection result,
 * device and retailer from that model, and uses its completeInProgress LiveData to swap the finish
 * button for a spinner. onViewCreated turns on notifications for the new device. onClick then
 * either finishes at once or queries the subscriptions service first, and each of its outcomes
 * ends in finishActivity, which refreshes shared repositories and closes the activity.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.repositories.ModesRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.PlaybackRepository
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PairCompleteFragment : Fragment() {

    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so both can read it
     * safely.
     */
    private lateinit var pairViewModel : PairViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModel is scoped to the host activity, so this is the same instance the other
        // pairing steps filled in; hosting the fragment in any other activity throws on this cast.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    PairCompleteView()
                }
            }
        }
    }

    @Composable
    fun PairCompleteView() {
        // remember reads deviceConnected only once, when this composable first enters composition,
        // so the title and first tip keep that result even if the value changes later.
        val paired = remember { pairViewModel.deviceConnected }
        // Starts as false until the LiveData emits, so the finish button shows first.
        val inProgress = pairViewModel.completeInProgress.observeAsState(false)

        Column(Modifier.clearKeyboardOnClick()) {
            DeviceHeader(
                title = DeviceTypes.getProdName(pairViewModel.deviceType),
                imageId = pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )
            // weight(1f) gives this column the height left under the header, and the scroll lets
            // long text push the button below the fold instead of clipping it.
            Column(
                Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge, vertical = 0.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                ColumnSpacerMedium()
                Title(
                    stringResource(
                        if (paired) {
                            R.string.soft_ap_done_fragment_title
                        } else {
                            R.string.soft_ap_done_fragment_title_unable_to_connect
                        }
                    )
                )
                ColumnSpacerLarge()
                Text(
                    stringResource(
                        if (paired) {
                            R.string.soft_ap_done_fragment_tip1
                        } else {
                            R.string.soft_ap_done_fragment_tip_unable_to_connect
                        }
                    )
                )
                ColumnSpacerLarge()
                Text(stringResource(R.string.soft_ap_done_fragment_tip2))
                ColumnSpacerLarge()
                Text(stringResource(R.string.soft_ap_done_fragment_tip3))
                FillColumn()
                // The spinner and button are stacked in one Box, so one fades out where the other
                // fades in; only one is visible for a given inProgress value.
                Box {
                    FadeAnimatedVisibility(inProgress.value) {
                        CircularProgressIndicator()
                    }
                    FadeAnimatedVisibility(!inProgress.value) {
                        Button(
                            onClick = { onClick() },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(id = R.string.common_finish))
                        }
                    }
                }
                ColumnSpacerExtraLarge()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For this device type the notification flag is keyed by the bare lowercase MAC, e.g.
        // "0A:1B-2C" becomes "0a1b2c"; if MACAddress is null, null is passed as the key. Other
        // types use deviceId.
        if (pairViewModel.deviceType == DeviceTypes.RS_DVR) {
            // Notification settings for this device type are keyed by the bare lowercase MAC
            val cameraMac = pairViewModel.device.MACAddress
                ?.lowercase(Locale.getDefault())
                ?.replace("-", "")
                ?.replace(":", "")
            SharedPreferenceUtils.setShowNotification(cameraMac, true)
        } else {
            SharedPreferenceUtils.setShowNotification(
                pairViewModel.device.deviceId,
                true
            )
        }
    }

    private fun onClick() {
        // Hides the button behind the spinner before any network work, so the flow is not started
        // twice. Nothing in this fragment sets it back to false, because every path finishes the
        // activity.
        pairViewModel.setCompleteInProgress(true)
        when (pairViewModel.deviceType) {
            // These listed device type values skip the subscription check and close right away.
            10,
            20,
            30,
            40,
            50,
            60,
            -> finishActivity()
            else -> {
                // The safe cast yields null if the service is missing, which makes the check below
                // false and falls through to the subscription query.
                val mTelephonyManager =
                    context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                // Costco devices in the US skip the subscription check
                if (pairViewModel.retailer?.contains("Costco", true) == true &&
                    mTelephonyManager?.networkCountryIso == "us"
                ) {
                    finishActivity()
                } else {
                    // enqueue is asynchronous, so onClick returns at once and the analytics call
                    // below runs before any response arrives. Retrofit delivers these callbacks on
                    // the Android main thread, which the dialog and startActivity need.
                    getSubscriptionsRetrofitService().getSubscriptions()
                        .enqueue(object : Callback<SubscriptionsResponseBody> {
                            override fun onResponse(
                                call: Call<SubscriptionsResponseBody>,
                                response: Response<SubscriptionsResponseBody>
                            ) {
                                // An unsuccessful HTTP response also leaves body null, so any
                                // server error just finishes pairing without a prompt.
                                val body = response.body()
                                if (body == null) {
                                    finishActivity()
                                    return
                                }
                                val subscription =
                                    SubscriptionUtils.getActiveSubscription(body.subscriptions)
                                // With no active subscription, subscription management is opened
                                // and marked as coming from pairing; it is started before this
                                // activity finishes, so the user lands there.
                                if (subscription == null) {
                                    val intent = Intent(
                                        requireContext(),
                                        SubscriptionManagementActivity::class.java
                                    )
                                    intent.putExtra("extra_from_pairing", true)
                                    startActivity(intent)
                                    finishActivity()
                                } else if (SubscriptionUtils.getSubscriptionType(subscription) == SubscriptionType.EXTRA) {
                                    // For EXTRA subscriptions an upgrade offer is shown. It cannot
                                    // be cancelled, so the user must pick upgrade or skip, and
                                    // both choices finish the pairing activity.
                                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                                        .setCancelable(false)
                                        .setTitle(R.string.subscription_upgrade_complete_promotion_title)
                                        .setMessage(R.string.subscription_upgrade_complete_promotion_description)
                                        .setPositiveButton(R.string.common_upgrade) { _, _ ->
                                            val intent = Intent(
                                                requireContext(),
                                                SubscriptionManagementActivity::class.java
                                            )
                                            intent.putExtra("extra_from_pairing", true)
                                            // The extra upgrade flag is sent only on this path,
                                            // unlike the no-subscription path above.
                                            intent.putExtra("extra_upgrade", true)
                                            startActivity(intent)
                                            finishActivity()
                                        }
                                        .setNeutralButton(R.string.common_skip) { _, _ ->
                                            finishActivity()
                                        }
                                        .show()
                                } else {
                                    // Any other active subscription type needs no prompt.
                                    finishActivity()
                                }
                            }

                            override fun onFailure(
                                call: Call<SubscriptionsResponseBody>,
                                t: Throwable
                            ) {
                                // Network or parsing failures finish pairing the same way as a
                                // missing body.
                                finishActivity()
                            }
                        })
                }
            }
        }
        // Recorded on every tap, whichever branch is taken and before the subscription result is
        // known.
        AnalyticsRepository.onPairSucceeded()
    }

    private fun finishActivity() {
        // The fetch runs asynchronously, so the activity is finished below without waiting. Once
        // details arrive, the newly paired device is looked up by id and reconnected on its own
        // thread; if it is not found, nothing is reconnected.
        MainRepository.fetchDeviceDetails {
            val device = MainRepository.getDevice(pairViewModel.deviceId)
            if (device != null) {
                Thread {
                    TUTKRepository.reconnect(device)
                }.start()
            }
        }
        ModesRepository.getDeviceModes()
        PlaybackRepository.clearAllClipList()
        // Clears the activity's ViewModels, including the shared PairViewModel, before finishing.
        // The callback above still holds this fragment, so it reads deviceId from that cleared
        // model.
        activity?.viewModelStore?.clear()
        activity?.finish()
    }
}
