/*
 * Lists a device's stored clips as cards, and each card can open a playback screen or delete its
 * clip. The activity takes a device id from its launch intent, passes the matching device to
 * StorageViewModel and starts the clip fetch. It then builds a Compose screen that observes the
 * view model's loading flag and clip list. Tapping a card builds a Clip marked as local and opens
 * one of two player activities, chosen by device type. The delete icon asks for confirmation
 * before it calls the view model, then shows the view model's reply in a Toast.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwannImage
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.DevicePhotoBackground
import com.norrazo.ui.main.playback.players.PlaybackExoPlayerActivity
import com.norrazo.ui.main.playback.players.PlaybackPlayerActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils

class StorageActivity : ComponentActivity() {

    /**
     * Created on first access through ViewModelProvider, so the same instance is kept for this
     * activity across configuration changes.
     */
    val viewModel: StorageViewModel by lazy {
        ViewModelProvider(this)[StorageViewModel::class.java]
    }

    /**
     * Read once from the launch intent and cached; it is null if the extra is missing, and that
     * null is passed on to every repository and view model call below.
     */
    val deviceId: String? by lazy {
        intent.getStringExtra("device_id_extra")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs in every onCreate, including after a rotation, so the device is set again and
        // clips are fetched again each time the activity is recreated.
        viewModel.setDevice(MainRepository.getDevice(deviceId))
        viewModel.fetchClips()

        setContent {
            NorraZoSurface {
                Storage()
            }
        }
    }

    @Composable
    fun Storage() {
        val context = LocalContext.current

        // Starts as false so no spinner shows before the first value arrives; clips has no initial
        // value and starts as null.
        val isGettingClips by viewModel.isGettingClips.observeAsState(false)
        val clips by viewModel.clips.observeAsState()

        Column {
            AppBar(
                title = stringResource(id = R.string.device_setting_title_storage),
                onBackPressed = { onBackPressed() }
            )
            // The full-screen spinner shows only while loading with nothing to display, for
            // example loading with clips null. When a reload runs while three clips are already
            // listed, the trailing spinner in the last list item shows instead.
            val firstLoading = isGettingClips && clips.isNullOrEmpty()
            AnimatedVisibility(visible = firstLoading) {
                FullScreenProgress()
            }

            ColumnSpacerMedium()

            LazyColumn {
                // Each clip adds one list item; a null list adds none, and only the trailing
                // progress item remains.
                clips?.forEach { clip ->
                    item {
                        SwannCard(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = paddingLarge)
                                .clickable {

                                    // The clip id fills both the first and third positions, the
                                    // second position is the fixed text "local", and ClipMetaData
                                    // is flagged with isLocal.
                                    val videoClip = Clip(
                                        clip.clipId,
                                        "local",
                                        clip.clipId,
                                        deviceId,
                                        clip.date,
                                        clip.time,
                                        ClipMetaData(isLocal = true),
                                        currentTime = clip.currentTime
                                    )

                                    // The device is looked up again at tap time; if the device or
                                    // its type is null, none of the four types match and the
                                    // ExoPlayer screen is used.
                                    val type = MainRepository.getDevice(deviceId)?.type
                                    // Four device types open PlaybackPlayerActivity and all others
                                    // open PlaybackExoPlayerActivity; in both cases the extra key
                                    // is the target activity's name, with the Clip as the value.
                                    val intent =
                                        if (type == DeviceTypes.G3_BATTERY_CAM || type == DeviceTypes.SKL_DOOR_BELL || type == DeviceTypes.EVO_DOOR_BELL || type == DeviceTypes.SKL_DOOR_BELL_4K) {
                                            Intent(context, PlaybackPlayerActivity::class.java).putExtra(
                                                "PlaybackPlayerActivity",
                                                videoClip
                                            )
                                        } else {
                                            Intent(context, PlaybackExoPlayerActivity::class.java).putExtra(
                                                "PlaybackExoPlayerActivity",
                                                videoClip
                                            )
                                        }
                                    startActivity(intent)
                                }
                        ) {
                            Column {
                                // The thumbnail URL is built from the clip id and the localHLSPort
                                // of the device's TUTK info, which is null when there is no TUTK
                                // info for this device id.
                                SwannImage(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(iconBannerLarge),
                                    url = PlaybackUtils.getLocalClipURL(
                                        clip.clipId,
                                        TUTKRepository.getTutkInfo(deviceId)?.localHLSPort
                                    ),
                                    contentScale = ContentScale.Crop,
                                    placeholder = {
                                        Box(
                                            Modifier
                                                .weight(1f)
                                                .fillMaxWidth()
                                                .clipToBounds()
                                        ) {
                                            // The placeholder draws a device photo background
                                            // chosen by the device's type and model, looked up
                                            // again from the repository.
                                            val device = MainRepository.getDevice(deviceId)
                                            DevicePhotoBackground(
                                                type = device?.type,
                                                model = device?.model
                                            )
                                        }
                                    }
                                )

                                Row(
                                    modifier = Modifier.padding(paddingMedium),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_motion),
                                        contentDescription = null,
                                        modifier = Modifier.size(iconMedium)
                                    )
                                    RowSpacerMedium()
                                    Column {
                                        // The date must have at least eight characters and is
                                        // split at positions 4 and 6, so ABCDEFGH displays as
                                        // ABCD/EF/GH; a shorter non-null string throws in
                                        // substring.
                                        Subtitle(text = "${clip.date?.substring(0, 4)}/${clip.date?.substring(4, 6)}/${clip.date?.substring(6, 8)}")
                                        // The time must have at least six characters, so 093015
                                        // displays as 09:30:15; a shorter non-null string throws
                                        // in substring.
                                        Text(text = "${clip.time?.substring(0, 2)}:${clip.time?.substring(2, 4)}:${clip.time?.substring(4, 6)}")
                                    }
                                    FillRow()

                                    // Builds a confirmation dialog with a strong-negative theme;
                                    // only the positive button deletes, and the negative button
                                    // has no listener, so it just closes the dialog.
                                    IconButton(
                                        onClick = {
                                            val builder = AlertDialog.Builder(
                                                context,
                                                R.style.AlertDialogTheme_StrongNegative
                                            )
                                            builder.setTitle(R.string.delete_clip_title)
                                            builder.setMessage(R.string.delete_message)
                                            builder.setPositiveButton(R.string.bt_delete) { _, _ ->

                                                viewModel.deleteClip(
                                                    clip.clipId,
                                                    deviceId
                                                ) {
                                                    // Whatever text the view model passes back to this
                                                    // callback is shown as a long Toast, using the
                                                    // composition's context.
                                                    Toast.makeText(context, it, Toast.LENGTH_LONG)
                                                        .show()
                                                }
                                            }
                                            builder.setNegativeButton(R.string.common_cancel, null)
                                            builder.show()
                                        }
                                    ) {
                                        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                                    }

                                }
                            }
                        }
                        // The spacer sits inside the same list item as the card, so a gap follows
                        // each card, including the last one.
                        ColumnSpacerMedium()
                    }
                }

                // This item is always present, but its spinner is visible only while a fetch runs
                // and clips are already listed, which is the opposite of the first-load case
                // above.
                item {
                    AnimatedVisibility(visible = isGettingClips && !clips.isNullOrEmpty()) {
                        FullScreenProgress()
                    }
                }
            }
        }
    }
}
