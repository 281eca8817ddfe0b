/*
 * Builds the playback screen's Compose pieces: the clip card used in list, grid and scrub views,
 * the inline calendar, the options bar that swaps between a date row and a filter row, and the
 * playback speed dialog. Each piece reads the view model's LiveData through observeAsState. User
 * choices go back through view model calls or small action objects. Device records, thumbnails and
 * download progress are looked up from the repositories during composition. The selected date
 * travels as a pager position, which PlaybackUtils converts to and from a Date, so the calendar,
 * the date button and the pager all share one index.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import com.google.gson.Gson
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwannImage
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.DevicePhotoBackground
import com.norrazo.utilities.ClipTypes
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

import android.widget.CalendarView
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.ui.compose.composable.SlideAnimatedVisibility
import com.norrazo.ui.main.playback.filters.FilterEventType
import java.util.Calendar
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Surface
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.material.TextButton
import com.norrazo.R
import com.norrazo.ui.main.playback.filters.FilterUtils


/**
 * Draws one clip as a card whose shape follows the view option: a full-width row in list view, or
 * a square of height by height otherwise. The card stacks a thumbnail (grid and scrub only) over a
 * text row holding the type icon, the channel or device name, the time and trailing badges.
 * Outside list view, the duration and cloud badges are laid over the thumbnail. A tap always
 * reports the clip to onClick, selection mode included, while a long press starts delete selection
 * through the view model. isSelected and selectToDelete only change the border, the checkbox and
 * their colour.
 */
@Composable
fun Clip(
    viewModel: PlaybackViewModel,
    clip: Clip,
    height: Dp,
    isSelected: Boolean,
    selectToDelete: Boolean = false,
    selectionColor: Color = MaterialTheme.colors.primary,
    deletionSelectionColor: Color = MaterialTheme.colors.error,
    onClick: (Clip) -> Unit
) {
    // The context is handed on to the SetSelectToDelete action that a long press sends.
    val context = LocalContext.current
    // Used only for the long-press buzz.
    val feedback = LocalHapticFeedback.current
    val density= LocalDensity.current
    // The thumbnail is decoded at the card's pixel size, so a 100.dp card at density 2.75 asks for
    // a 275 x 275 px bitmap.
    val thumbnailSizePx = density.run { height.roundToPx() }
    // Thumbnails for ray_sharp clips are only requested as "load now" while the user is not
    // scrolling, which avoids fetching for cards that fly past.
    val scrolling = viewModel.userIsScrollingLiveData.observeAsState()
    // Before the first value arrives this is null. Every check below treats null as not list view,
    // so a card starts square, with its thumbnail, download badge and overlay badges shown.
    val viewOption = viewModel.playbackViewOption.observeAsState()
    // The pattern reads the hour with "hh" (1-12 clock) and is never used for parsing in this
    // composable; it is kept across recompositions only.
    val parseFormat = remember { SimpleDateFormat("yyyy-MM-dd'T'hhmmss", Locale.US) }
    // Parses the 24-hour "HHmmss" time string that LS DVR clips carry in clip.time, before it is
    // reformatted as "HH:mm:ss".
    val lsHourFormat = remember { SimpleDateFormat("HHmmss", Locale.US) }
    // SimpleDateFormat is not thread-safe; remember keeps one instance per call site and it is
    // only touched on the composition thread.
    val hourFormat = remember { SimpleDateFormat("HH:mm:ss", Locale.US) }
    // The pointerInput below is keyed on clip.id only, so its gesture loop outlives
    // recompositions. Reading these updated states keeps the long press and the tap on the latest
    // selectToDelete and onClick, not the values from the first composition.
    val currentSelectToDelete by rememberUpdatedState(selectToDelete)
    val currentOnClick by rememberUpdatedState(onClick)
    // In grid and scrub views the card is square, so a 100.dp height gives a 100.dp by 100.dp
    // card. In list view it stretches to the row's width and its content sets the height.
    SwannCard(
        Modifier
            .then (
                if (viewOption.value != PlaybackViewOption.LIST_VIEW)
                    Modifier.size(height, height)
                else
                    Modifier.fillMaxWidth()
            )
            .pointerInput(clip.id) {
                // Tap and long press share one detector. A long press that is detected does not
                // also fire onTap, and one made while selection is already on does nothing at all.
                detectTapGestures(
                    onLongPress = {
                        if (!currentSelectToDelete) {
                            // The buzz fires before the metadata and time checks, so a clip
                            // lacking either still vibrates but enters no selection.
                            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            // Entering delete selection needs both metadata and a time; the start
                            // falls back to clip.time when metadata.start is null, and clip.id
                            // must be non-null here or the call throws.
                            clip.metadata?.let { metadata ->
                                clip.time?.let { time ->
                                    viewModel.onAction(
                                        UIAction.SetSelectToDelete(
                                            clip.deviceId,
                                            metadata.start?:time,
                                            clip.id!!,
                                            context
                                        )
                                    )
                                }
                            }
                        }
                    },
                    onTap = {
                        currentOnClick.invoke(clip)
                    }
                )
            }
            .then (
                if (isSelected){
                    // A selected card gets a 4.dp rounded border: the error colour while delete
                    // selection is on, and the primary colour otherwise.
                    Modifier.border(
                        4.dp,
                        if (selectToDelete)
                            deletionSelectionColor
                        else
                            selectionColor,
                        RoundedCornerShape(4.dp)
                    )
                } else {
                    // An empty Modifier keeps the chain unchanged when the card is not selected.
                    Modifier
                }
            ),
        content = {
            Box(
                contentAlignment = Alignment.CenterStart
            ) {
                // The column holds the thumbnail on top and the text row below. In a square card,
                // the thumbnail's weight(1f) takes whatever height the text row leaves.
                Column(
                    modifier = Modifier
                ) {
                    // Nothing of the thumbnail or text column is drawn when the clip's root device
                    // cannot be found; only the overlays below remain.
                    val rootDevice = MainRepository.getRootDevice(clip.deviceId)
                    rootDevice?.let {
                        // List view shows only the text row, so thumbnails are loaded only for
                        // grid and scrub views.
                        if (viewOption.value != PlaybackViewOption.LIST_VIEW) {
                            // Logged on every recomposition of a grid or scrub card.
                            Timber.d("Clip type is ${clip.type}")
                            // The thumbnail source is chosen by the clip's type string: ray_sharp
                            // clips read a file path from RaySharpRepository, xm clips build a
                            // download URL from the device, and every other type loads clip.url
                            // directly.
                            when (clip.type) {
                                "ray_sharp" -> {
                                    // The second argument is true only when scrolling is known to
                                    // be false; a null scrolling state counts as scrolling.
                                    val playbackThumbnail = RaySharpRepository.getPlaybackThumbnail(
                                        clip.url,
                                        scrolling.value == false
                                    )
                                    // If the repository returns no LiveData, both the thumbnail
                                    // and the path are null, and the card goes to the decode
                                    // branch below with a null path.
                                    val thumbnail = playbackThumbnail?.observeAsState()
                                    val path = thumbnail?.value
                                    // The clip's own device, not the root, supplies the photo's
                                    // type and model. A null device passes null for both.
                                    val device = MainRepository.getDevice(clip.deviceId)
                                    // A blank path means the thumbnail is known to be unavailable,
                                    // so the device photo is shown; a null path (still loading)
                                    // falls through to the bitmap decode, which then also falls
                                    // back to the device photo when it yields nothing.
                                    if (path != null && path.isBlank()) {
                                        // The photo box takes the thumbnail's weighted slot, so
                                        // the text row below keeps its place.
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .fillMaxWidth(),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            DevicePhotoBackground(
                                                deviceType = device?.type,
                                                model = device?.model,
                                            )
                                        }
                                    } else {
                                        // Decoding runs during composition, on each recomposition
                                        // of this card, at the square thumbnailSizePx size. Crop
                                        // fills the slot and cuts off whatever overflows it.
                                        Utils.getImageBitmapFromFile(path, thumbnailSizePx, thumbnailSizePx)?.let { imageBitmap ->
                                            Image(
                                                bitmap = imageBitmap,
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .weight(1f)
                                                    .fillMaxWidth(),
                                                contentScale = ContentScale.Crop
                                            )
                                        } ?: kotlin.run {
                                            Box(
                                                modifier = Modifier
                                                    .weight(1f)
                                                    .fillMaxWidth(),
                                                contentAlignment = Alignment.TopStart
                                            ) {
                                                DevicePhotoBackground(
                                                    deviceType = device?.type,
                                                    model = device?.model,
                                                )
                                            }
                                        }
                                    }
                                }

                                "xm" -> {
                                    // Looked up here to choose the URL builder below and, when no
                                    // URL results, to draw the device photo.
                                    val device = MainRepository.getDevice(clip.deviceId)
                                    // Device types 82 and 84 address the thumbnail by the clip's
                                    // id. Every other device, a null device included, builds the
                                    // URL from the metadata's channel, thumb hint and thumb index,
                                    // and any of these may be null.
                                    val downloadUrl = when (device?.type) {
                                        in listOf(82, 84) -> { // XM Recorders
                                            TUTKRetrofitServiceHelper.getRecorderDownloadThumbnailUrl(
                                                deviceId = clip.deviceId,
                                                clipId = clip.clipId
                                            )
                                        }

                                        else -> {
                                            TUTKRetrofitServiceHelper.getXMDownloadThumbnailUrl(
                                                deviceId = clip.deviceId,
                                                channel = clip.metadata?.channelNumber,
                                                thumbHint = clip.metadata?.thumbHint,
                                                thumbIndex = clip.metadata?.thumbIndex
                                            )
                                        }
                                    }
                                    // When no thumbnail URL can be built, the device photo takes
                                    // the thumbnail's place.
                                    downloadUrl?.let { url ->
                                        SwannImage(
                                            url = url,
                                            modifier = Modifier
                                                .weight(1f)
                                                .fillMaxWidth()
                                                .clipToBounds(),
                                            contentDescription = null,
                                            contentScale = ContentScale.Crop,
                                            requestHeaders = SharedPreferenceUtils.getXMSessionToken(
                                                clip.deviceId
                                            ),
                                            fallbackContent = {
                                                clip.type?.let { clipType ->
                                                    when (clipType) {
                                                        // Local clips fall back to a dark tile with the
                                                        // clip's metadata icon when the image fails to load.
                                                        ClipTypes.LOCAL -> {
                                                            // The dark tile fills the image's slot with rounded
                                                            // corners, so a failed load keeps the card's shape.
                                                            Box(
                                                                modifier = Modifier
                                                                    .fillMaxSize()
                                                                    .background(
                                                                        Color.DarkGray,
                                                                        shape = RoundedCornerShape(
                                                                            4.dp
                                                                        )
                                                                    ),
                                                                contentAlignment = Alignment.CenterStart
                                                            ) {
                                                                // The same type icon as in the text row, drawn
                                                                // larger through padding and in light grey.
                                                                Icon(
                                                                    modifier = Modifier
                                                                        .padding(paddingMedium),
                                                                    painter = painterResource(ClipTypes.getMetadataIcon(clip)),
                                                                    contentDescription = null,
                                                                    tint = Color.LightGray
                                                                )
                                                            }
                                                        }

                                                        // Cloud clips fall back to a plain cloud icon; any
                                                        // other clip type gets no fallback content.
                                                        ClipTypes.CLOUD -> {
                                                            Icon(
                                                                imageVector = Icons.Filled.Cloud,
                                                                contentDescription = null
                                                            )
                                                        }
                                                    }
                                                }

                                            }
                                        )
                                    } ?: kotlin.run {
                                        // Clipped like the image it replaces, so the photo cannot
                                        // draw outside the thumbnail slot.
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .fillMaxWidth()
                                                .clipToBounds(),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            DevicePhotoBackground(
                                                deviceType = device?.type,
                                                model = device?.model,
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    // These root device types get their thumbnail enlarged by 20%;
                                    // with clipToBounds applied first, the extra edge is cut off
                                    // rather than drawn outside the card.
                                    val scale = if (rootDevice.type in listOf(200, 220, 222, 310, 311, 312, 352)) {
                                        1.2F
                                    } else {
                                        1F
                                    }
                                    // Unlike the xm branch, no request headers are sent. The
                                    // description joins the root device name and the clip time
                                    // with no separator between them.
                                    SwannImage(
                                        url = clip.url,
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxWidth()
                                            .clipToBounds()
                                            .scale(scale),
                                        contentDescription = rootDevice.name+clip.time,
                                        contentScale = ContentScale.Crop,
                                        fallbackContent = {
                                            clip.type?.let { clipType ->
                                                when(clipType) {
                                                    // These fallbacks match the xm branch: a dark tile
                                                    // with the type icon for local clips, a cloud icon
                                                    // for cloud clips, and nothing for any other type.
                                                    ClipTypes.LOCAL -> {
                                                        Box(
                                                            modifier = Modifier
                                                                .fillMaxSize()
                                                                .background(
                                                                    Color.DarkGray,
                                                                    shape = RoundedCornerShape(4.dp)
                                                                ),
                                                            contentAlignment = Alignment.CenterStart
                                                        ) {
                                                            Icon(
                                                                modifier = Modifier
                                                                    .padding(paddingMedium),
                                                                painter = painterResource(ClipTypes.getMetadataIcon(clip)),
                                                                contentDescription = null,
                                                                tint = Color.LightGray
                                                            )
                                                        }
                                                    }
                                                    ClipTypes.CLOUD -> {
                                                        Icon(imageVector = Icons.Filled.Cloud, contentDescription = null)
                                                    }
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }
                        // The row has horizontal padding only. In list view it makes up the whole
                        // card; in other views it sits under the thumbnail.
                        Row(
                            modifier = Modifier
                                .padding(paddingMedium, 0.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The icon column stays fixed at the row's start, whatever the clip
                            // type.
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The type icon comes from ClipTypes.getMetadataIcon for every
                                // clip.
                                Icon(
                                    painter = painterResource(ClipTypes.getMetadataIcon(clip)),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(iconMedium)
                                )
                                // The short label is optional; it is drawn only when
                                // getMetadataShort returns a string resource.
                                ClipTypes.getMetadataShort(clip)?.let { short ->
                                    Text(
                                        text = stringResource(short),
                                        fontSize = textExtraSmall
                                    )
                                }
                            }
                            RowSpacerSmall()
                            // Text to right of icon
                            Column(
                                modifier = Modifier,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // There are three rules here for finding the channel name:
                                // ray_sharp matches the channel's own number field, xm uses the
                                // number as a zero-based list index, and other types treat it as
                                // one-based.
                                when (clip.type) {
                                    "ray_sharp" -> {
                                        // For ray_sharp clips the url holds a JSON playback
                                        // description, parsed here to find the channel number; the
                                        // channel's name is used when present, otherwise the root
                                        // device name.
                                        val channelName = clip.url?.let { url ->
                                            val raySharpPlayback = Gson().fromJson(
                                                url,
                                                RaySharpRepository.RSPlayback::class.java
                                            )
                                            // Matching compares the parsed channel number with
                                            // each channel's number field, so gaps or ordering in
                                            // the list make no difference. A null parse result can
                                            // only match a channel whose number is also null.
                                            rootDevice.channels?.let { channels ->
                                                channels.find { it.number == raySharpPlayback?.channelNumber }
                                                    ?.let { channel ->
                                                        channel.name ?: rootDevice.name
                                                    }
                                                    ?: rootDevice.name
                                            } ?: rootDevice.name
                                        }
                                        // channelName is null when the clip has no url or when no
                                        // name could be found. Then no name line is drawn, only
                                        // the time.
                                        channelName?.let { channelName ->
                                            Text(text = channelName, maxLines = 1)
                                        }
                                        // A null result from the converter leaves the time line
                                        // out.
                                        PlaybackUtils.convertRaySharpClipTimeString(clip.time)?.let { clipTime ->
                                            Text(text = clipTime)
                                        }
                                    }

                                    "xm" -> {
                                        // XM channel numbers index the channel list directly, with
                                        // no offset; an out-of-range number shows no channel name.
                                        clip.metadata?.channelNumber?.let { channel->
                                            rootDevice.channels?.getOrNull(channel)?.let { channel ->
                                                channel.name?.let { channelName ->
                                                    Text(text = channelName, maxLines = 1)
                                                }
                                            }
                                        }
                                        // For a null device, isLSDVR receives a null type.
                                        MainRepository.getDevice(clip.deviceId).let{ device ->
                                            if(DeviceTypes.isLSDVR(device?.type)){
                                                // For example, a clip.time of 143005 is parsed and
                                                // shown as 14:30:05. A null time draws nothing.
                                                clip.time?.let { time ->
                                                    lsHourFormat.parse(time)?.let { date ->
                                                        Text(text = hourFormat.format(date))
                                                    }
                                                }
                                            }else{
                                                // Other XM devices format their time with the same
                                                // converter that ray_sharp clips use.
                                                PlaybackUtils.convertRaySharpClipTimeString(clip.time)?.let {
                                                clipTime -> Text(text = clipTime)
                                                }
                                            }
                                        }

                                    }

                                    else -> {
                                        // Determine the first row - channel name
                                        Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // The channel number is taken from the last
                                            // "_"-separated part of the device id, so "abc_3"
                                            // gives channel 3 and an id with no number gives null.
                                            val channelNumber = clip.deviceId?.let { deviceId ->
                                                deviceId.split("_").lastOrNull()?.toIntOrNull()
                                            }
                                            val deviceName = rootDevice.name
                                            val channelName = channelNumber?.let {
                                                // Here channel numbers are 1-based, so channel 3
                                                // reads index 2; channel 0 or a number past the list
                                                // yields no name.
                                                rootDevice.channels?.getOrNull(channelNumber - 1)?.name
                                            }
                                            // A spacer follows only the channel name; when the
                                            // device name is shown instead, nothing follows it in
                                            // the row.
                                            if (channelName != null) {
                                                // For example, deviceId abc_2 on a device with three
                                                // channels shows the second channel's name, followed
                                                // by a small spacer.
                                                Text(
                                                    text = channelName,
                                                    maxLines = 1,
                                                    overflow = TextOverflow.Ellipsis
                                                )
                                                RowSpacerSmall()
                                            } else if (channelNumber != null && deviceName != null) {
                                                // Reached when the id ends in a number that finds no
                                                // named channel, for example abc_5 on a device with
                                                // three channels. The device name is shown, and
                                                // ellipsized if it is too long.
                                                Text(
                                                    text = deviceName,
                                                    maxLines = 1,
                                                    overflow = TextOverflow.Ellipsis
                                                )
                                            } else {
                                                // Reached when the id has no numeric suffix, or when
                                                // the device has no name. The name is shown on one
                                                // line without an ellipsis, and nothing is drawn
                                                // when it is null.
                                                if (deviceName != null) {
                                                    Text(text = deviceName, maxLines = 1)
                                                }
                                            }
                                        }
                                        // Cloud-style clips take their displayed time from the
                                        // clip id rather than clip.time.
                                        PlaybackUtils.getCloudClipTimeString(clip.id)
                                            ?.let { clipTime ->
                                                Text(text = clipTime)
                                            }
                                    }
                                }
                            }
                            // In scrub view the text is not pushed apart from the trailing items,
                            // keeping the compact card layout.
                            if (viewOption.value != PlaybackViewOption.SCRUB_VIEW) {
                                // In list and grid views this spacer pushes the badges and the
                                // checkbox to the row's end.
                                Spacer(Modifier.weight(1f))
                            }
                            // The download state is observed for every clip with a url, even in
                            // scrub view where it is not shown, so the same composables are always
                            // called in the same order.
                            val downloadPercent = clip.url?.let { url ->
                                PlaybackRepository.getDownloadPercent(url)
                                    .observeAsState()
                            }
                            // The progress badge appears only outside scrub view, and only while
                            // the repository has a percent for this url.
                            if (viewOption.value != PlaybackViewOption.SCRUB_VIEW) {
                                downloadPercent?.let { percent ->
                                    if (percent.value != null) {
                                        // With this second weighted spacer the free width is split
                                        // in half, so the badge sits midway between the text and
                                        // the trailing items rather than at the end.
                                        Spacer(Modifier.weight(1f))
                                        Box(
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // Without a progress value the spinner is
                                            // indeterminate. The percent is printed over it as it
                                            // stands with a trailing sign, so 42 reads 42%.
                                            CircularProgressIndicator(
                                                modifier = Modifier.size(
                                                    iconMedium
                                                ),
                                                strokeWidth = 2.dp,
                                            )
                                            Text(
                                                text = "${percent.value}%",
                                                color = Color.White,
                                                fontSize = textExtraSmall
                                            )
                                        }
                                    }
                                }
                            }
                            // List view has no thumbnail to draw over, so the cloud mark and the
                            // duration go at the end of the text row.
                            if (viewOption.value == PlaybackViewOption.LIST_VIEW) {
                                if (clip.type == "cloud") {
                                    // Only clips whose type string is exactly cloud get the mark.
                                    CloudIcon(null)
                                }
                                // A clip with no metadata or no duration shows no duration here.
                                clip.metadata?.duration?.let { duration ->
                                    ClipDuration(duration, Color.Unspecified, Modifier.padding(paddingMedium))
                                }
                            }
                            // The checkbox only appears while delete selection is active, fading
                            // in and out with this card's selection state.
                            if (selectToDelete) {
                                FadeAnimatedVisibility(isSelected) { CheckBox() }
                            }
                        }
                        // A small gap under the text row at the bottom of the card.
                        ColumnSpacerSmall()
                    }
                }
                // In grid and scrub views the duration and cloud badges are drawn over the
                // thumbnail corners; list view shows them inline in the text row instead.
                if (viewOption.value != PlaybackViewOption.LIST_VIEW) {
                    // The duration goes in the thumbnail's top-right corner, in white, over the
                    // image.
                    clip.metadata?.duration?.let { duration ->
                        ClipDuration(
                            duration,
                            Color.White,
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(paddingMedium)
                        )
                    }
                    // The cloud mark takes the opposite, top-left corner.
                    if (clip.type == "cloud") {
                        CloudIcon(modifier = Modifier.align(Alignment.TopStart))
                    }
                }
            }
        }
    )
}



/**
 * Shows the platform CalendarView inline and keeps it in step with the view model's selected pager
 * position in both directions. The view's date is set from the position when the view is created
 * and on every update, and a day the user picks is turned back into a position and stored. The
 * selectable range is computed once, when the view is created, from the view model's pager size
 * and the current clock.
 */
@Composable
fun DatePicker(viewModel: PlaybackViewModel, showDatePicker: MutableState<Boolean>? = null) {
    // Null until the view model reports a position. While it is null, the calendar keeps the
    // view's own default date.
    val selectedDate by viewModel.getSelectedDate().observeAsState()
    // The factory runs once per view, and update runs on every recomposition. In update the date
    // listener is set again, each time replacing the previous one, and the background follows dark
    // mode: grey when dark, transparent otherwise.
    AndroidView(
        factory = { context -> // Creates view
            CalendarView(context).apply {
                //need to get current date
                val selectedDatePosition = selectedDate
                // The range limits are set only here, at creation, and only when a position is
                // already known.
                if (selectedDatePosition != null) {
                    // selectedDate holds a pager position, not a timestamp; PlaybackUtils converts
                    // it to a Date before the view can use it.
                    date = PlaybackUtils.getDate(selectedDatePosition).time
                    // The selectable range runs from pagerSize days back to one day ahead, so with
                    // pagerSize 30 a user can pick any day from 30 days ago up to tomorrow;
                    // 86400000 is the milliseconds in one day.
                    minDate =
                        System.currentTimeMillis() - viewModel.getPagerSize() * 86400000L
                    maxDate = System.currentTimeMillis() + 86400000L
                }

            }
        },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            // View's been inflated - use view to update Composable
            if (Utils.isDarkMode()) view.setBackgroundColor(android.graphics.Color.GRAY)
            else view.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            val selectedDatePosition = selectedDate
            if (selectedDatePosition != null) {
                // update runs again on every recomposition, so the calendar follows selectedDate
                // changes made elsewhere, not only the value read in factory.
                view.date = PlaybackUtils.getDate(selectedDatePosition).time
            }
            view.setOnDateChangeListener { view, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance().apply {
                    // Calendar months are zero-based, matching what CalendarView passes in, so the
                    // values can be used without adjustment; hour and minute stay at the current
                    // time.
                    this.set(year, month, dayOfMonth)
                }
                // For example, tapping day 5 of month index 2 builds a Calendar on that day at the
                // current time of day, and that instant is converted to a pager position.
                val date = calendar.time
                // The chosen day is turned back into a pager position so the picker and the pager
                // share one index.
                viewModel.setSelectedDate(PlaybackUtils.getPosition(date))
                // Picking a date closes the inline picker; when no state holder was passed,
                // nothing is closed.
                showDatePicker?.value = false

            }
        }
    )
}

/**
 * Draws the bar above the timeline, which holds two rows that slide against each other: a date
 * row, shown while the filter panel is hidden, and a filter row, shown while it is open.
 * showFilter from the view model decides which row shows. The list button on the date row and the
 * close button on the filter row both flip it. The date button toggles the caller's inline picker
 * flag, which this composable reads only to choose its arrow.
 */
@Composable
fun PlaybackOptions(
    viewModel: PlaybackViewModel,
    showDatePicker: MutableState<Boolean>?,
    playbackViewOption: PlaybackViewOption
) {
    // Until the view model emits, the filter row is shown and the date row is hidden.
    val showFilter by viewModel.showFilterLiveData.observeAsState(true)
    val selectedDate by viewModel.getSelectedDate().observeAsState()
    // These results are observed to keep the LiveData active while this composable is shown; only
    // the event type is read here, as the label of its filter.
    viewModel.initializeFilters().observeAsState()
    // ALL gives the button's label until the first value arrives.
    val eventType by viewModel.filterEventTypeLiveData.observeAsState(FilterEventType.ALL)
    // The initial sort direction comes from the saved preference: descending when it is set,
    // ascending otherwise.
    viewModel.sortDirectionLiveData.observeAsState(if (SharedPreferenceUtils.isDescending()) SortDirection.DESCENDING else SortDirection.ASCENDING)
    // remember keeps one formatter across recompositions instead of building a new one every
    // frame.
    val dateFormat =  remember{ SimpleDateFormat("MMM dd yyyy (E)", Locale.getDefault()) }
    // Both rows sit in one full-width Row. Their visibility conditions are opposite, so once an
    // animation ends only one row is present.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The bar slides in from the left only while the filter panel is hidden.
        SlideAnimatedVisibility(
            !showFilter,
            { -it },
            { -it }
        ) {
            //if !showFilter then we have dismissed by tap
            //second option is to have a selected date, if there is not then dont display
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
                // Flips showFilter, which slides this row out and brings the filter row in.
                IconButton(
                    onClick = { viewModel.toggleShowFilter() }
                ) {
                    Icon(Icons.Default.List, contentDescription = null)
                }
                val position = selectedDate
                // With no selected position, the date row shows only the list button.
                if(position != null) {

                    // This toggles the inline picker; a null value counts as closed, so the first
                    // tap opens it.
                    Button(onClick = { showDatePicker?.value = showDatePicker?.value != true }, modifier = Modifier.weight(1f)) {
                        // The label follows the pattern above: short month name, two-digit day,
                        // year, and the short weekday in brackets, in the device's locale.
                        Text(dateFormat.format(PlaybackUtils.getDate(position)))
                        // The arrow points up while the picker is open, and down while it is
                        // closed or when no state holder was passed.
                        Icon(
                            if (showDatePicker?.value == true) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                            contentDescription = null
                        )
                    }
                    // The calendar button is shown only when a position is known, like the date
                    // button beside it.
                    IconButton(
                        onClick = { viewModel.showCalendar() }
                    ) {
                        Icon(Icons.Default.DateRange, contentDescription = null)
                    }
                }
            }
        }
        // The filter row slides in from the right in the date row's place: it opens the devices and
        // event types dialogs, and its close button brings the date row back.
        SlideAnimatedVisibility(showFilter, PlaybackFilterRowEnterOffset, PlaybackFilterRowExitOffset) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
                // The devices button hands its click to an action object that wraps the view
                // model.
                TextButton(onClick = PlaybackOpenDevicesFilter(viewModel)) { Text(stringResource(R.string.title_menu_devices)) }
                // The label is the text resource of the event type in effect, so it always names
                // the current filter.
                TextButton(onClick = PlaybackOpenEventTypesFilter(viewModel)) {
                    Text(stringResource(FilterUtils.getFilterEventTypeTextResource(eventType)))
                }
                // Pushes the close button to the row's end.
                Spacer(Modifier.weight(1f))
                // Flips showFilter back, which slides the date row in again.
                IconButton(onClick = PlaybackToggleShowFilter(viewModel)) {
                    Icon(painterResource(R.drawable.ic_close), contentDescription = null)
                }
            }
        }


    }
}



/**
 * Shows a full-height dialog that pins the speed options to the bottom of the window, with the
 * space above acting as a dismiss area. The current speed and the view model go down to
 * PlaybackSpeedOptionsContent. Back and a tap on the empty area both end in the same
 * onDismissRequest.
 */
@Composable
fun PlaybackSpeedOptionsDialog(
  viewModel: PlaybackViewModel,
  playbackSpeed: Float,
  onDismissRequest: () -> Unit
) {
  // Read once per composition, so the options content is rebuilt with the matching layout when the
  // device rotates while the dialog is open.
  val orientation = LocalConfiguration.current.orientation
  // Turning off the platform default width lets the column span the full window, so the spacer's
  // tap area covers the whole screen above the options.
  Dialog(
      onDismissRequest = onDismissRequest,
      properties = DialogProperties(usePlatformDefaultWidth = false)
  ) {
    // Top arrangement with a weighted spacer first leaves the options at the bottom, however tall
    // they are.
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      // Tapping the empty area above the options dismisses the dialog.
      Spacer(Modifier.weight(1f).clickable(onClick = onDismissRequest))
      // Surface supplies the background behind the options, so the dismiss area above stays
      // visually distinct.
      Surface {
        // The trailing () runs the content that PlaybackSpeedOptionsContent returns, inside this
        // Surface.
        PlaybackSpeedOptionsContent(
            orientation = orientation,
            playbackSpeed = playbackSpeed,
            viewModel = viewModel,
            onDismissRequest = onDismissRequest
        )()
      }
    }
  }
}
