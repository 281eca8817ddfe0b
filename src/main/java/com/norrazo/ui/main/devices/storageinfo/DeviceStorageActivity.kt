/*
 * Shows a device's storage details and lets the user format its storage and, where offered, choose
 * an overwrite frequency. The activity reads a Device from its launch intent and starts a view
 * model built by DeviceStorageViewModelFactory from the same extra. It then renders whatever UI
 * state that view model publishes: an RSUIState, SwannNVRUIState or IPCUIState each gets its own
 * screen, and each screen casts the shared view model to the matching concrete class. Formatting
 * goes through a confirmation dialog where the user must type the input's hint text exactly before
 * the handler for the chosen DeleteDialogFormat calls the view model.
 */
package com.norrazo.ui.main.devices.storageinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInput
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.utilities.DeviceTypes

class DeviceStorageActivity : AppCompatActivity() {

    /**
     * Created lazily on first access, which happens in onCreate. The factory gets the raw
     * parcelable extra, which may be null, while onCreate separately rejects a missing device. Its
     * concrete class must match the state it publishes, since the screens below cast it according
     * to the state's type.
     */
    val viewModel: DeviceStorageViewModel by viewModels {
        DeviceStorageViewModelFactory(
            intent.getParcelableExtra(
                DEVICE_ARG
            )
        )
    }

    /**
     * Set in onCreate before setContent, so every composable and the format dialog can read it.
     * Reading it before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var device: Device

    companion object {
        private const val DEVICE_ARG = "device_arg"

        /**
         * Builds the launch intent. The literal key equals DEVICE_ARG, so both the view model
         * factory and onCreate find the extra. A null device is accepted here but makes onCreate
         * throw.
         */
        fun intent(context: Context, device: Device?): Intent {
            return Intent(context, DeviceStorageActivity::class.java).apply {
                putExtra(
                    "device_arg", device
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra ends creation with an exception rather than showing an empty screen.
        device = intent.getParcelableExtra(DEVICE_ARG)
            ?: throw IllegalArgumentException("You didn't supply a device")

        // Starts the view model's loading before the first composition observes its state.
        viewModel.onStart()

        setContent {
            // observeAsState yields null until the LiveData has a value, and the else branch below
            // then renders nothing.
            val uiState by viewModel.uiState().observeAsState()

            // Computed once from the device type and kept across recompositions. It decides
            // whether each screen shows the Format button and the warning text.
            val canDelete = remember { CapabilityRepository.hasFormatLocalStorage(device.type) }

            NorraZoSurface {
                // Each view model type publishes its own UI state type
                when (val state = uiState) {
                    is RSStorageViewModel.Companion.RSUIState -> RSStorageUI(state, canDelete)
                    is SwannNVRStorageViewModel.Companion.SwannNVRUIState -> SwannNVRStorageUI(state, canDelete)
                    is IPCStorageViewModel.Companion.IPCUIState -> IPCStorageUI(state, canDelete)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Renders the RSUIState screen, the only screen that installs a back handler, which finishes
     * the activity directly. The effect is keyed on formatProgress, so it reruns only when that
     * value changes, not on every recomposition. When the value changes to 100, it calls onStart
     * to reload the disks.
     */
    @Composable
    private fun RSStorageUI(state: RSStorageViewModel.Companion.RSUIState?, canFormat: Boolean) {
        // Throws ClassCastException if the view model is not an RSStorageViewModel; the when in
        // onCreate routes here only for RSUIState.
        val rsModel = viewModel as RSStorageViewModel

        val disks = state?.disks
        val textNormal = colorResource(R.color.text_normal)
        val formatProgress = state?.formatProgress

        BackHandler {
            finish()
        }

        LaunchedEffect(formatProgress) {
            if (formatProgress == 100) {
                rsModel.onStart()
            }
        }

        NorraZoSurface {
            DiskList(rsModel, disks, state, canFormat)
        }
    }

    /**
     * Lays out the RS screen in a scrolling column. A card lists one entry per disk and, if
     * formatting is allowed, adds a progress spinner and a Format button; the format warning
     * follows, then a second card with the overwrite setting. A null disk list shows no entries,
     * and a null state keeps the Format button disabled.
     */
    @Composable
    private fun DiskList(
        viewModel: RSStorageViewModel,
        disks: List<RSStorageViewModel.Companion.DiskState>?,
        state: RSStorageViewModel.Companion.RSUIState?,
        canFormat: Boolean
    ) {
        Column(
            modifier = Modifier
                .padding(start = paddingLarge, top = paddingLarge, end = paddingLarge)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannCard {
                Column(
                    modifier = Modifier.padding(paddingLarge),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    NVWStorageList(diskStateList = disks ?: listOf())
                    if (canFormat) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            FillRow()
                            DeletionSpinner(state)
                            val buttonColors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(id = R.color.delete),
                                contentColor = colorResource(id = R.color.common_white)
                            )
                            // The click only opens the typed-confirmation dialog in RS mode;
                            // formatting itself runs only after the dialog's check passes.
                            Button(
                                onClick = { formatStorage(viewModel, device, DeleteDialogFormat.RS) },
                                enabled = state?.enableFormat ?: false,
                                colors = buttonColors
                            ) {
                                Text(text = stringResource(id = R.string.devices_actions_title_format))
                            }
                        }
                    }
                }
            }
            if (canFormat) {
                ColumnSpacerSmall()
                Body2(text = stringResource(R.string.format_warning))
            }
            ColumnSpacerLarge()
            Title(text = stringResource(id = R.string.storage_management))
            val overwriteFrequency = state?.overwriteFrequency
            SwannCard(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.padding(paddingLarge),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Title(text = stringResource(id = R.string.overwrite_setting))
                    // Offers every OverwriteFrequency entry, and each pick goes straight to the
                    // view model. The label changes only once the view model publishes the new
                    // overwriteFrequency in its state.
                    OverwriteTypeSpinner(
                        OverwriteFrequency.entries,
                        overwriteFrequency,
                        { value -> viewModel.setOverwriteFrequency(value) },
                        Modifier
                            .weight(1f)
                            .wrapContentHeight()
                    )
                }
            }
            ColumnSpacerSmall()
            Body2(text = stringResource(id = R.string.ovewrite_description))
        }
    }

    /**
     * Fades a progress indicator in while the state reports isDeleting and out again otherwise; a
     * null state counts as not deleting.
     */
    @Composable
    private fun DeletionSpinner(state: StorageUIState?) {
        FadeAnimatedVisibility(state != null && state.isDeleting) {
            CircularProgressIndicator()
        }
    }

    /**
     * A tap-to-open selector: each tap on the box toggles showMenu, the menu lists every input,
     * and choosing one closes the menu and reports the value. It keeps no selection of its own,
     * because the label always comes from initialValue, so the caller must feed the chosen value
     * back for the label to change. When initialValue is null the first input's label is shown, so
     * inputs must then be non-empty or indexing throws.
     */
    @Composable
    fun OverwriteTypeSpinner(
        inputs: List<OverwriteFrequency>,
        initialValue: OverwriteFrequency?,
        onValueChange: (OverwriteFrequency) -> Unit,
        modifier: Modifier = Modifier
    ) {
        var showMenu by remember { mutableStateOf(false) }

        Box(
            modifier = modifier.pointerInput(Unit) {
                detectTapGestures(onTap = {
                    showMenu = !showMenu
                })
            },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = initialValue?.resource?.let { stringResource(id = it) }
                        ?: stringResource(inputs[0].resource),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End
                )

                Icon(painterResource(R.drawable.ic_expand), contentDescription = null)
            }

            DropdownMenu(
                expanded = showMenu,
                onDismissRequest = { showMenu = false }
            ) {
                inputs.forEach { value ->
                    DropdownMenuItem(onClick = {
                        showMenu = false
                        onValueChange(value)
                    }) {
                        Text(stringResource(id = value.resource))
                    }
                }
            }
        }
    }

    /**
     * Emits one DiskState block per entry, in list order; an empty list renders an empty column.
     */
    @Composable
    fun NVWStorageList(diskStateList: List<RSStorageViewModel.Companion.DiskState>) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            diskStateList.forEach {
                DiskState(diskState = it)
            }
        }
    }

    /**
     * Shows one disk's type label, a used/total line and a bar. Used is totalSpace minus
     * freeSpace, where a missing freeSpace counts as 0 and a missing totalSpace gives 0 used. For
     * example, totalSpace 450 and freeSpace 100 give used 350, and gb_used_storage is formatted
     * with 350 and 450.
     */
    @Composable
    fun DiskState(diskState: RSStorageViewModel.Companion.DiskState) {
        Column(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = paddingLarge
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Title(text = stringResource(diskState.diskType))
                FillRow()
                val used = diskState.totalSpace?.minus(diskState.freeSpace ?: 0) ?: 0
                Subtitle(
                    text = stringResource(
                        R.string.gb_used_storage,
                        used,
                        diskState.totalSpace ?: 0
                    )
                )
            }
            StorageBar(
                freeSpace = diskState.freeSpace ?: 0,
                totalSpace = diskState.totalSpace ?: 0,
                trackColor = colorResource(R.color.storage_meter_grey),
                fillColor = colorResource(R.color.storage_meter_blue)
            )
        }
    }

    /**
     * Draws a 20 dp track with a fill from the start edge, whose width fraction is the used share
     * of totalSpace. For freeSpace 100 and totalSpace 450 the fraction is 350 / 450, about 0.78,
     * so the fill covers about 78% of the width. A totalSpace of 0 gives a fraction of 0 instead
     * of dividing by zero.
     */
    @Composable
    fun StorageBar(
        freeSpace: Int,
        totalSpace: Int,
        trackColor: Color,
        fillColor: Color,
        modifier: Modifier = Modifier,
        clipShape: Shape = RoundedCornerShape(0.dp)

    ) {
        Box(
            modifier = modifier
                .clip(clipShape)
                .background(trackColor)
                .height(20.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Fraction of the bar filled by the used space
            val usedPercent =
                if (totalSpace != 0) (totalSpace.toFloat() - freeSpace.toFloat()) / totalSpace.toFloat() else 0.0f
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(fillColor)
                    .fillMaxWidth(usedPercent)
            )
        }
    }

    /**
     * Previews the bar at 100 free of 450 total, the case worked through above, with a different
     * fill colour.
     */
    @Preview
    @Composable
    fun PreviewStorageBar() {
        StorageBar(
            freeSpace = 100,
            totalSpace = 450,
            trackColor = colorResource(R.color.storage_meter_grey),
            fillColor = colorResource(R.color.passive_blue)
        )
    }

    /**
     * Renders the SwannNVRUIState screen. Unlike the RS screen it installs no back handler, so
     * back keeps the activity's default behaviour. As on the other screens, a change of
     * formatProgress to 100 reruns onStart on the shared view model.
     */
    @Composable
    private fun SwannNVRStorageUI(state: SwannNVRStorageViewModel.Companion.SwannNVRUIState, canFormat: Boolean) {
        // The cast throws ClassCastException if the shared view model is not a
        // SwannNVRStorageViewModel.
        val lsModel = viewModel as SwannNVRStorageViewModel
        val formatProgress = state.formatProgress

        LaunchedEffect(formatProgress) {
            if (formatProgress == 100) {
                viewModel.onStart()
            }
        }

        NorraZoSurface {
            LSDisk(lsModel, state, canFormat)
        }

    }

    /**
     * Lays out a single card holding the storage summary, the overwrite row when supported and, if
     * formatting is allowed, the spinner and Format button. The format warning follows the card.
     * The button's enabled flag comes straight from state.enableFormat, with no null fallback
     * because this state is non-null.
     */
    @Composable
    private fun LSDisk(
        viewModel: SwannNVRStorageViewModel,
        state: SwannNVRStorageViewModel.Companion.SwannNVRUIState,
        canFormat: Boolean
    ) {
        Column(
            modifier = Modifier
                .padding(start = paddingLarge, top = paddingLarge, end = paddingLarge)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                SwannCard {
                    Column(
                        modifier = Modifier.padding(paddingLarge),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        LSDiskState(swannNVRStorageState = state.storageState)
                        LSOverwriteFrequency(state, viewModel)

                        if (canFormat) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                FillRow()
                                DeletionSpinner(state)
                                val buttonColors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(id = R.color.delete),
                                    contentColor = colorResource(id = R.color.common_white)
                                )
                                // Opens the confirmation dialog in LS mode, which routes
                                // confirmation to deleteStorageLS.
                                Button(
                                    onClick = { formatStorage(viewModel, device, DeleteDialogFormat.LS) },
                                    enabled = state.enableFormat,
                                    colors = buttonColors
                                ) {
                                    Text(text = stringResource(id = R.string.devices_actions_title_format))
                                }
                            }
                        }
                    }
                }
                if (canFormat) {
                    ColumnSpacerSmall()
                    Body2(text = stringResource(R.string.format_warning))
                }
            }
        }
    }

    /**
     * Shows the overwrite row only when the state says the device supports it; a null state or a
     * false flag renders nothing. Its choices come from the state's overwriteFrequencies rather
     * than every OverwriteFrequency entry, so the list can differ from the RS screen's.
     */
    @Composable
    fun LSOverwriteFrequency(
        state: SwannNVRStorageViewModel.Companion.SwannNVRUIState?,
        viewModel: SwannNVRStorageViewModel
    ) {
        if (state?.supportsOverwriteFrequency == true) {
            val overwriteFrequency = state.overwriteFrequency
            Row(
                modifier = Modifier.padding(vertical = paddingLarge),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Title(text = stringResource(id = R.string.overwrite_setting))
                OverwriteTypeSpinner(
                    state.overwriteFrequencies,
                    overwriteFrequency,
                    { value -> viewModel.setOverwriteFrequency(value) },
                    Modifier
                        .weight(1f)
                        .wrapContentHeight()
                )
            }
        }
    }

    /**
     * Shows a storage label, used/total text and a bar for one storage state, with each missing
     * value falling back to 0. A null state or null totalSpace gives 0 used and 0 total, which
     * leaves the bar empty. A null freeSpace counts as 0, so used equals total and the bar is
     * full. For totalSpace 1000 and freeSpace 250, used is 750 and the bar fills 75%.
     */
    @Composable
    fun LSDiskState(swannNVRStorageState: SwannNVRStorageViewModel.Companion.SwannNVRStorageState?) {
        Column(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = paddingLarge
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Title(text = stringResource(R.string.storage))
                FillRow()
                val used = if (swannNVRStorageState != null && swannNVRStorageState.totalSpace != null) {
                    swannNVRStorageState.totalSpace - (swannNVRStorageState.freeSpace ?: 0)
                } else {
                    0
                }
                val total = if (swannNVRStorageState != null && swannNVRStorageState.totalSpace != null) {
                    swannNVRStorageState.totalSpace
                } else {
                    0
                }
                Subtitle(
                    text = stringResource(R.string.gb_used_storage, used, total)
                )
            }
            StorageBar(
                freeSpace = if (swannNVRStorageState != null && swannNVRStorageState.freeSpace != null) {
                    swannNVRStorageState.freeSpace
                } else {
                    0
                },
                totalSpace = if (swannNVRStorageState != null && swannNVRStorageState.totalSpace != null) {
                    swannNVRStorageState.totalSpace
                } else {
                    0
                },
                trackColor = colorResource(R.color.storage_meter_grey),
                fillColor = colorResource(R.color.storage_meter_blue),
            )
        }
    }

    /**
     * Renders the IPCUIState screen, reloads through onStart when formatProgress changes to 100,
     * and hands the cast model and the state to IPCDiskDetails.
     */
    @Composable
    private fun IPCStorageUI(state: IPCStorageViewModel.Companion.IPCUIState?, canFormat: Boolean) {
        // The cast throws ClassCastException if the shared view model is not an
        // IPCStorageViewModel.
        val ipcModel = viewModel as IPCStorageViewModel
        val formatProgress = state?.formatProgress

        LaunchedEffect(formatProgress) {
            if (formatProgress == 100) {
                viewModel.onStart()
            }
        }

        NorraZoSurface {
            IPCDiskDetails(ipcModel, state, canFormat)
        }
    }

    /**
     * Lays out the IPC card: the storage status line and, if formatting is allowed, a row with the
     * deletion spinner and either a loading indicator or the Format button. A null state hides the
     * status text and keeps the button disabled.
     */
    @Composable
    private fun IPCDiskDetails(
        viewModel: IPCStorageViewModel,
        state: IPCStorageViewModel.Companion.IPCUIState?,
        canFormat: Boolean
    ) {
        Column(
            modifier = Modifier
                .padding(start = paddingLarge, top = paddingLarge, end = paddingLarge)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannCard {
                Column(
                    modifier = Modifier.padding(paddingLarge),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    IPCDisk(clipStorageState = state?.storageState)

                    if (canFormat) {
                        Row(
                            modifier = Modifier.padding(top = paddingLarge),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            FillRow()
                            DeletionSpinner(state)

                            // While the storage status is LOADING, a progress indicator replaces
                            // the button, so formatting cannot start until the status is known. If
                            // the state is also deleting, both indicators show.
                            if (state?.storageState == IPCStorageViewModel.Companion.ClipStorageState.LOADING) {
                                CircularProgressIndicator()
                            } else {
                                val buttonColors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(id = R.color.delete),
                                    contentColor = colorResource(id = R.color.common_white)
                                )
                                // Opens the dialog in IPC mode, which routes confirmation to
                                // deleteStorageIPC.
                                Button(
                                    onClick = { formatStorage(viewModel, device, DeleteDialogFormat.IPC) },
                                    enabled = state?.enableFormat ?: false,
                                    colors = buttonColors
                                ) {
                                    Text(text = stringResource(id = R.string.devices_actions_title_format))
                                }
                            }
                        }
                    }
                }
            }
            if (canFormat) {
                ColumnSpacerSmall()
                Body2(text = stringResource(R.string.format_warning))
            }
            ColumnSpacerSmall()

        }
    }

    /**
     * Shows a status label and, when the state has a resourceId, that resource's text. A null
     * state or null resourceId leaves the right side empty.
     */
    @Composable
    fun IPCDisk(clipStorageState: IPCStorageViewModel.Companion.ClipStorageState?) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Title(text = stringResource(R.string.status))
                FillRow()
                val skuResId = clipStorageState?.resourceId
                if (skuResId != null) {
                    Subtitle(text = stringResource(skuResId))
                }
            }
        }
    }

    /**
     * Selects which delete handler the confirmation dialog wires up and which concrete view model
     * class it casts to. It must match the screen's view model, or the cast in formatStorage
     * throws once the dialog is shown.
     */
    enum class DeleteDialogFormat {
        IPC,
        LS,
        RS
    }

    /**
     * Builds and shows the format confirmation dialog. A single-line input with side margins sits
     * in a frame that becomes the dialog's view. The message depends on whether DeviceTypes.isDVR
     * accepts the device type, and a null device passes a null type. Both buttons start with null
     * listeners; Cancel keeps the default behaviour of closing the dialog, and the positive button
     * is rewired once the dialog is shown.
     */
    private fun formatStorage(viewModel: DeviceStorageViewModel, device: Device?, modeOfOperation: DeleteDialogFormat) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)

        val input = EditText(this)
        input.setSingleLine()
        // The hint doubles as the confirmation phrase: each delete handler compares the typed text
        // with it exactly, case included.
        input.hint = "Delete Everything"

        val containerLayout = FrameLayout(this)
        val containerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The margins come from a dimension resource converted to pixels, since LayoutParams
        // margins are in pixels.
        containerParams.leftMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)
        containerParams.rightMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)

        input.layoutParams = containerParams
        containerLayout.addView(input)

        builder.setView(containerLayout)

        builder.setTitle(R.string.devices_actions_title_format)

        if (DeviceTypes.isDVR(device?.type)) {
            builder.setMessage(R.string.device_storage_format_message)
        } else {
            builder.setMessage(R.string.device_storage_format_message_ipc)
        }

        builder.setPositiveButton(R.string.bt_delete, null)
        builder.setNegativeButton(R.string.common_cancel, null)

        // Created rather than shown here so the show listener can be attached first; the positive
        // button is fetched inside that listener, after the dialog is shown.
        val dialog = builder.create()

        // The positive button gets its own listener so the dialog stays open until the input is confirmed
        dialog.setOnShowListener { dialogInterface ->
            val deleteButton =
                (dialogInterface as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            // Each branch casts the view model to the class its mode implies, so a mismatched mode
            // throws ClassCastException at the moment the dialog appears.
            when (modeOfOperation) {
                DeleteDialogFormat.IPC -> deleteButton.setOnClickListener(
                    deleteStorageIPC(
                        input,
                        dialog,
                        viewModel as IPCStorageViewModel
                    )
                )

                DeleteDialogFormat.RS -> deleteButton.setOnClickListener(
                    deleteStorageNVW(
                        input,
                        dialog,
                        device,
                        viewModel as RSStorageViewModel
                    )
                )

                DeleteDialogFormat.LS -> deleteButton.setOnClickListener(
                    deleteStorageLS(
                        input,
                        dialog,
                        viewModel = viewModel as SwannNVRStorageViewModel
                    )
                )
            }
        }

        dialog.show()
    }

    /**
     * Returns the click handler for IPC mode. Text that does not exactly match the hint does
     * nothing and leaves the dialog open. On a match, the handler passes the activity (this inside
     * the lambda) to formatStorage and then closes the dialog.
     */
    private fun deleteStorageIPC(
        input: EditText,
        dialog: AlertDialog,
        model: IPCStorageViewModel,
    ): (View) -> Unit {
        return {
            if (input.text.toString() == input.hint.toString()) {
                model.formatStorage(this)
                dialog.dismiss()
            }
        }
    }

    /**
     * Returns the click handler for RS mode. On an exact match it closes the dialog first, then
     * asks the view model to format the disks in its current state by id. Disks with a null id are
     * dropped, and if the state or its disk list is null, null is passed. For three disks whose
     * ids are a, null and b, the call gets [a, b].
     */
    private fun deleteStorageNVW(
        input: EditText,
        dialog: AlertDialog,
        device: Device?,
        viewModel: RSStorageViewModel,
    ): (View) -> Unit {
        return {
            if (input.text.toString() == input.hint.toString()) {
                dialog.dismiss()
                viewModel.formatStorage(viewModel.uiState.value?.disks?.mapNotNull { it.id })
            }
        }
    }

    /**
     * Returns the click handler for LS mode. On an exact match it starts formatting, which takes
     * no arguments here, and then closes the dialog; otherwise the dialog stays open.
     */
    private fun deleteStorageLS(
        input: EditText,
        dialog: AlertDialog,
        viewModel: SwannNVRStorageViewModel,
    ): (View) -> Unit {
        return {
            if (input.text.toString() == input.hint.toString()) {
                viewModel.formatStorage()
                dialog.dismiss()
            }
        }
    }
}
