/*
 * Shows the pet minder screen: an app bar, a body whose view is chosen by the view model's page
 * state, and a subscription dialog driven by a LiveData flag. The view model is the only shared
 * state, and every view moves between screens by calling changePageState. The info view leads to
 * the pet list. From the list, adding or editing a pet first checks hasSupportedSubscription and
 * otherwise raises the dialog. The list also shows an Away-mode switch per device whose pet
 * setting carries a shield value, and the unsupported view links each supported device type to the
 * shop page.
 */
package com.norrazo.ui.main.shield

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog as MaterialAlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.IconExtraLarge
import com.norrazo.ui.compose.PaddingLarge
import com.norrazo.ui.compose.PaddingMedium
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.swannshield.lib.ui.BlueBadge
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.main.profile.swannshield.SupportedDeviceUI
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwannSwitch
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes

class PetMinderActivity: BaseComponentActivity() {

    /**
     * Created on first access. ViewModelProvider scopes it to this activity, so the same instance,
     * with its page state and pet data, survives configuration changes.
     */
    val viewModel: PetMinderViewModel by lazy {
        ViewModelProvider(this)[PetMinderViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The body takes weight(1f) in this Column, so the app bar stays at the top. The dialog is
        // composed last and is drawn in its own window, so it takes no space in the column.
        setContent {
            NorraZoSurface {
                Column(modifier = Modifier.fillMaxSize()) {
                    PetMinderAppBar()
                    PetMinder()
                    PetMinderDialog()
                }
            }
        }
    }

    @Composable
    private fun PetMinderAppBar() {
        val resource = viewModel.state.collectAsState()
        // Giving the default pet as the initial value means the app bar content never sees a null
        // pet before addNewPet first emits.
        val pet = viewModel.addNewPet.observeAsState(viewModel.getDefaultPet())
        SwannAppBar(
            stringResource(R.string.title_shield_pet_minder),
            {
                // The helper is called with the page state, the activity and the observed pet, and
                // the result is invoked at once with the bar's receiver scope.
                PetMinderAppBarContent(resource, this@PetMinderActivity, pet).invoke(this)
            }
        ) {
            // The back arrow goes through the dispatcher rather than finishing the activity. That
            // way a BackHandler registered by the current view, such as the info or add/edit view,
            // handles it first.
            onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * This is a ColumnScope extension because the Box below needs weight(1f) to fill the space
     * left under the app bar.
     */
    @Composable
    private fun ColumnScope.PetMinder() {
        // state is read as a StateFlow, so it always has a current value and no initial value is
        // passed here.
        val pageState = viewModel.state.collectAsState().value
        Box(modifier = Modifier.weight(1f)) {

            // All views are stacked in one Box, and each condition tests the same single value, so
            // only one view is asked to be visible at a time. ADD and EDIT share UpdatePetView.
            FadeAnimatedVisibility(
                pageState == PetMinderPageState.LOADING
            ) {
                FullScreenLoading()
            }

            FadeAnimatedVisibility(
                pageState == PetMinderPageState.SUCCESS
            ) {
                PetList()
            }

            FadeAnimatedVisibility(
                pageState == PetMinderPageState.ADD
                        || pageState == PetMinderPageState.EDIT
            ) {
                UpdatePetView()
            }

            FadeAnimatedVisibility(
                pageState == PetMinderPageState.UNSUPPORTED
            ) {
                UnsupportedView()
            }

            FadeAnimatedVisibility(
                pageState == PetMinderPageState.ERROR
            ) {
                FullScreenError(
                    stringResource(R.string.common_network_error)
                ) {
                    PetMinderErrorAction()
                }
            }

            FadeAnimatedVisibility(
                pageState == PetMinderPageState.INFO
            ) {
                // This handler is registered only while the info content is composed, so back
                // behaves this way only on the info page.
                BackHandler {
                    PetMinderBackToPreviousAction(this@PetMinderActivity)()
                }
                Column(
                    modifier = Modifier
                        .padding(PaddingLarge),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.ic_swann_shield),
                        contentDescription = null,
                        modifier = Modifier
                            .size(IconExtraLarge)
                            .align(alignment = Alignment.CenterHorizontally)
                    )

                    ColumnSpacerMedium()

                    Row(
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Title(stringResource(R.string.pet_minder_info_title))
                        RowSpacerMedium()
                        BlueBadge(R.string.common_new)
                    }

                    ColumnSpacerMedium()

                    // Weight 1 lets the illustration take whatever height is left in this
                    // non-scrolling column, which keeps the button below it in view.
                    Image(
                        painter = painterResource(id = R.drawable.ic_pet_minder_info),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .padding(PaddingMedium)
                            .align(alignment = Alignment.CenterHorizontally)
                    )

                    ColumnSpacerMedium()

                    Text(
                        text = stringResource(R.string.pet_minder_info_message),
                        textAlign = TextAlign.Center
                    )

                    ColumnSpacerExtraLarge()

                    LargeButton(text = stringResource(id = R.string.common_take_me_there)) {
                        // Leaving the info page always lands on the pet list, which is the SUCCESS
                        // view.
                        viewModel.changePageState(PetMinderPageState.SUCCESS)
                    }

                    ColumnSpacerLarge()
                }
            }
        }
    }

    @Composable
    private fun ColumnScope.PetMinderDialog() {
        // The initial value is false, so no dialog shows until the LiveData emits true. Dismissing
        // calls hideGetSubscriptionDialog, and the dialog only leaves composition once that flag
        // reads false again.
        val shouldShowDialog =
            viewModel.showGetSubscriptionDialogLiveData.observeAsState(initial = false).value

        if (shouldShowDialog) {
            MaterialAlertDialog(
                onDismissRequest = {
                    viewModel.hideGetSubscriptionDialog()
                },
                buttons = {
                    PetMinderDialogContent(this@PetMinderActivity).invoke(this)
                },
                title = {
                    PetMinderDialogTitle()
                },
                text = {
                    PetMinderDialogText()
                }
            )
        }
    }

    @Composable
    private fun UnsupportedView() {
        Column(
            modifier = Modifier
                .padding(horizontal = PaddingLarge)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            ColumnSpacerLarge()

            PetMinderHeader()

            ColumnSpacerMedium()

            Body2(stringResource(R.string.title_notify_me_when_unsupported_list))

            ColumnSpacerExtraLarge()

            Title(stringResource(R.string.subscriptions_profmon_supported_devices))

            ColumnSpacerMedium()

            // Every card opens the same shop URL. Passing the package name as EXTRA_APPLICATION_ID
            // asks the browser to reuse one window for all links from this app instead of opening
            // a new one each time.
            DeviceTypes.allPetMinderDevices().forEach { deviceType ->
                SwannCard(
                    modifier = Modifier.fillMaxWidth().clickable {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_shop_swann)))
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
                        startActivity(intent)
                    }
                ) {
                    SupportedDeviceUI(deviceType)
                }
                ColumnSpacerMedium()
            }
        }
    }

    @Composable
    private fun PetList() {
        // petList is a map keyed by pet name, and it stays null until the LiveData emits. The rows
        // below are skipped while it is null or empty.
        val petList by viewModel.petList.observeAsState()
        Column(
            modifier = Modifier
                .padding(horizontal = PaddingLarge)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ColumnSpacerLarge()

            PetMinderHeader()

            ColumnSpacerMedium()

            Body2(stringResource(R.string.title_notify_me_when_unsupported_list))

            ColumnSpacerMedium()

            MainRepository.getDeviceList().forEach { device ->

                val deviceId = device.deviceId

                if(deviceId != null) {

                    // Each device's mode is observed separately, so a row appears or updates
                    // whenever that device's mode data arrives.
                    val mode = ModesRepository.getDeviceMode(deviceId).observeAsState()

                    // This is the shield value of the away mode's pet device setting. If any link
                    // in the chain is null, the device gets no row.
                    val shieldUpgradeAvailable = mode.value?.away?.pet?.device?.shield

                    if(shieldUpgradeAvailable != null) {

                        // remember keeps the switch position across recompositions. It starts from
                        // the shield value and afterwards changes only through the callback passed
                        // to setModeConfig.
                        var awayModeEnabled by remember { mutableStateOf(shieldUpgradeAvailable == true) }

                        // Device switches are shown only once at least one pet exists.
                        if(!petList.isNullOrEmpty()) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                Text(
                                    text = mode.value?.name ?: "",
                                    modifier = Modifier.weight(1f)
                                )

                                // Toggling does not move the switch by itself. awayModeEnabled
                                // changes only when setModeConfig calls the trailing lambda, so if
                                // that call never calls it, the switch keeps its old position.
                                SwannSwitch(
                                    awayModeEnabled,
                                    { enableMode ->
                                        viewModel.setModeConfig(
                                            mode.value?.away?.pet,
                                            deviceId,
                                            enableMode,
                                            "Away"
                                        ) { awayModeEnabled = enableMode }
                                    },
                                    Modifier.height(30.dp)
                                )
                            }

                            ColumnSpacerMedium()
                        }
                    }
                }
            }

            // This note follows the device rows, since the switches above only change the Away
            // mode configuration.
            Body2(stringResource(R.string.pet_minder_is_only_active_in_away_mode))

            ColumnSpacerExtraLarge()

            // Each entry shows its key as the row title, and its value is the pet object passed to
            // editPet.
            petList?.forEach {
                Row(
                    modifier = Modifier
                        .padding()
                        .clickable {
                            // The subscription check comes first. Without a supported
                            // subscription, tapping a pet only shows the dialog and the page state
                            // stays unchanged.
                            if (viewModel.hasSupportedSubscription()) {
                                // The pet is handed to the view model before the state switches to
                                // EDIT, which is what composes UpdatePetView.
                                viewModel.editPet(it.value)
                                viewModel.changePageState(PetMinderPageState.EDIT)
                            } else {
                                viewModel.showGetSubscriptionDialog()
                            }
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Title(it.key)
                    FillRow()
                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigate_next),
                        contentDescription = null
                    )
                }
                Divider(modifier = Modifier.padding(vertical = PaddingLarge))
            }

            AddPetButton()
        }
    }

    @Composable
    private fun PetMinderHeader() {
        SwannCard(
            modifier = Modifier
        ) {
            PetMinderHeaderContent()
        }
    }

    @Composable
    private fun AddPetButton() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Adding uses the same subscription gate as editing. The ADD state shares
                    // UpdatePetView with EDIT.
                    if (viewModel.hasSupportedSubscription()) {
                        viewModel.changePageState(PetMinderPageState.ADD)
                    } else {
                        viewModel.showGetSubscriptionDialog()
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_add_circle),
                contentDescription = null,
                tint = MaterialTheme.colors.primary
            )

            RowSpacerMedium()

            Text(text = "Add Pet")
        }
    }

    @Composable
    private fun UpdatePetView() {
        val petList by viewModel.petList.observeAsState()
        val pageState = viewModel.state.collectAsState().value
        // true shows the edit content and false shows the attributes content. Both content
        // functions receive this state, so either one can switch to the other.
        val updatedAttributes = remember { mutableStateOf(true) }
        val newPet = viewModel.addNewPet.observeAsState(viewModel.getDefaultPet()).value
        // Edit a copy with its own toy list so the observed pet stays unchanged
        val pet = newPet.copy(
            attributes = newPet.attributes.copy(toys = newPet.attributes.toys.map { it })
        )
        val petName = pet.name
        // These fields come from the copy, not from the observed pet, and are rebuilt on every
        // recomposition.
        val petOwner = pet.attributes.owner
        val petSex = pet.attributes.sex
        val petType = pet.attributes.type
        // This is a separate mutable list handed to the attributes content, so changes to it do
        // not touch the observed pet's toy list.
        val mutableToyList = pet.attributes.toys.toMutableList()

        // While adding or editing, back asks for confirmation. Cancel has no listener and only
        // closes the alert. Leave clears the new pet before returning to the list, so the next add
        // starts from the default pet.
        BackHandler {
            val alert = AlertDialog.Builder(this@PetMinderActivity, R.style.AlertDialogTheme)
            alert.setTitle(R.string.common_are_you_sure)
            alert.setMessage(R.string.common_all_information_will_be_lost)
            alert.setNegativeButton(R.string.bt_cancel, null)
            alert.setPositiveButton(R.string.common_leave) { _, _ ->
                viewModel.clearNewPet()
                viewModel.changePageState(PetMinderPageState.SUCCESS)
            }
            alert.show()
        }

        FadeAnimatedVisibility(updatedAttributes.value) {
            // Edit content gets the pet list and page state along with the pet, so it can tell an
            // add from an edit.
            PetMinderEditContent(
                petName,
                updatedAttributes,
                this,
                pet,
                petList,
                pageState
            )
        }
        FadeAnimatedVisibility(!updatedAttributes.value) {
            // PetMinderAttributesContent returns a composable function, and the trailing
            // parentheses invoke it at once inside the visibility block.
            PetMinderAttributesContent(
                updatedAttributes,
                this,
                petSex,
                petType,
                petOwner,
                mutableToyList,
                petName,
                pet
            )()
        }
    }

}
