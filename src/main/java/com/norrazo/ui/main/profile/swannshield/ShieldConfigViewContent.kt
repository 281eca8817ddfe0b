/*
 * Builds a composable settings screen for the shield feature: a scrolling column of tip, mode,
 * demeanour, voice, transcript, address, delivery-instruction and resident sections, followed by
 * an optional dialog. Everything shown is read from the State values the caller passes in, so the
 * screen redraws when the caller updates them. User actions are sent back through the activity,
 * its viewModel and small callable helpers rather than changing those states here. The caller's
 * showSheet state links the tip, which sets it to true, with the dialog at the bottom, which is
 * shown only while it is true and clears it on dismiss.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle

import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.network.models.users.Addresse
import com.norrazo.swannshield.lib.ui.compose.TrySwannShieldDialog
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.ComposableLifecycle
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.DeviceTypes


@Composable
fun ShieldConfigViewContent(
    showSheet: MutableState<Boolean>,
    activity: ShieldActivity,
    conciergeStore: ConciergeSettingsStore,
    residents: State<List<ShieldResident>>,
    address: State<Addresse?>,
    deliveryInstructions: State<String?>,
    informationValidated: Boolean,
    demeanour: State<Demeanour?>,
    dialect: State<String?>,
    isBetaDialect: State<Boolean>,
): Unit {
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                activity.viewModel.residents
                activity.viewModel.address
                activity.viewModel.deliveryInstructions
            }
            else -> Unit
        }
    }
    // Back handling is always enabled, so every back press goes to ShieldConfigViewBackAction,
    // which is given whether the information has been validated.
    BackHandler(true, ShieldConfigViewBackAction(activity, informationValidated))

    Column(modifier = Modifier) {
        Column(modifier = Modifier.weight(1f).padding(paddingLarge).verticalScroll(rememberScrollState())) {
            // The lambda is remembered with showSheet as its key, so the same instance is reused
            // across recompositions until a different state object is passed in.
            activity.ShieldTip(conciergeStore, remember(showSheet) { { showSheet.value = true } })
            ColumnSpacerMedium()
            activity.ModeSettings(informationValidated)
            ColumnSpacerMedium()
            Divider()
            ColumnSpacerLarge()
            // Only these three demeanours are offered, in this order; DemeanourLabel turns each
            // one into its shown text, and SetDemeanour receives the user's choice.
            activity.DropDownView(
                inputs = listOf(
                    Demeanour.POLITE,
                    Demeanour.ASSERTIVE,
                    Demeanour.DISINTERESTED,
                ),
                title = stringResource(R.string.shield_demeanour_title),
                value = demeanour.value,
                hint = stringResource(R.string.shield_demeanour_hint),
                inputMapper = DemeanourLabel(activity),
                onValueChange = SetDemeanour(activity),
            )
            // With no dialect chosen, the description is blank rather than a hint, and no error
            // flag is set.
            SettingsInformation(
                icon = R.drawable.ic_dialect,
                title = stringResource(R.string.swannshield_voice),
                titleTrailing = {
                    Row { BetaBadge(isBetaDialect) }
                },
                description = dialect.value.orEmpty(),
                onClick = OpenDialectSelection(activity, dialect),
            )
            SettingsInformation(
                icon = R.drawable.ic_transcript,
                title = stringResource(R.string.title_transcripts),
                onClick = OpenTranscript(activity),
            )
            // A null address shows the hint text and marks the row as an error; otherwise the
            // viewModel formats the address for display.
            SettingsInformation(
                icon = R.drawable.ic_home,
                title = stringResource(R.string.profile_address),
                description = address.value?.let { activity.viewModel.createAddressString(it) }
                    ?: stringResource(R.string.shield_address_hint),
                isError = address.value == null,
                onClick = ShowSelectAddress(activity),
            )
            // Expansion is held only in remembered composition state, so it starts collapsed each
            // time this content enters composition.
            var deliveryExpanded by remember { mutableStateOf(false) }
            // The error flag and the hint depend on null only: an empty string counts as present,
            // shows a blank description and is not flagged.
            SettingsInformation(
                icon = R.drawable.ic_box_left,
                title = stringResource(R.string.shield_delivery_instructions),
                description = deliveryInstructions.value
                    ?: stringResource(R.string.add_delivery_instructions),
                isError = deliveryInstructions.value == null,
                endIcon = if (deliveryExpanded) R.drawable.ic_collapse else R.drawable.ic_navigate_next,
                onClick = { deliveryExpanded = !deliveryExpanded },
            )
            // Edits made in the field go to the change handler, but the configuration is sent only
            // when the send icon calls setShieldConfig, with the connectivity lambda as its result
            // callback.
            ExpandAnimatedVisibility(visible = deliveryExpanded) {
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = deliveryInstructions.value.orEmpty(),
                    onValueChange = ShieldConfigViewDeliveryInstructionsChange(activity),
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                activity.viewModel.setShieldConfig(ConnectivityResultLambda(activity)::invoke)
                            },
                        ) {
                            // The icon has a null content description, so screen readers get no
                            // label for it.
                            Image(painter = painterResource(id = R.drawable.ic_send), contentDescription = null)
                        }
                    },
                )
            }
            ColumnSpacerLarge()
            Divider()
            ColumnSpacerLarge()
            Title(stringResource(R.string.shield_residents))
            ColumnSpacerMedium()
            // Resident cards appear only when there is at least one resident.
            FadeAnimatedVisibility(visible = residents.value.isNotEmpty()) {
                activity.ResidentCards(residents.value)
            }
            // The add card stays visible while there are fewer than five residents; with four it
            // shows, and at five it fades out.
            FadeAnimatedVisibility(visible = residents.value.size < 5) {
                SwannCard(modifier = Modifier.fillMaxWidth().clickable(onClick = activity::addResident)) {
                    AddResidentUI(picture = R.drawable.shield_resident_icon)
                }
            }
            Body2(text = stringResource(R.string.swann_shield_residents_footnote), modifier = Modifier.padding(horizontal = paddingLarge))
            Body2(text = stringResource(R.string.shield_information_safe_secure), modifier = Modifier.padding(paddingLarge))
            // The supported-device list appears only when the capability repository reports no
            // shield devices, and every card in it opens the add-resident flow.
            if (!CapabilityRepository.anyShieldDevices()) {
                ColumnSpacerMedium()
                Title(stringResource(R.string.subscriptions_profmon_supported_devices))
                ColumnSpacerMedium()
                DeviceTypes.allConciergeDevices().forEach {
                    SwannCard(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = activity::addResidentClicked),
                    ) {
                        SupportedDeviceUI(deviceName = it)
                    }
                    ColumnSpacerSmall()
                }
            }
        }
    }
    // Placed outside the scrolling column, the dialog shows whenever showSheet is true and sets it
    // back to false on dismiss, so the tip can open it again.
    if (showSheet.value) {
        TrySwannShieldDialog(
            activity.application,
            conciergeStore,
            onDismissRequest = remember(showSheet) { { showSheet.value = false } },
        )
    }
}
