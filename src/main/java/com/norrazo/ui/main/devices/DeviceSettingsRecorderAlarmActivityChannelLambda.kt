/*
 * Builds the channel settings screen of the recorder alarm activity as composable content: a
 * scrolling, padded column whose body depends on the device type. Recorders of type RS_DVR or
 * XM_DVR get motion sensitivity, an optional battery and Wi-Fi card, a loading row and, for RS_DVR
 * only, light, siren, sleep and clip-length sections. FOURTIFY devices get a single title card,
 * and every other type gets an empty column. Values come from the activity's channelViewModel,
 * ModesRepository and RaySharpRepository as LiveData turned into Compose state, so new values
 * recompose the screen. Every start of a group or node must be matched by its end in reverse
 * order, or the composition's slot structure breaks.
 */
package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesDeviceSensitivity
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSWirelessCamera
import com.norrazo.raysharp.RaySharpAbilities
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.DimensKt
import com.norrazo.ui.compose.composable.BasicKt
import com.norrazo.ui.compose.composable.OutputsKt
import com.norrazo.utilities.DeviceTypes

import kotlin.Unit
import kotlin.collections.CollectionsKt

import timber.log.Timber

/**
 * Composable content taking a Composer and a changed-bits Int; it keeps the selected channel state
 * and the owning activity, and each sub-section it shows is another lambda class given the pieces
 * of state it needs.
 */
internal class DeviceSettingsRecorderAlarmActivityChannelLambda(
    private val cloudChannel: State<Channel?>,
    private val activity: DeviceSettingsRecorderAlarmActivity
) : Function2<Composer, Int, Unit> {
    /**
     * Runs the whole screen unless the runtime reports that nothing changed, in which case the
     * previous output is kept.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs when the changed bits masked with 0x0b differ from 2, or when the composer
        // is not allowed to skip; only when both say nothing changed does control fall to
        // skipToGroupEnd.
        if ((changed and 0x0000000b).xor(0x00000002) != 0 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -57244651,
                    changed,
                    -1,
                    "com.norrazo.ui.main.devices.DeviceSettingsRecorderAlarmActivity.Channel.<anonymous>.<anonymous> (DeviceSettingsRecorderAlarmActivity.kt:189)"
                )
            }
            // Keying this group by the current channel value ties everything remembered inside,
            // such as the scroll position and the default-mode flag, to that channel; a different
            // channel value starts with fresh remembered state.
            composer.startMovableGroup(
                -347093188,
                cloudChannel.value as Any?
            )
            // Logs on every recomposition that reaches this point, not just the first.
            Timber.d("Showing update view!")
            // Full width, medium padding, then vertical scrolling with a remembered scroll state
            // that starts at 0.
            val scrollModifier: Modifier =
                ScrollKt.`verticalScroll$default`(
                    PaddingKt.padding_3ABfNKs(
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null),
                        DimensKt.getPaddingMedium()
                    ),
                    ScrollKt.rememberScrollState(0, composer, 0, 1),
                    false,
                    null,
                    false,
                    14,
                    null
                )
            val activity: DeviceSettingsRecorderAlarmActivity =
                this.activity
            val state: State<Channel?> = cloudChannel
            // Opens the outer column; this group and the layout group below are closed at the very
            // end, just before the movable group.
            composer.startReplaceableGroup(-483455358)
            ComposerKt.sourceInformation(
                composer,
                "CC(Column)P(2,3,1)77@3865L61,78@3931L133:Column.kt#2w3rfo"
            )
            // Children are stacked from the top and aligned to the start edge.
            val measurePolicyMaterializeExecutionResult: MeasurePolicy =
                ColumnKt.columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.Start,
                    composer,
                    0
                )
            composer.startReplaceableGroup(-1323940314)
            ComposerKt.sourceInformation(
                composer,
                "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh"
            )
            val currentCompositeKeyHashExecutionResult: Int =
                ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMapExecutionResult: CompositionLocalMap =
                composer.currentCompositionLocalMap
            val constructorExecutionResult: Function0<ComposeUiNode> =
                ComposeUiNode.Constructor
            val modifierMaterializerOfExecutionResult: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.modifierMaterializerOf(scrollModifier)
            // Fails fast if the composer is not driving a node applier, since the next steps
            // create or reuse a layout node.
            if (composer.applier !is Applier<*>) ComposablesKt.invalidApplier()
            composer.startReusableNode()
            // On first composition a new layout node is created; on later passes the existing node
            // is reused and only updated.
            if (composer.inserting) composer.createNode(constructorExecutionResult) else composer.useNode()
            val columnComposer: Composer = Updater.constructor_impl(composer)
            // Measure policy and composition locals are pushed into the node through the updater,
            // which only applies them when they differ from what the node already has.
            Updater.set_impl_2(
                columnComposer,
                measurePolicyMaterializeExecutionResult,
                ComposeUiNode.SetMeasurePolicy
            )
            Updater.set_impl_2(
                columnComposer,
                currentCompositionLocalMapExecutionResult,
                ComposeUiNode.SetResolvedCompositionLocals
            )
            val setCompositeKeyHashExecutionResult: Function2<ComposeUiNode, Int, Unit> =
                ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is stored and applied to the node only when inserting or when
            // it differs from the remembered hash, so an unchanged hash costs no node update.
            if (columnComposer.inserting || columnComposer.rememberedValue() != currentCompositeKeyHashExecutionResult) {
                columnComposer.updateRememberedValue(Integer.valueOf(currentCompositeKeyHashExecutionResult))
                columnComposer.apply(
                    Integer.valueOf(currentCompositeKeyHashExecutionResult),
                    setCompositeKeyHashExecutionResult
                )
            }
            // Applies the scroll modifier chain to the new or reused node.
            modifierMaterializerOfExecutionResult.invoke(
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                composer,
                0
            )
            composer.startReplaceableGroup(2058660585)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                276693656,
                "C79@3979L9:Column.kt#2w3rfo"
            )
            val columnScope: ColumnScope = ColumnScopeInstance.INSTANCE
            // A null device gives a null type, which matches none of the branches and falls to the
            // empty group.
            val device: Device? = activity.device
            val type: Int? = device?.type
            // Each branch opens its own replaceable group, so switching device type swaps a whole
            // group instead of misaligning remembered slots.
            if (type == DeviceTypes.RS_DVR || type == DeviceTypes.XM_DVR) {
                composer.startReplaceableGroup(-1240794691)
                val cid: String? = state.value?.cid
                // Points the view model at the channel's cid on every recomposition that reaches
                // here; with no cid the view model keeps whatever id it had.
                if (cid != null) {
                    activity.channelViewModel.setDeviceId(cid)
                }
                // Keyed by the channel value, so the effect is cancelled and restarted whenever
                // the selected channel changes and otherwise keeps running across recompositions.
                EffectsKt.LaunchedEffect(
                    state.value,
                    DeviceSettingsRecorderAlarmActivityChannelEffectLambda(activity, state, null),
                    composer,
                    72
                )
                val deviceInfoState: State<DeviceInfoDetails?> = LiveDataAdapterKt.observeAsState(
                    activity.channelViewModel.getDeviceInfo(),
                    composer,
                    8
                )
                val localDeviceMotionSensitivity: State<Int?> =
                    LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.getMotionSensitivity(),
                        composer,
                        8
                    )
                val modeCid: String? = state.value?.cid
                // Wraps the conditional observeAsState call in its own group so the slots used
                // when a cid exists do not clash with the case where none does.
                composer.startReplaceableGroup(-1240794083)
                // Motion sensitivity is managed by the modes unless the device sensitivity is unset
                // or the device does not support per-mode sensitivity
                val defaultMotionSensitivityMode: Boolean? = if (modeCid == null) {
                    null
                } else {
                    val modesDevice: ModesDevice? = LiveDataAdapterKt.observeAsState(
                        ModesRepository.getDeviceMode(modeCid),
                        composer,
                        8
                    ).value
                    val sensitivity: ModesDeviceSensitivity? = modesDevice?.home?.motion?.device
                    // Example: a modes entry whose home motion device sensitivity is set, on a
                    // device that supports per-mode sensitivity, gives false; a missing entry or
                    // sensitivity, or no support, gives true.
                    sensitivity == null || !CapabilityRepository.supportsMotionSensitivityModes(activity.device)
                }
                composer.endReplaceableGroup()
                // With no cid the value is null and becomes false, so the screen then behaves as
                // if modes manage sensitivity and shows the go-to-modes hint.
                val defaultMode: Boolean = defaultMotionSensitivityMode ?: false
                composer.startReplaceableGroup(-492369756)
                ComposerKt.sourceInformation(composer, "CC(remember):Composables.kt#9igjgp")
                // Composer.Empty marks a slot never written, so the MutableState is created only
                // on the first composition of this group and reused afterwards.
                var rememberedShowDefaultMode: Any? = composer.rememberedValue()
                if (rememberedShowDefaultMode === Composer.Empty) {
                    // The default-mode flag starts as false each time the group is freshly
                    // created, including after a channel change through the movable key.
                    rememberedShowDefaultMode = SnapshotStateKt.`mutableStateOf$default`(false, null, 2, null)
                    composer.updateRememberedValue(rememberedShowDefaultMode)
                }
                composer.endReplaceableGroup()
                val localShowDefaultMode: MutableState<Boolean> =
                    rememberedShowDefaultMode as MutableState<Boolean>
                val showSleepDurationPickerState: State<Boolean?> =
                    LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.showSleepDurationPicker(),
                        composer,
                        8
                    )
                val showClipLengthPickerState: State<Boolean?> =
                    LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.showClipLengthPicker(),
                        composer,
                        8
                    )
                // Group around the battery and Wi-Fi section so it can appear or vanish without
                // disturbing later slots.
                composer.startReplaceableGroup(-1240793172)
                val cameraDevice: Device? = activity.device
                if (cameraDevice != null) {
                    val cameraType: Int? = cameraDevice.type
                    // The battery and Wi-Fi card is considered only when the device type is
                    // exactly 100.
                    if (cameraType == 100) {
                        // The repository may return no LiveData for the device id; then nothing is
                        // observed and the config passed on below is null.
                        val wirelessCameraConfig: LiveData<RSChannelConfigWirelessCamera>? =
                            RaySharpRepository.getChannelConfigWirelessCamera(activity.device?.deviceId)
                        // Keeps the conditional observeAsState in its own group for the same
                        // slot-alignment reason as the modes lookup.
                        composer.startReplaceableGroup(-1240793005)
                        val wirelessCameraConfig2State: State<RSChannelConfigWirelessCamera?>? =
                            if (wirelessCameraConfig == null) null else LiveDataAdapterKt.observeAsState(
                                wirelessCameraConfig,
                                composer,
                                8
                            )
                        composer.endReplaceableGroup()
                        val wirelessCameraInfo: RSWirelessCamera? =
                            RaySharpRepository.getWirelessCameraInfo(wirelessCameraConfig2State?.value, state.value?.number)
                        // The card is shown if the camera reports at least one of battery or Wi-Fi
                        // strength; with no camera info both checks fail and it stays hidden.
                        val showBatteryAndWifi: Boolean =
                            wirelessCameraInfo?.battery != null || wirelessCameraInfo?.wifiStrength != null
                        AnimatedVisibilityKt.AnimatedVisibility(
                            columnScope,
                            showBatteryAndWifi,
                            null,
                            null,
                            null,
                            null,
                            ComposableLambdaKt.composableLambda(
                                composer,
                                -1889173981,
                                true,
                                DeviceSettingsRecorderAlarmActivityChannelCameraLambda(wirelessCameraInfo)
                            ),
                            composer,
                            1572870,
                            30
                        )
                    }
                }
                composer.endReplaceableGroup()
                // A fixed piece of content fades in once the motion sensitivity value has arrived
                // and hides while it is null.
                BasicKt.FadeAnimatedVisibility(
                    readMotionSensitivity(localDeviceMotionSensitivity) != null,
                    null,
                    `ComposableSingletons$DeviceSettingsRecorderAlarmActivityKt`.INSTANCE.`getLambda_1$app_release`(),
                    composer,
                    384,
                    2
                )
                composer.startReplaceableGroup(-1240789467)
                // Shows a loading row until device info arrives; once it is non-null the whole box
                // group is skipped.
                if (readDeviceInfo(deviceInfoState) == null) {
                    val loadingModifier: Modifier = PaddingKt.padding_3ABfNKs(
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null),
                        DimensKt.getPaddingMedium()
                    )
                    composer.startReplaceableGroup(733328855)
                    ComposerKt.sourceInformation(
                        composer,
                        "CC(Box)P(2,1,3)71@3309L67,72@3381L130:Box.kt#2w3rfo"
                    )
                    // Box children sit at the top start and the box does not pass its minimum size
                    // down.
                    val boxMeasurePolicy: MeasurePolicy =
                        BoxKt.rememberBoxMeasurePolicy(Alignment.TopStart, false, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    ComposerKt.sourceInformation(
                        composer,
                        "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh"
                    )
                    val boxCompositeKeyHash: Int =
                        ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val boxCompositionLocalMap: CompositionLocalMap =
                        composer.currentCompositionLocalMap
                    val boxConstructor: Function0<ComposeUiNode> =
                        ComposeUiNode.Constructor
                    val boxMaterializer: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                        LayoutKt.modifierMaterializerOf(loadingModifier)
                    if (composer.applier !is Applier<*>) ComposablesKt.invalidApplier()
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(boxConstructor) else composer.useNode()
                    val boxComposer: Composer = Updater.constructor_impl(composer)
                    Updater.set_impl_2(
                        boxComposer,
                        boxMeasurePolicy,
                        ComposeUiNode.SetMeasurePolicy
                    )
                    Updater.set_impl_2(
                        boxComposer,
                        boxCompositionLocalMap,
                        ComposeUiNode.SetResolvedCompositionLocals
                    )
                    val boxSetCompositeKeyHash: Function2<ComposeUiNode, Int, Unit> =
                        ComposeUiNode.SetCompositeKeyHash
                    if (boxComposer.inserting || boxComposer.rememberedValue() != boxCompositeKeyHash) {
                        boxComposer.updateRememberedValue(Integer.valueOf(boxCompositeKeyHash))
                        boxComposer.apply(
                            Integer.valueOf(boxCompositeKeyHash),
                            boxSetCompositeKeyHash
                        )
                    }
                    boxMaterializer.invoke(
                        SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                        composer,
                        0
                    )
                    composer.startReplaceableGroup(2058660585)
                    ComposerKt.sourceInformationMarkerStart(
                        composer,
                        -1253629263,
                        "C73@3426L9:Box.kt#2w3rfo"
                    )
                    OutputsKt.LoadingProgressText(
                        null,
                        StringResources_androidKt.stringResource(
                            R.string.common_loading,
                            composer,
                            0
                        ),
                        composer,
                        0,
                        1
                    )
                    // Closes in reverse order of opening: the content marker, the content group,
                    // the box node, the layout group, then the box group.
                    ComposerKt.sourceInformationMarkerEnd(composer)
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
                // The sensitivity control itself shares the same visibility rule as the fixed
                // content above, so both appear together when the sensitivity value is known.
                BasicKt.FadeAnimatedVisibility(
                    readMotionSensitivity(localDeviceMotionSensitivity) != null,
                    null,
                    ComposableLambdaKt.composableLambda(
                        composer,
                        1884094823,
                        true,
                        DeviceSettingsRecorderAlarmActivityChannelFlagLambda(
                            defaultMode,
                            localShowDefaultMode,
                            localDeviceMotionSensitivity,
                            activity
                        )
                    ),
                    composer,
                    384,
                    2
                )
                composer.startReplaceableGroup(-1240781831)
                // When sensitivity is managed by modes, shows a hint pointing to the modes screen,
                // with medium spacers above and below.
                if (!defaultMode) {
                    BasicKt.ColumnSpacerMedium(composer, 0)
                    TextKt.Text(
                        StringResources_androidKt.stringResource(
                            R.string.system_motion_detection_sensitivity_go_to_modes,
                            composer,
                            0
                        ),
                        null,
                        0x00000000.toLong(),
                        0x00000000.toLong(),
                        null,
                        null,
                        null,
                        0x00000000.toLong(),
                        null,
                        null,
                        0x00000000.toLong(),
                        0x00000000,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                    BasicKt.ColumnSpacerMedium(composer, 0)
                }
                composer.endReplaceableGroup()
                // Opens an inner plain column holding the recorder-specific controls; it is closed
                // after the abilities group below.
                composer.startReplaceableGroup(-483455358)
                ComposerKt.sourceInformation(
                    composer,
                    "CC(Column)P(2,3,1)77@3865L61,78@3931L133:Column.kt#2w3rfo"
                )
                val modifierValueExecutionResult: Modifier = Modifier.Companion
                val measurePolicyMaterializeExecutionResult2: MeasurePolicy =
                    ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Start,
                        composer,
                        0
                    )
                composer.startReplaceableGroup(-1323940314)
                ComposerKt.sourceInformation(
                    composer,
                    "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh"
                )
                val currentCompositeKeyHashExecutionResult2: Int =
                    ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val currentCompositionLocalMapExecutionResult2: CompositionLocalMap =
                    composer.currentCompositionLocalMap
                val constructorExecutionResult2: Function0<ComposeUiNode> =
                    ComposeUiNode.Constructor
                val modifierMaterializerOfExecutionResult2: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                    LayoutKt.modifierMaterializerOf(modifierValueExecutionResult)
                if (composer.applier !is Applier<*>) ComposablesKt.invalidApplier()
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(constructorExecutionResult2) else composer.useNode()
                val innerColumnComposer: Composer = Updater.constructor_impl(composer)
                Updater.set_impl_2(
                    innerColumnComposer,
                    measurePolicyMaterializeExecutionResult2,
                    ComposeUiNode.SetMeasurePolicy
                )
                Updater.set_impl_2(
                    innerColumnComposer,
                    currentCompositionLocalMapExecutionResult2,
                    ComposeUiNode.SetResolvedCompositionLocals
                )
                val setCompositeKeyHashExecutionResult2: Function2<ComposeUiNode, Int, Unit> =
                    ComposeUiNode.SetCompositeKeyHash
                if (innerColumnComposer.inserting || innerColumnComposer.rememberedValue() != currentCompositeKeyHashExecutionResult2) {
                    innerColumnComposer.updateRememberedValue(Integer.valueOf(currentCompositeKeyHashExecutionResult2))
                    innerColumnComposer.apply(
                        Integer.valueOf(currentCompositeKeyHashExecutionResult2),
                        setCompositeKeyHashExecutionResult2
                    )
                }
                modifierMaterializerOfExecutionResult2.invoke(
                    SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                    composer,
                    0
                )
                composer.startReplaceableGroup(2058660585)
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    276693656,
                    "C79@3979L9:Column.kt#2w3rfo"
                )
                // Stays null unless the RS_DVR branch finds abilities for this channel, which
                // keeps the light and siren sections hidden.
                var defaultCanLight: RaySharpAbilities? = null
                composer.startReplaceableGroup(-1240781443)
                val abilitiesDevice: Device? = activity.device
                // Only RS_DVR recorders get light, siren, sleep and clip-length sections; XM_DVR
                // recorders leave this inner column empty.
                if (abilitiesDevice != null && abilitiesDevice.type == DeviceTypes.RS_DVR) {
                    // The repository may return no abilities LiveData; then no state is observed
                    // and no abilities are picked.
                    val wirelessCameraAbilities: MutableLiveData<List<RaySharpAbilities>>? =
                        RaySharpRepository.getChannelAbilities(activity.device?.deviceId)
                    composer.startReplaceableGroup(433555521)
                    val wirelessCameraAbilities2State: State<List<RaySharpAbilities>?>? =
                        if (wirelessCameraAbilities == null) null else LiveDataAdapterKt.observeAsState(
                            wirelessCameraAbilities as LiveData<List<RaySharpAbilities>>,
                            composer,
                            8
                        )
                    composer.endReplaceableGroup()
                    if (wirelessCameraAbilities2State != null) {
                        val abilitiesList: List<RaySharpAbilities>? = wirelessCameraAbilities2State.value
                        if (abilitiesList != null) {
                            // Channel numbers are 1-based, the abilities list is 0-based
                            val number: Int? = state.value?.number
                            // Example: channel number 3 gives index 2; a null number gives -1, and
                            // getOrNull then returns null just as it does for an index past the
                            // end.
                            val index: Int = if (number != null) number - 1 else -1
                            defaultCanLight = CollectionsKt.getOrNull(abilitiesList, index)
                        }
                    }
                    val localLightOnMotion: State<Int?> = LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.getLightOnMotion(),
                        composer,
                        8
                    )
                    val localSirenOnMotion: State<Int?> = LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.getSirenOnMotion(),
                        composer,
                        8
                    )
                    val localSleepDuration: State<Int?> = LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.getSleepDuration(),
                        composer,
                        8
                    )
                    val localClipLength: State<Int?> = LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.getClipLength(),
                        composer,
                        8
                    )
                    val localClipLengthRange: State<Array<String>?> = LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.clipLengthRange(),
                        composer,
                        8
                    )
                    LiveDataAdapterKt.observeAsState(
                        activity.channelViewModel.getEnforcerOnMotion(),
                        composer,
                        8
                    )
                    BasicKt.ColumnSpacerLarge(composer, 0)
                    // The light section needs all three: a light-on-motion value from the view
                    // model, a channel ability with hasLight set, and settings support for the
                    // device.
                    BasicKt.FadeAnimatedVisibility(
                        if (readLightOnMotion(localLightOnMotion) != null && defaultCanLight?.hasLight == true && RaySharpApi.supportSettings(activity.device)) true else false,
                        null,
                        ComposableLambdaKt.composableLambda(
                            composer,
                            1079171457,
                            true,
                            DeviceSettingsRecorderAlarmActivityChannelLightLambda(localLightOnMotion, activity)
                        ),
                        composer,
                        384,
                        2
                    )
                    // Same rule as the light section, using the siren value and the hasSiren
                    // ability.
                    BasicKt.FadeAnimatedVisibility(
                        if (readSirenOnMotion(localSirenOnMotion) != null && defaultCanLight?.hasSiren == true && RaySharpApi.supportSettings(activity.device)) true else false,
                        null,
                        ComposableLambdaKt.composableLambda(
                            composer,
                            -1344470024,
                            true,
                            DeviceSettingsRecorderAlarmActivityChannelSirenLambda(localSirenOnMotion, activity)
                        ),
                        composer,
                        384,
                        2
                    )
                    BasicKt.FadeAnimatedVisibility(
                        readSleepPicker(showSleepDurationPickerState) == true,
                        null,
                        ComposableLambdaKt.composableLambda(
                            composer,
                            -1931861767,
                            true,
                            DeviceSettingsRecorderAlarmActivityChannelSleepLambda(activity, localSleepDuration)
                        ),
                        composer,
                        384,
                        2
                    )
                    BasicKt.FadeAnimatedVisibility(
                        readClipPicker(showClipLengthPickerState) == true && readClipLengthRange(
                            localClipLengthRange
                        )?.size ?: 0 >= 2,
                        null,
                        ComposableLambdaKt.composableLambda(
                            composer,
                            1775713786,
                            true,
                            DeviceSettingsRecorderAlarmActivityChannelClipLambda(
                                localClipLengthRange,
                                localClipLength,
                                activity
                            )
                        ),
                        composer,
                        384,
                        2
                    )
                }
                // Closes the abilities group, then the inner column's content marker, content
                // group, node, layout group and column group, then the recorder branch group, in
                // that order.
                composer.endReplaceableGroup()
                ComposerKt.sourceInformationMarkerEnd(composer)
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            } else if (type == DeviceTypes.FOURTIFY) {
                composer.startReplaceableGroup(-1240768621)
                // FOURTIFY devices get one titled card whose content is built from the activity
                // alone.
                OutputsKt.TitleCard(
                    StringResources_androidKt.stringResource(
                        R.string.device_settings_channel,
                        composer,
                        0
                    ),
                    ComposableLambdaKt.composableLambda(
                        composer,
                        1061051797,
                        true,
                        DeviceSettingsRecorderAlarmActivityChannelCardLambda(activity)
                    ),
                    composer,
                    48
                )
                composer.endReplaceableGroup()
            } else {
                // An empty group keeps every branch at one group, so moving between a handled and
                // an unhandled type stays aligned.
                composer.startReplaceableGroup(-1240766255)
                composer.endReplaceableGroup()
            }
            // Unwinds the outer column and then the movable channel group in reverse order of
            // opening; the trace end only runs when a trace is in progress.
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endMovableGroup()
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
        } else {
            // Nothing relevant changed, so the runtime keeps the previous content of this group as
            // it is.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Plain read and write helpers for snapshot state; a read made during composition subscribes
     * the current scope, so a later change to that state recomposes it.
     */
    companion object {
        fun readFlag(prop: MutableState<Boolean>): Boolean {
            return prop.value
        }

        /**
         * Writing the value schedules recomposition of every scope that read this state.
         */
        fun writeFlag(desugaredProp: MutableState<Boolean>, newValue: Boolean) {
            desugaredProp.value = newValue
        }

        private fun readDeviceInfo(prop: State<DeviceInfoDetails?>): DeviceInfoDetails? {
            return prop.value
        }

        fun readMotionSensitivity(prop: State<Int?>): Int? {
            return prop.value
        }

        private fun readSleepPicker(prop: State<Boolean?>): Boolean? {
            return prop.value
        }

        private fun readClipPicker(prop: State<Boolean?>): Boolean? {
            return prop.value
        }

        fun readLightOnMotion(prop: State<Int?>): Int? {
            return prop.value
        }

        fun readSirenOnMotion(prop: State<Int?>): Int? {
            return prop.value
        }

        fun readSleepDurationValue(prop: State<Int?>): Int? {
            return prop.value
        }

        fun readTextValue(prop: State<String?>): String? {
            return prop.value
        }

        fun readClipLengthRange(prop: State<Array<String>?>): Array<String>? {
            return prop.value
        }

        private fun readClipLengthValue(prop: State<Int?>): Int? {
            return prop.value
        }
    }
}
