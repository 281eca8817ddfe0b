package com.norrazo.ui.main.profile.swannshield

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.maxLength
import timber.log.Timber

/** Runs once when the concierge screen is composed: records which subscription opened it. */
internal fun onCreateEffect(
    activity: ShieldActivity,
    subscriptionType: State<SubscriptionType?>,
    currentSubscription: State<Subscription?>,
) {
    Timber.d("${activity.localClassName}: subscription ${subscriptionType.value} ${currentSubscription.value}")
}

/** App bar action of the concierge settings: opens the information view. */
internal fun ShieldAppBarContent(
    activity: ShieldActivity,
    viewType: State<ShieldViewType>,
): @Composable RowScope.() -> Unit = {
    if (viewType.value == ShieldViewType.CONCIERGE_SETTINGS) {
        IconButton(onClick = { activity.viewModel.setViewType(ShieldViewType.INFORMATION) }) {
            Icon(painterResource(R.drawable.ic_info), contentDescription = null)
        }
    }
}

/** Result of a mode switch (night or away): the switch follows the saved value; a failed save leaves it. */
internal class ModeSettingsCallback(
    private val composeView: Any,
    private val modes: State<ModesDevice?>,
    private val enabled: Boolean,
    private val shieldMode: MutableState<Boolean>,
    private val shieldConfigActivity: ShieldActivity,
) : (ModesGeneralPlatform?) -> Unit {
    override fun invoke(config: ModesGeneralPlatform?) {
        if (config != null) {
            shieldMode.value = enabled
            Toast.makeText(shieldConfigActivity, R.string.shield_updated, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(shieldConfigActivity, R.string.general_error, Toast.LENGTH_SHORT).show()
        }
    }
}

/** The items of the drop-down: picking one hands it on and closes the menu. */
@Composable
internal fun <T> DropDownViewMenuContent(
    inputs: List<T>,
    onValueChange: (T) -> Unit,
    expanded: MutableState<Boolean>,
    inputMapper: (T) -> String,
) {
    inputs.forEach { input ->
        DropdownMenuItem(onClick = {
            onValueChange(input)
            expanded.value = false
        }) {
            Text(inputMapper(input))
        }
    }
}

/** A resident's name with an edit button that opens the editor. */
@Composable
internal fun ResidentCardSummary(resident: ShieldResident, showEditState: MutableState<Boolean>) {
    SwannCardRow {
        Image(painterResource(R.drawable.shield_resident_icon), null, Modifier.size(iconMedium))
        RowSpacerMedium()
        Title("${resident.firstName.orEmpty()} ${resident.lastName.orEmpty()}", Modifier.weight(1f))
        IconButton(onClick = { showEditState.value = true }) {
            Icon(painterResource(R.drawable.ic_edit), contentDescription = stringResource(R.string.common_edit))
        }
    }
}

@Composable
private fun SwannCardRow(content: @Composable RowScope.() -> Unit) {
    com.norrazo.ui.compose.composable.SwannCard(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically, content = content)
    }
}

/** Writes a typed first name into the resident at [index], cut to the longest name kept. */
internal class ResidentCardFirstNameChange(
    private val residents: List<ShieldResident>,
    private val activity: ShieldActivity,
    private val editMode: MutableState<Boolean>,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(name: String) {
        activity.viewModel.setResidents(residents.mapIndexed { i, resident ->
            if (i == index) resident.copy(firstName = name.maxLength(ShieldViewModel.MAX_NAME_LENGTH)) else resident
        })
    }
}

/** Writes a typed last name into the resident at [index], cut to the longest name kept. */
internal class ResidentCardLastNameChange(
    private val residents: List<ShieldResident>,
    private val activity: ShieldActivity,
    private val editMode: MutableState<Boolean>,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(name: String) {
        activity.viewModel.setResidents(residents.mapIndexed { i, resident ->
            if (i == index) resident.copy(lastName = name.maxLength(ShieldViewModel.MAX_NAME_LENGTH)) else resident
        })
    }
}

/** Remove button of the editor: asks first, then removes the resident. */
@Composable
internal fun ResidentCardRemoveContent(
    firstName: String?,
    lastName: String?,
    removeUser: () -> Unit,
    context: Context,
    activity: ShieldActivity,
) {
    IconButton(onClick = {
        AlertDialog.Builder(context, R.style.AlertDialogTheme_StrongNegative)
            .setTitle(R.string.shield_remove)
            .setMessage("${firstName.orEmpty()} ${lastName.orEmpty()}")
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_ok) { _, _ -> removeUser() }
            .show()
    }) {
        Icon(painterResource(R.drawable.ic_delete), contentDescription = activity.getString(R.string.shield_remove))
    }
}

/** Done button of the editor: closes it once both names are filled in. */
@Composable
internal fun ResidentCardSummaryContent(
    firstName: String?,
    lastName: String?,
    residents: List<ShieldResident>,
    removeUser: () -> Unit,
    editMode: MutableState<Boolean>,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    IconButton(onClick = {
        if (firstName.isNullOrBlank() || lastName.isNullOrBlank()) {
            Toast.makeText(context, R.string.resident_values_can_t_be_empty, Toast.LENGTH_SHORT).show()
        } else {
            editMode.value = false
        }
    }) {
        Icon(painterResource(R.drawable.ic_check), contentDescription = null)
    }
}

/** The tip card on top of the settings: tries the concierge, or is dismissed for good. */
@Composable
internal fun ShieldTipContent(
    store: ConciergeSettingsStore,
    onClick: () -> Unit,
    shieldConfigActivity: ShieldActivity,
) {
    val show = remember { mutableStateOf(SharedPreferenceUtils.getShowShieldTip()) }
    Column(Modifier.fillMaxWidth().padding(paddingLarge)) {
        Title(stringResource(R.string.shield_tip_title))
        ColumnSpacerSmall()
        Body2(stringResource(if (show.value) R.string.shield_tip_message else R.string.shield_demo_tip_message))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (show.value) {
                TextButton(onClick = {
                    SharedPreferenceUtils.setDontShowAgainShieldTip()
                    show.value = false
                }) { Text(stringResource(R.string.got_it)) }
            }
            TextButton(onClick = onClick) { Text(stringResource(R.string.title_try_concierge)) }
        }
    }
}

/** The card that adds a resident. */
@Composable
internal fun AddResidentUI(picture: Int) {
    Row(Modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(picture), null, Modifier.size(iconMedium))
        RowSpacerMedium()
        Body2(stringResource(R.string.common_add_additional))
    }
}

/** A device type that supports the concierge: its photo and product name. */
@Composable
internal fun SupportedDeviceUI(deviceName: Int) {
    Row(Modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(DeviceTypes.getPhoto(deviceName)), null, Modifier.size(iconMedium))
        RowSpacerMedium()
        Body2(DeviceTypes.getProdName(deviceName))
    }
}
