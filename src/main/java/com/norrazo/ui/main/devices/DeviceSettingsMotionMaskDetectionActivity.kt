/*
 * Lets the user paint a motion detection mask over a camera image and save it to the device. The
 * grid is loaded through the view model's RS calls or over TUTK. setMotionMaskIsSetArray parses it
 * into motionMaskIsSetArray, and setGridUI draws one translucent view per cell inside a
 * FrameLayout that the Compose grid places over the snapshot and the live player. Touches on that
 * frame go through onMove, which sets cells to the current add or remove mode and pushes the whole
 * array back to the view model. save then sends the view model's grid back by the same route it
 * came from. The frame is found by id, so drawing the grid has an effect only once composition has
 * created it.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.models.tutk.MotionDetectionMaskConfigResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.JniHandler
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel
import com.norrazo.ui.main.live.DevicePhotoBackground
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.live.LiveViewModel
import com.norrazo.ui.main.live.PlayerViewHolder
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import com.norrazo.utilities.createLongToast
import com.norrazo.widgets.LoadingDialog
import com.norrazo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Cell state lives in two parallel arrays indexed [row][column]: booleans for what is masked, and
 * the views that show it. The view model holds the grid as rows of comma-separated strings, and
 * both arrays are rebuilt from those rows.
 */
class DeviceSettingsMotionMaskDetectionActivity : AppCompatActivity() {

    /**
     * Set on any single-pointer down or move on the mask frame, even one that changes no cell.
     * checkInteractionAndFinish reads it to decide whether to ask before leaving.
     */
    private var userHasInteracted: Boolean = false

    /**
     * Resolved from MainRepository by the id passed in the launching intent. It is null when the
     * repository has no match, and the code below reaches it through safe calls.
     */
    internal val device: Device? by lazy {
        MainRepository.getDevice(intent.getStringExtra("device_id_extra"))
    }

    /**
     * A missing extra reads as -1 and becomes null. Otherwise the stored value is read a second
     * time, so an extra of 2 gives 2. TUTK calls send this value minus one, so channel 1 goes out
     * as 0 and null stays null.
     */
    private val channelNumber: Int? by lazy {
        if (intent.getIntExtra("channel_number_extra", -1) < 0) null else intent.getIntExtra(
            "channel_number_extra",
            0
        )
    }

    private val viewModel: DeviceSettingsMotionMaskDetectionViewModel by viewModels {
        ViewModelFactoryProvider()
    }

    /**
     * Initialised only for DVR devices in onCreate, with the channel from the intent preselected.
     */
    internal val selectViewModel: DeviceSettingsSelectChannelViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsSelectChannelViewModel::class.java]
    }

    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }

    /**
     * Indexed [row][column] like motionMaskViewArray. setMotionMaskIsSetArray only appends to it,
     * so the callers that rebuild the grid clear it first.
     */
    private val motionMaskIsSetArray = ArrayList<MutableList<Boolean>>()
    private val motionMaskViewArray = ArrayList<MutableList<View>>()
    /**
     * -1 until the first row is parsed. After that every row must have this many elements or the
     * activity finishes. It is not reset when the grid is rebuilt.
     */
    private var numberOfColumns = -1
    private var numberOfRows = -1

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Looked up by id on each access, so it is null until the mask AndroidView in MotionMaskGrid
     * has created the frame.
     */
    val deviceSettingsMotionDetectionMaskFrame: FrameLayout?
        get() = findViewById(R.id.device_settings_motion_detection_mask_frame)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The hint screen opens only on the first visit, on top of this activity.
        if (!viewModel.isTutorialShown()) {
            viewModel.setTutorialShown()
            startActivity(Intent(this, DeviceSettingsMotionMaskDetectionHintActivity::class.java))
        }

        // For DVRs the channel selector starts without auto-selection and is pointed at the
        // intent's channel. A null or unmatched channel number selects null.
        if (DeviceTypes.isDVR(device?.type)) {
            selectViewModel.init(device, autoSelectFirstOnlineChannel = false)
            selectViewModel.setSelectedChannel(device?.channels?.firstOrNull { it.number == channelNumber })
        }

        setContent {
            // Portrait gets the scrolling layout with hints and the warning. Every other
            // orientation gets the side-by-side layout, which shows neither.
            val orientation = LocalConfiguration.current.orientation
            val showMotionDetectionWarning = remember { mutableStateOf(false) }
            val deviceSettingsLiveData: State<DeviceSettings?>? =
                MainRepository.getDeviceSettingsMap(device?.deviceId)?.observeAsState()

            // Runs again for each new settings value. The warning is only ever switched on here,
            // never back off, when the old TUTK motion config reports motion enabled for this
            // channel.
            LaunchedEffect(deviceSettingsLiveData?.value) {
                val deviceSettings: DeviceSettings = deviceSettingsLiveData?.value
                    ?: return@LaunchedEffect

                deviceSettings.tutkOldSettings?.motionConfig?.let {
                    if (DeviceSettings.isOldTUTKMotionEnabled(it, channelNumber)) {
                        showMotionDetectionWarning.value = true
                    }
                }
            }

            NorraZoSurface {
                when (orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        MotionMaskSettingsVertical(showMotionDetectionWarning.value)
                    }

                    else -> {
                        MotionMaskSettingsHorizontal()
                    }
                }
            }
        }

        // init runs before the fetch below, whose first step asks the view model for its grid or
        // its RS config.
        viewModel.init(device, channelNumber)
        supportActionBar?.hide()

        getMotionDetectionMaskConfig()
    }

    override fun onStart() {
        super.onStart()

        // Rebuilds the overlay when the activity returns to the foreground, for example from the
        // hint screen. If the frame has not been created yet, nothing happens.
        if (deviceSettingsMotionDetectionMaskFrame != null) setGridUI()
    }

    @Composable
    fun MotionMaskSettingsHorizontal() {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            MotionMaskGrid(Modifier.weight(0.75f))
            Column(
                modifier = Modifier.weight(0.25f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MaskButtons(Modifier, false)
                Buttons(Modifier)
            }
        }
    }

    @Composable
    fun MotionMaskSettingsVertical(showMotionDetectionWarning: Boolean) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MotionMaskGrid(Modifier.aspectRatio(4f / 3f).fillMaxWidth())
            ColumnSpacerLarge()
            MaskButtonsRow(Modifier)
            ColumnSpacerMedium()
            Hints(Modifier)
            ColumnSpacerMedium()
            if (showMotionDetectionWarning) {
                Text(
                    text = stringResource(id = R.string.motion_detection_mask_warning),
                    color = colorResource(id = R.color.red_bg),
                    textAlign = TextAlign.Center,
                )
            }
            Buttons(Modifier.fillMaxWidth())
        }

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        }
    }

    @Composable
    private fun Buttons(modifier: Modifier) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Button(
                onClick = {
                    viewModel.getGrid()?.let {
                        loadingDialog.show(false)
                        save(it)
                    } ?: run { showUpdateError(2) }
                },
                content = { Text(text = stringResource(R.string.bt_save)) }
            )

            ColumnSpacerSmall()

            TextButton(
                onClick = ::checkInteractionAndFinish,
                content = { Text(text = stringResource(R.string.common_cancel)) }
            )
        }
    }

    @Composable
    private fun Hints(modifier: Modifier) {
        Column(
            modifier = modifier.padding(horizontal = paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            var showFirstHint = false
            val deviceType = device?.deviceInfo?.deviceType ?: device?.type

            if (DeviceTypes.isBatteryPowered(deviceType) || DeviceTypes.isModelBatteryPowered(
                    device?.deviceInfo?.model ?: device?.model
                )
            ) showFirstHint = true

            if (showFirstHint) {
                FirstHint()
            }

            SecondHint()
        }
    }

    @Composable
    private fun SecondHint() {
        val string = buildAnnotatedString {
            append(stringResource(R.string.motion_mask_hint))
        }

        ColumnSpacerMedium()
        Hint(
            iconId = null,
            shape = RoundedCornerShape(5.dp),
            annotatedString = string,
            isClickable = false
        )
    }

    @Composable
    private fun FirstHint() {
        val string = buildAnnotatedString {
            pushStringAnnotation("msg", "message")

            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.edit_gray),
                )
            ) {
                append(stringResource(id = R.string.motion_mask_positioning_hint))
            }

            pop()
            append(" ")
            pushStringAnnotation("clickable_span", "click")

            withStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline,
                    color = colorResource(R.color.main_blue)
                )
            ) {
                append(stringResource(id = R.string.common_learn_more))
            }
        }

        ColumnSpacerMedium()
        Hint(
            iconId = R.drawable.ic_about_v2,
            shape = null,
            annotatedString = string,
            isClickable = true,
            onClick = {
                val intent = Intent(
                    this@DeviceSettingsMotionMaskDetectionActivity,
                    DeviceSettingsMotionMaskDetectionHintActivity::class.java
                )
                startActivity(intent)
            }
        )
    }

    @Composable
    fun Hint(
        @DrawableRes iconId: Int?,
        shape: Shape?,
        annotatedString: AnnotatedString,
        isClickable: Boolean,
        onClick: () -> Unit = {}
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            iconId?.let {
                Image(
                    imageVector = ImageVector.vectorResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(
                        color = colorResource(id = R.color.translucent_motion_mask_background)
                    )
                )
            } ?: run {
                shape?.let {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(
                                color = colorResource(id = R.color.translucent_motion_mask_background),
                                shape = shape
                            )
                    )
                }
            }

            RowSpacerMedium()

            if (!isClickable) {
                Text(
                    text = annotatedString,
                    color = colorResource(R.color.edit_gray),
                    style = TextStyle.Default,
                )
            } else {
                ClickableText(
                    text = annotatedString,
                    style = TextStyle.Default,
                    onClick = { offset ->
                        annotatedString.getStringAnnotations("clickable_span", offset, offset)
                            .firstOrNull()?.let { onClick() }
                    },
                )
            }
        }
    }

    @Composable
    fun MotionMaskGrid(modifier: Modifier) {
        var widgetDimensions: IntSize by remember { mutableStateOf(IntSize.Zero) }
        // Starts as a no-op. The player factory below replaces it, so each new snapshot becomes
        // the player's background.
        val backgroundCallback = remember { mutableStateOf<(Drawable) -> Unit>({}) }

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Requests a snapshot once per device and channel. The result arrives through
            // observeBitmap.
            LaunchedEffect(device, channelNumber) {
                viewModel.getSnapshot(device, channelNumber)
            }

            val liveView = LiveRepository.getLiveView(device?.deviceId, channelNumber).observeAsState()
            Timber.d("Channel number is $channelNumber, device id is ${device?.deviceId}")

            val currentBitmap = viewModel.observeBitmap().observeAsState()

            LaunchedEffect(currentBitmap.value) {
                currentBitmap.value?.let { backgroundCallback.value(it.toDrawable(resources)) }
            }

            // Keyed on the remembered holder rather than its value, so it runs once when the grid
            // enters composition and replays a bitmap that is already present.
            LaunchedEffect(backgroundCallback) {
                currentBitmap.value?.let { backgroundCallback.value(it.toDrawable(resources)) }
            }

            if (currentBitmap.value == null) {
                Timber.d("Showing bitmap")

                Timber.d("LiveView is ${liveView.value}")
                DevicePhotoBackground(
                    modifier = Modifier
                        .fillMaxSize()
                        .onSizeChanged { size -> widgetDimensions = size },
                    deviceType = device?.type,
                    model = device?.model
                )
            } else {
                val imageBitmap = currentBitmap.value?.asImageBitmap()

                if (imageBitmap != null) {
                    Image(
                        bitmap = imageBitmap,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .onSizeChanged { size -> widgetDimensions = size },
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            // The player holder is created once by the factory and is the only place the
            // background callback gets its real target.
            AndroidView(
                factory = { context ->
                    val player = PlayerViewHolder(this@DeviceSettingsMotionMaskDetectionActivity)
                    backgroundCallback.value = { drawable ->
                        player.setBackground(drawable)
                    }

                    if (DeviceTypes.isRSDVR(device?.type)) {
                        // For RS DVRs the existing RS player is shown only when it has a preview
                        // id, which is first passed to rs_ignore_session_id. Without a player or
                        // preview id the holder is hidden, and the picture underneath stays
                        // visible.
                        val rsPlayer = LiveRepository.getRSPlayer(device?.deviceId, channelNumber)
                        rsPlayer
                            ?.previewId
                            ?.let {
                                JniHandler.rs_ignore_session_id(it.toLong())

                                Timber.d("Showing RS DVR")
                                player.update(rsPlayer)
                            } ?: player.hidePlayerViewHolder()
                    } else {
                        // Other devices reuse the IJK player from LiveRepository, muted and
                        // started. Without one, the holder stays as created.
                        LiveRepository.getIJKPlayer(device?.deviceId, channelNumber)?.let {
                            player.update(it)
                            it.mute()
                            it.start()
                        }
                    }

                    player
                },
                modifier = Modifier
                    .height(with(LocalDensity.current) { widgetDimensions.height.toDp() })
                    .width(with(LocalDensity.current) { widgetDimensions.width.toDp() })
                    .onSizeChanged { }
            )
            // The factory gives the frame the id that deviceSettingsMotionDetectionMaskFrame looks
            // up. update resizes it to the background's size on each recomposition, and setGridUI
            // divides that size into cells.
            AndroidView(
                factory = {
                    FrameLayout(this@DeviceSettingsMotionMaskDetectionActivity).apply {
                        id = R.id.device_settings_motion_detection_mask_frame
                        layoutParams = ViewGroup.LayoutParams(widgetDimensions.width, widgetDimensions.height)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                update = { frameLayout ->
                    frameLayout.updateLayoutParams {
                        this.width = widgetDimensions.width
                        this.height = widgetDimensions.height
                    }
                }
            )
        }
    }

    /**
     * Posts the change to the view's message queue and returns whether posting succeeded. The view
     * therefore turns invisible on a later pass, not inside the factory.
     */
    private fun PlayerViewHolder.hidePlayerViewHolder(): Boolean {
        Timber.d("Couldn't show DVR, so just showing preview image for now")
        return post {
            visibility = View.INVISIBLE
        }
    }

    @Composable
    fun MaskButtonsRow(modifier: Modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val isAddMask by viewModel.addMaskLiveData().observeAsState(true)

            VerticalAddButton(isAddMask)
            VerticalRemoveButton(!isAddMask)
            VerticalFillButton()
            VerticalClearButton()
        }
    }

    @Composable
    fun MaskButtons(modifier: Modifier, isVertical: Boolean = true) {
        val isAddMask by viewModel.addMaskLiveData().observeAsState(true)

        if (isVertical) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                VerticalAddButton(isAddMask)
                VerticalRemoveButton(!isAddMask)
                VerticalFillButton()
                VerticalClearButton()
            }
        } else {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalAddButton(isAddMask)
                HorizontalRemoveButton(!isAddMask)
                HorizontalFillButton()
                HorizontalClearButton()
            }
        }
    }

    @Composable
    fun ColumnScope.HorizontalButton(
        tint: Color,
        @StringRes stringResource: Int,
        @DrawableRes iconResource: Int,
        onClick: () -> Unit
    ) {
        val itemHeight = 56.dp
        Row(
            modifier = Modifier
                .height(itemHeight)
                .fillMaxWidth()
                .clickable { onClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconResource),
                contentDescription = null,
                modifier = Modifier
                    .size(itemHeight)
                    .padding(paddingMedium),
                colorFilter = ColorFilter.tint(tint)
            )

            Text(
                text = stringResource(stringResource),
                color = tint
            )
        }
    }

    @Composable
    fun ColumnScope.HorizontalAddButton(highlight: Boolean) {
        HorizontalButton(
            tint = colorResource(id = if (highlight) R.color.main_blue else R.color.edit_gray),
            iconResource = R.drawable.ic_outline_edit,
            stringResource = R.string.motion_detection_mask_add,
            onClick = { viewModel.isAddMask = true }
        )
    }

    @Composable
    fun ColumnScope.HorizontalRemoveButton(highlight: Boolean) {
        HorizontalButton(
            tint = colorResource(id = if (highlight) R.color.main_blue else R.color.edit_gray),
            iconResource = R.drawable.ic_eraser,
            stringResource = R.string.motion_detection_mask_remove,
            onClick = { viewModel.isAddMask = false }
        )
    }

    @Composable
    fun ColumnScope.HorizontalFillButton() {
        HorizontalButton(
            tint = colorResource(id = R.color.edit_gray),
            iconResource = R.drawable.ic_select_all,
            stringResource = R.string.motion_detection_mask_fill,
            onClick = {
                deviceSettingsMotionDetectionMaskFrame?.let { Utils.animateFadeIn(it, 200) }

                selectAll()
                viewModel.isAddMask = false
            }
        )
    }

    @Composable
    fun ColumnScope.HorizontalClearButton() {
        HorizontalButton(
            tint = colorResource(id = R.color.edit_gray),
            iconResource = com.hbb20.R.drawable.ic_clear_black_24dp,
            stringResource = R.string.motion_detection_mask_clear,
            onClick = {
                unselectAll()
                viewModel.isAddMask = true
            }
        )
    }

    @Composable
    fun RowScope.VerticalButton(
        tint: Color,
        @StringRes stringResource: Int,
        @DrawableRes iconResource: Int,
        onClick: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .weight(0.25f)
                .wrapContentHeight()
                .clickable(onClick = onClick),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                painter = painterResource(iconResource),
                contentDescription = null,
                modifier = Modifier
                    .size(iconMedium)
                    .padding(paddingMedium),
                colorFilter = ColorFilter.tint(tint)
            )

            Text(
                text = stringResource(stringResource),
                color = tint
            )
        }
    }

    @Composable
    fun RowScope.VerticalAddButton(highlight: Boolean) {
        VerticalButton(
            tint = colorResource(id = if (highlight) R.color.main_blue else R.color.edit_gray),
            iconResource = R.drawable.ic_outline_edit,
            stringResource = R.string.motion_detection_mask_add,
            onClick = { viewModel.isAddMask = true }
        )
    }

    @Composable
    fun RowScope.VerticalRemoveButton(highlight: Boolean) {
        VerticalButton(
            tint = colorResource(id = if (highlight) R.color.main_blue else R.color.edit_gray),
            iconResource = R.drawable.ic_eraser,
            stringResource = R.string.motion_detection_mask_remove,
            onClick = { viewModel.isAddMask = false }
        )
    }

    @Composable
    fun RowScope.VerticalFillButton() {
        VerticalButton(
            tint = colorResource(id = R.color.edit_gray),
            iconResource = R.drawable.ic_select_all,
            stringResource = R.string.motion_detection_mask_fill,
            onClick = {
                deviceSettingsMotionDetectionMaskFrame?.let { Utils.animateFadeIn(it, 200) }
                selectAll()
                viewModel.isAddMask = false
            }
        )
    }

    @Composable
    fun RowScope.VerticalClearButton() {
        VerticalButton(
            tint = colorResource(id = R.color.edit_gray),
            iconResource = com.hbb20.R.drawable.ic_clear_black_24dp,
            stringResource = R.string.motion_detection_mask_clear,
            onClick = {
                unselectAll()
                viewModel.isAddMask = true
            }
        )
    }

    /**
     * Home goes through the unsaved-changes check, and the item is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                checkInteractionAndFinish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Without any touch on the grid, it finishes at once. Otherwise the dialog offers three
     * choices. Save takes the same path as the save button, including error code 2 when the view
     * model has no grid. Leave exits without saving. Cancel only closes the dialog.
     */
    fun checkInteractionAndFinish() {
        if (userHasInteracted) {
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(
                this,
                R.style.AlertDialogTheme
            )

            dialogBuilder.setTitle(R.string.unsaved_changes_title)
            dialogBuilder.setMessage(R.string.unsaved_changes_message)

            dialogBuilder.setPositiveButton(R.string.bt_save) { _, _ ->
                viewModel.getGrid()?.let {
                    loadingDialog.show(false)
                    save(it)
                } ?: run { showUpdateError(2) }
            }

            dialogBuilder.setNegativeButton(R.string.common_leave) { _, _ ->
                finish()
            }

            dialogBuilder.setNeutralButton(R.string.common_cancel, null)
            dialogBuilder.show()
        } else {
            finish()
        }
    }

    /**
     * Sends the grid back by the route it was loaded by. Devices of type RS_DVR go through
     * viewModel.saveRS and show code 11 on error. Other devices go over TUTK, with the grid passed
     * through inverseGrid, the same transform applied on load, and the channel shifted down by
     * one. count tracks retries after network failures: failures at 0, 1 and 2 resend, and a
     * failure at 3 gives code 4, so at most four requests are sent.
     */
    private fun save(grid: List<String>, count: Int = 0) {
        // Device type 100 is configured through the RS calls of the view model
        if (device?.type == DeviceTypes.RS_DVR) {
            viewModel.saveRS(
                grid,
                onDone = { finish() },
                onError = {
                    loadingDialog.dismiss()
                    showUpdateError(11)
                }
            )
        } else {
            TUTKRetrofitServiceHelper.setMotionDetectionMaskConfig(
                portNumber = TUTKRepository.getCommandPort(device),
                grid = viewModel.inverseGrid(grid),
                channel = channelNumber?.minus(1),
                deviceId = device?.deviceId
            ).enqueue(object : Callback<TUTKGeneralResponse> {
                override fun onResponse(
                    call: Call<TUTKGeneralResponse>,
                    response: Response<TUTKGeneralResponse>
                ) {
                    loadingDialog.dismiss()

                    // Only a result equal to success, ignoring case, finishes the screen. A
                    // missing body or any other result leaves the screen open with code 3.
                    when (response.body()?.result?.lowercase()) {
                        "success" -> finish()
                        else -> showUpdateError(3)
                    }
                }

                override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                    if (count < 3) {
                        save(grid, count + 1)
                    } else {
                        loadingDialog.dismiss()
                        showUpdateError(4)
                    }
                }
            })
        }
    }

    /**
     * Splits each string on commas into one row: 1 becomes true, any other integer false, and a
     * non-integer makes toInt throw. For example, 1,0,0 gives [true, false, false] and fixes the
     * column count at 3. A later row of a different length finishes the activity and returns
     * before the overlay is drawn. Otherwise the rows are appended to motionMaskIsSetArray and
     * drawn by setGridUI.
     */
    private fun setMotionMaskIsSetArray(grid: List<String>) {
        numberOfRows = grid.size
        for (rowStr in grid) {
            val row = rowStr.split(",")
            val isNewRow = ArrayList<Boolean>()
            for (rowElement in row) {
                isNewRow.add(rowElement.toInt() == 1)

                // Checked once per element against the whole row's length, so a row either matches
                // on every element or fails on its first one.
                if (numberOfColumns == -1) {
                    numberOfColumns = row.size
                } else if (row.isNotEmpty() && numberOfColumns == row.size) {
                } else {
                    finish()
                    return
                }
            }
            motionMaskIsSetArray.add(isNewRow)
        }

        setGridUI()
    }

    /**
     * Rebuilds every cell view from motionMaskIsSetArray and installs the touch handler, and does
     * nothing until the frame exists. Cell size is the frame's current size divided by the grid
     * size. For example, a 1000 x 750 frame with 22 columns and 18 rows gives cells of about 45.45
     * x 41.67 px, which are added with sizes truncated to 45 x 41.
     */
    fun setGridUI() {
        deviceSettingsMotionDetectionMaskFrame?.let { frameLayout ->
            motionMaskViewArray.clear()
            frameLayout.removeAllViews()

            val frameWidth = frameLayout.width
            val frameHeight = frameLayout.height
            val spaceX = (frameWidth.toFloat()) / numberOfColumns
            val spaceY = (frameHeight.toFloat()) / numberOfRows

            for ((i, row) in motionMaskIsSetArray.withIndex()) {
                val newRow = ArrayList<View>()
                for ((j, cell) in row.withIndex()) {
                    val view = View(this)
                    view.x = j * spaceX + frameLayout.x
                    view.y = i * spaceY + frameLayout.y
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.translucent_motion_mask_background
                        )
                    )

                    // Set cells are drawn at half alpha. Unset cells keep their view but are fully
                    // transparent, so onMove only has to change alpha.
                    if (cell.equals(true)) {
                        view.alpha = 0.5f
                    } else {
                        view.alpha = 0f
                    }
                    frameLayout.addView(view, (spaceX.toInt()), (spaceY.toInt()))

                    newRow.add(view)
                }
                motionMaskViewArray.add(newRow)
            }

            // Maps each single-pointer down or move to a cell by dividing the touch position by
            // the cell size. For example, x 120 with 45.45 px cells gives column 2. Touches
            // outside the grid change nothing but still count as interaction. The listener
            // consumes every event, including multi-touch ones.
            frameLayout.setOnTouchListener { _, event ->
                if ((event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_DOWN) && event.pointerCount == 1) {
                    val row = (event.y / spaceY).toInt()
                    val column = (event.x / spaceX).toInt()
                    if (row >= 0 && row < numberOfRows && column >= 0 && column < numberOfColumns) {
                        onMove(row, column)
                    }
                    userHasInteracted = true
                }
                true
            }
        }
    }

    private fun onMove(row: Int, column: Int) {
        // Only a cell whose state differs from the current mode changes, so dragging over cells
        // already in that state does nothing. Each change pushes the full array to the view model,
        // which getGrid later reads for saving.
        if (motionMaskIsSetArray[row][column] != viewModel.isAddMask) {
            motionMaskIsSetArray[row][column] = viewModel.isAddMask
            motionMaskViewArray[row][column].alpha = if (viewModel.isAddMask) 0.5f else 0f

            viewModel.setGridArray(motionMaskIsSetArray)
        }
    }

    /**
     * Writes an all-set copy to the view model, then rebuilds the local array from getGrid so both
     * hold the same grid. The rebuilt rows must keep the existing column count.
     */
    private fun selectAll() {
        viewModel.setGridArray(motionMaskIsSetArray.map { row ->
            row.map { true }
        })
        motionMaskIsSetArray.clear()
        setMotionMaskIsSetArray(viewModel.getGrid()!!)
    }

    /**
     * Same rebuild as selectAll, with every cell cleared.
     */
    private fun unselectAll() {
        viewModel.setGridArray(motionMaskIsSetArray.map { row ->
            row.map { false }.toMutableList()
        })
        motionMaskIsSetArray.clear()
        setMotionMaskIsSetArray(viewModel.getGrid()!!)
    }

    /**
     * Loads the grid once, from onCreate. Devices of type RS_DVR use the view model's RS call, and
     * any error shows a toast that finishes the activity when done. For other devices, a grid the
     * view model already holds is reused. Without one, the grid is fetched over TUTK, passed
     * through inverseGrid, stored in the view model and drawn.
     */
    private fun getMotionDetectionMaskConfig(count: Int = 0) {
        val callback: (Throwable?) -> Unit =
            { e ->
                createLongToast(
                    findViewById<View>(android.R.id.content),
                    this,
                    getString(R.string.msg_update_settings_fail)
                ) { finish() }
            }

        // Device type 100 is configured through the RS calls of the view model
        if (device?.type == DeviceTypes.RS_DVR) {
            viewModel.getMotionDetectionMaskConfigRS(
                onDone = { grid ->
                    setMotionMaskIsSetArray(grid)
                },
                onError = callback
            )
        } else {
            // setGridUI does nothing before the mask frame exists and divides the frame's measured
            // size. The 200 ms delay moves drawing past onCreate, giving composition time to
            // create and size the frame.
            viewModel.getGrid()?.let { grid ->
                Handler(Looper.getMainLooper()).postDelayed({
                    setMotionMaskIsSetArray(grid)
                }, 200)
            } ?: run {
                loadingDialog.show(true)

                TUTKRetrofitServiceHelper.getMotionDetectionMaskConfig(
                    portNumber = TUTKRepository.getCommandPort(device),
                    channel = channelNumber?.minus(1),
                    deviceId = device?.deviceId
                ).enqueue(object : Callback<MotionDetectionMaskConfigResponse> {
                    override fun onResponse(
                        call: Call<MotionDetectionMaskConfigResponse>,
                        response: Response<MotionDetectionMaskConfigResponse>
                    ) {
                        Timber.i("getMotionDetectionMaskConfig success ${response.body()}")
                        loadingDialog.dismiss()

                        // A response without a grid shows code 1 and leaves the screen open with
                        // no cells drawn.
                        response.body()?.grid?.let {
                            viewModel.inverseGrid(it).let { grid ->
                                viewModel.setGrid(grid)
                                setMotionMaskIsSetArray(grid)
                            }
                        } ?: showUpdateError(1)
                    }

                    override fun onFailure(
                        call: Call<MotionDetectionMaskConfigResponse>,
                        t: Throwable
                    ) {
                        Timber.e("getMotionDetectionMaskConfig failed $t")
                        loadingDialog.dismiss()
                        // Failures at count 0, 1 and 2 retry after 3000 ms each, so at most four
                        // requests are sent before the toast that finishes the activity.
                        if (count < 3) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                getMotionDetectionMaskConfig(count + 1)
                            }, 3000)
                        } else {
                            createLongToast(
                                findViewById<View>(android.R.id.content),
                                this@DeviceSettingsMotionMaskDetectionActivity,
                                getString(R.string.msg_update_settings_fail)
                            ) { finish() }
                        }
                    }
                })
            }
        }
    }

    /**
     * Appends the code to the failure message; code 3, for example, gives the message followed by
     * ", Code: 3.". The code tells which step failed: 1 no grid in the load response, 2 nothing to
     * save, 3 save not confirmed, 4 save retries used up, 11 RS save error.
     */
    private fun showUpdateError(code: Int) {
        Toast.makeText(
            this,
            getString(R.string.msg_update_settings_fail) + ", Code: $code.",
            Toast.LENGTH_LONG
        ).show()
    }
}
