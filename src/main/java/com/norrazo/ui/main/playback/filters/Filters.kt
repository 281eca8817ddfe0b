/*
 * Builds the playback filter dialogs in Compose: one lists devices with their channels, the other
 * lists event types. Every change goes through PlaybackViewModel: clicking a row calls
 * toggleVisibility or setFilterEventType, and dismissing a dialog calls setFilterDialog with NONE.
 * Device and channel rows take their state from the visible flag of the FilterDevice or
 * FilterChannel passed in. Event-type rows instead observe the view model's current event type.
 * FilterBlock is a separate pill-shaped chip with an optional second label.
 */
package com.norrazo.ui.main.playback.filters

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.main.playback.PlaybackFilterDialog
import com.norrazo.ui.main.playback.PlaybackViewModel
import com.norrazo.utilities.DeviceTypes
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items


/**
 * The list may be null as well as empty.
 */
data class Filters(
    val filters: List<FilterDevice>?
)



/**
 * Dialog for device and channel visibility. Turning off the platform default width lets the
 * content set its own width, and the Surface padding keeps a margin from the screen edges. A back
 * press or outside tap only reports NONE to the view model; the dialog stays on screen for as long
 * as its caller keeps composing it.
 */
@Composable
fun FilterDeviceDialog(viewModel: PlaybackViewModel, list: List<FilterDevice>) {

    Dialog(
        onDismissRequest = { viewModel.setFilterDialog(PlaybackFilterDialog.NONE) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(modifier = Modifier.padding(paddingLarge)) {
            FilterDeviceDialogContent(viewModel, list)
        }
    }
}

/**
 * Uses the same dialog frame as FilterDeviceDialog, but the body depends on filterDialog: for any
 * value other than EVENT_TYPES the Surface is left empty.
 */
@Composable
fun FilterDialog(viewModel: PlaybackViewModel, filterDialog: PlaybackFilterDialog) {
    Dialog(
        onDismissRequest = { viewModel.setFilterDialog(PlaybackFilterDialog.NONE) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(modifier = Modifier.padding(paddingLarge)) {
            FilterDialogContent(filterDialog, viewModel)
        }
    }
}

/**
 * One tappable device row showing a picture, the name and a visibility icon; the whole row width
 * is the touch target, and a tap passes this FilterDevice to toggleVisibility.
 */
@Composable
fun FilterDevice(viewModel: PlaybackViewModel, filter: FilterDevice) {
        Divider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.toggleVisibility(filter) },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The picture comes from the device type and model through DeviceTypes.getPhoto, whose
            // result is used as a drawable resource ID.
            Image(
                painter = painterResource(
                    DeviceTypes.getPhoto(
                        filter.device.type,
                        filter.device.model
                    )
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(iconLarge)
                    .padding(paddingMedium)
            )

            // When the name is null, a weighted Spacer takes its place so the visibility icon
            // still sits at the right edge. A hidden device draws its name in the disabled colour
            // that ColourHelper picks for the current light or dark theme.
            filter.device.name?.let {
                Text(
                    text = it,
                    modifier = Modifier.weight(1f),
                    color = if (filter.visible) Color.Unspecified else ColourHelper.getDisabledColour(
                        MaterialTheme.colors.isLight
                    )
                )
            } ?: Spacer(modifier = Modifier.weight(1f))
            // Shows ic_visible when visible is true and ic_invisible otherwise.
            Icon(
                painter = painterResource(
                    if (filter.visible) R.drawable.ic_visible else R.drawable.ic_invisible
                ),
                contentDescription = null,
                modifier = Modifier.size(iconSmall)
            )
            RowSpacerMedium()
        }
}

/**
 * A channel row, indented by paddingLarge under its device. The device is passed in because the
 * channel picture depends on the device type together with the channel model.
 */
@Composable
fun FilterChannel(viewModel: PlaybackViewModel, filterChannel: FilterChannel, device: Device) {
    Divider()
    Row(
        modifier = Modifier
            .padding(start = paddingLarge)
            .fillMaxWidth()
            .clickable { viewModel.toggleVisibility(filterChannel) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A short white line, paddingMedium wide and 1 dp high, drawn in front of the picture.
        Divider(
            modifier = Modifier.size(
                width = paddingMedium,
                height = 1.dp
            ), color = Color.White
        )
        Image(
            painter = painterResource(
                DeviceTypes.getChannelPhoto(
                    device.type,
                    filterChannel.channel.model
                )
            ),
            contentDescription = null,
            modifier = Modifier
                .size(iconLarge)
                .padding(paddingMedium)
        )

        // Uses the same fallback as the device row: with no name, a weighted Spacer keeps the icon
        // aligned right.
        filterChannel.channel.name?.let {
            Text(
                text = it,
                modifier = Modifier.weight(1f),
                color = if (filterChannel.visible) Color.Unspecified else ColourHelper.getDisabledColour(
                    MaterialTheme.colors.isLight
                )
            )
        } ?: Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(
                if (filterChannel.visible) R.drawable.ic_visible else R.drawable.ic_invisible
            ),
            contentDescription = null,
            modifier = Modifier.size(iconSmall)
        )
        RowSpacerMedium()
    }
}

/**
 * One event-type option. The highlight comes from the view model's LiveData rather than from a
 * parameter, so every row compares itself against the same shared selection.
 */
@Composable
fun FilterEventType(viewModel: PlaybackViewModel, filterEventType: FilterEventType) {
    // Until the LiveData holds a value, ALL counts as selected, so that row is highlighted on
    // first draw.
    val currentFilter by viewModel.filterEventTypeLiveData.observeAsState(initial = FilterEventType.ALL)
    Divider()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { viewModel.setFilterEventType(filterEventType) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Divider(
            modifier = Modifier.size(
                width = paddingMedium,
                height = 1.dp
            ), color = Color.White
        )
        // This when is also exhaustive with no else, so a new FilterEventType needs an icon here
        // as well as a label in FilterUtils.
        Icon(
            painter = painterResource(
                when (filterEventType) {
                    FilterEventType.ALL -> R.drawable.ic_select_all
                    FilterEventType.PERSON -> R.drawable.ic_run
                    FilterEventType.NORMAL -> R.drawable.ic_security
                    FilterEventType.ALARM -> R.drawable.ic_notifications_active
                    FilterEventType.INTELLIGENCE -> R.drawable.ic_person_add
                    FilterEventType.PIR -> R.drawable.ic_motion
                    FilterEventType.PET -> R.drawable.ic_pet
                    FilterEventType.CAR -> R.drawable.ic_car
                    FilterEventType.PACKAGE -> R.drawable.ic_shipping
                    FilterEventType.FACE -> R.drawable.ic_face_recognition
                    FilterEventType.RING -> R.drawable.ic_doorbell
                    FilterEventType.CUSTOM_MATCH -> R.drawable.ic_webhook
                    FilterEventType.MANUAL_RECORDING -> R.drawable.ic_record_on
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .size(iconLarge)
                .padding(paddingMedium),
            tint = if (currentFilter == filterEventType) MaterialTheme.colors.primary else LocalContentColor.current.copy(
                alpha = LocalContentAlpha.current
            )
        )
        Text(
            text = stringResource(FilterUtils.getFilterEventTypeTextResource(filterEventType)),
            modifier = Modifier.weight(1f),
            color = if (currentFilter == filterEventType) MaterialTheme.colors.primary else Color.Unspecified
        )
        // Only the selected row gets the check mark; in the other rows the weighted label simply
        // fills the space.
        if (currentFilter == filterEventType) {
            Icon(
                painter = painterResource(R.drawable.ic_check_plain),
                contentDescription = null,
                modifier = Modifier.size(iconSmall),
                tint = MaterialTheme.colors.primary
            )
        }
        RowSpacerMedium()
    }
}

/**
 * A pill-shaped chip with an icon and a message, plus a second message behind a divider when
 * extraMessage is not null. The background is the primary colour when visible is true and the
 * theme's disabled colour when it is false.
 */
@Composable
fun FilterBlock(
    visible: Boolean,
    @DrawableRes imageRes: Int,
    message: String,
    extraMessage: String? = null,
    onClick: () -> Unit
) {
    // The height is fixed at iconMedium, and RoundedCornerShape(50) rounds each corner by half
    // that height, which gives fully round ends. clickable comes after background, so the touch
    // area is the whole row rectangle.
    Row(
        modifier = Modifier
            .height(iconMedium)
            .background(
                if (visible) MaterialTheme.colors.primary else ColourHelper.getDisabledColour(
                    MaterialTheme.colors.isLight
                ), RoundedCornerShape(50)
            )
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        RowSpacerMedium()
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.size(iconSmall)
        )
        RowSpacerSmall()
        // Both labels are always white, whatever visible is.
        Text(text = message, color = Color.White)
        extraMessage?.let {
            RowSpacerMedium()
            // fillMaxHeight spans the chip's fixed height minus paddingSmall at top and bottom,
            // giving a half-transparent vertical bar 2 dp wide.
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(vertical = paddingSmall)
                    .width(2.dp), color = Color.White.copy(alpha = 0.5f), thickness = 2.dp
            )
            RowSpacerMedium()
            Text(text = it, color = Color.White)
            RowSpacerMedium()
        }
        RowSpacerMedium()
    }
    // This spacer sits outside the Row, so it is placed in the caller's layout after the chip and
    // separates consecutive chips.
    RowSpacerMedium()
}

/** The devices filter: every device with its channels, each row toggling what the list shows. */
@Composable
fun FilterDeviceDialogContent(viewModel: PlaybackViewModel, list: List<FilterDevice>) {
    LazyColumn(modifier = Modifier.padding(vertical = paddingMedium)) {
        // Each device is a single lazy item.
        items(list) { filter ->
            FilterDevice(viewModel, filter)
            // Channels are composed inside their device's item rather than as separate items, so a
            // device and its channels are laid out and scrolled together; when channels is null,
            // only the device row appears.
            filter.channels?.forEach { FilterChannel(viewModel, it, filter.device) }
        }
    }
}

/** The event-type filter: one row per type, the current one checked. */
@Composable
fun FilterDialogContent(filterDialog: PlaybackFilterDialog, viewModel: PlaybackViewModel) {
    // The early return leaves the dialog empty for NONE or any other dialog kind.
    if (filterDialog != PlaybackFilterDialog.EVENT_TYPES) return
    LazyColumn(modifier = Modifier.padding(vertical = paddingMedium)) {
        // Rows follow the declaration order of FilterEventType, so ALL comes first.
        items(FilterEventType.values().toList()) { FilterEventType(viewModel, it) }
    }
}
