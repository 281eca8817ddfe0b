/*
 * Renders the local recordings list in Compose, deriving everything about each clip from its file
 * name and file size. RecordingList calls extractMetadata for each clip, which splits the name
 * into a device id, a channel and an "rs" flag. It looks the device up in MainRepository and
 * passes the results to Recording. Recording composes a Glide-loaded hero image inside an
 * AndroidView, plus a bottom row with the display name, the date and an action icon.
 * Multi-deletion state lives in RecordingsViewModel: the trash icon selects a clip and switches
 * the mode on, after which card taps only toggle selection. DeletionBottomBar then either cancels
 * or opens one AlertDialog at a time, whose confirm button calls confirmDeletion.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.net.toFile
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.swannFontFamily
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.OldPlaybackRepository
import com.norrazo.ui.main.playback.players.PlaybackExoPlayerActivity
import com.norrazo.ui.main.playback.players.PlaybackPlayerActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.ScaleAndRetainSize
import com.norrazo.utilities.Tuple
import com.norrazo.widgets.LoadingDialog
import java.io.File
import timber.log.Timber

/**
 * Spacer items before and after the clips give the first and last cards the same large gap as the
 * spacing between cards. Metadata, including the file length, is re-read each time an item
 * composes.
 */
@Composable
fun RecordingList(
	viewModel: RecordingsViewModel,
	clips: List<RecordingClip>,
	isMultiDeletion: Boolean = false,
	modifier: Modifier = Modifier
) {
	LazyColumn(
		modifier = modifier,
		verticalArrangement = Arrangement.spacedBy(paddingLarge)
	) {
		item {
			ColumnSpacerLarge()
		}

		items(clips) { clip ->
			val (metadata, device, channel, isRaySharp, clipSizeString) = extractMetadata(clip.file)
			Recording(
				viewModel = viewModel,
				uri = Uri.fromFile(clip.file),
				metadata = metadata,
				device = device,
				channel = channel,
				isRaySharp = isRaySharp == true,
				isSelected = clip.isSelected,
				clipSizeString = clipSizeString,
				isMultiDeletion = isMultiDeletion
			)
		}

		item {
			ColumnSpacerLarge()
		}
	}
}

@Composable
fun Recording(
	viewModel: RecordingsViewModel,
	uri: Uri,
	metadata: List<String>,
	device: Device?,
	channel: Int?,
	isRaySharp: Boolean,
	isSelected: Boolean,
	modifier: Modifier = Modifier,
	clipSizeString: String? = null,
	isMultiDeletion: Boolean = false
) {
	val colorHint = colorResource(id = R.color.edit_gray)
	val colorRed = colorResource(id = R.color.red_bg)
	val context = LocalContext.current

	Box(
		modifier = modifier
			.wrapContentHeight()
			.fillMaxWidth()
			.padding(horizontal = paddingLarge),
		contentAlignment = Alignment.TopStart
	){
		SwannCard {
			// The red border marks a selection only while multi-deletion is on; outside that mode
			// a selected clip looks the same as any other.
			val cardModifier = (if (isMultiDeletion && isSelected)  {
				Modifier
					.wrapContentHeight()
					.fillMaxWidth()
					.border(5.dp, colorResource(id = (R.color.red_bg)))
			} else {
				Modifier
					.wrapContentHeight()
					.fillMaxWidth()
			}).assignCardOnClick(
				uri = uri,
				isMultiDeletion = isMultiDeletion,
				viewModel = viewModel,
				device = device,
				isRaySharp = isRaySharp,
				context = context,
			)

			Column(
				modifier = cardModifier,
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				Timber.d("Uri is $uri")
				HeroImage(device, context, uri, clipSizeString)
				BottomSection(
					device = device,
					uri = uri,
					metadata = metadata,
					channel = channel,
					isMultiDeletion = isMultiDeletion,
					viewModel = viewModel,
					isSelected = isSelected,
					colorRed = colorRed,
					colorHint = colorHint
				)
			}
		}
	}
}

/**
 * Device types in the list get a 1.2 scale on both axes and centre cropping; every other type,
 * including a missing device, keeps scale 1 with FIT_XY. For example, type 310 yields Tuple(true,
 * 1.2f, 1.2f).
 */
@Composable
private fun HeroImage(device: Device?, context: Context, uri: Uri, clipSizeString: String?) {
	val (shouldScale, scaleX, scaleY) = when(device?.type) {
		in listOf(200, 220, 222, 310, 311, 312, 352) -> Tuple(true, 1.2f, 1.2f)
		else -> Tuple(false, 1f, 1f)
	}

	val glide = Glide.with(LocalContext.current)
	Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopEnd) {
		// The factory runs once per AndroidView. Keying on uri and scaling recreates the view
		// when any of them changes.
		key(uri, shouldScale, scaleX, scaleY) {
			AndroidView(
				factory = {
					createImageView(
						context = context,
						centerCrop = shouldScale,
						scaleX = scaleX,
						scaleY = scaleY,
						glide = glide,
						uri = uri
					)
				},
				modifier = Modifier
					.fillMaxWidth()
					.height(240.dp)
			)
		}
		// The Box aligns content to TopEnd, so the play icon and size text sit over the image's
		// top-right corner.
		Column(
			modifier = Modifier
				.padding(paddingMedium),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Image(
				painter = painterResource(id = com.google.android.exoplayer2.R.drawable.exo_ic_play_circle_filled),
				contentDescription = null,
				modifier = Modifier
					.size(24.dp)
					.alpha(0.7f)
			)

			// A null size string shows as an empty label rather than hiding the text.
			Body(
				text = clipSizeString ?: "",
				color = colorResource(id = R.color.common_white),
				style = MaterialTheme.typography.body1.copy(
					fontSize = 14.sp,
					fontFamily = swannFontFamily
				)
			)
		}
	}
}

@Composable
private fun BottomSection(
	device: Device?,
	uri: Uri,
	metadata: List<String>,
	channel: Int?,
	isMultiDeletion: Boolean,
	viewModel: RecordingsViewModel,
	isSelected: Boolean,
	colorRed: Color,
	colorHint: Color,
) {
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.wrapContentHeight()
			.padding(start = paddingExtraSmall),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start
	) {
		// Thumbnail height follows the measured height of the text column
		val textHeight = remember { mutableStateOf(0) }
		// Both type and model are null when no device matched the id in the file name.
		val photo = DeviceTypes.getPhoto(device?.type, device?.model)
		val density = LocalDensity.current
		// The thumbnail height starts at 0 and only takes the text column's measured pixel height,
		// converted to dp, after onSizeChanged fires and triggers recomposition.
		Image(
			painter = painterResource(id = photo),
			contentDescription = null,
			modifier = Modifier
				.width(56.dp)
				.height(with(density) { textHeight.value.toDp() })
				.padding(vertical = paddingExtraSmall)
				.wrapContentHeight()
		)
		Column(
			modifier = Modifier
				.weight(1f, true)
				.align(Alignment.CenterVertically)
				.padding(start = paddingMedium)
				.onSizeChanged { textHeight.value = it.height },
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// uri always comes from Uri.fromFile, so toFile, which accepts only file-scheme URIs,
			// can turn it back into the File.
			Body(
				text = getName(
					clipFile = uri.toFile(),
					metadata = metadata,
					channel = channel,
					device = device
				),
				style = MaterialTheme.typography.body1.copy(
					fontSize = 14.sp,
					fontFamily = swannFontFamily
				),
				textAlign = TextAlign.Start,
				modifier = Modifier
					.wrapContentWidth()
			)
			ColumnSpacerSmall()
			Body(
				text = getDate(clipFile = uri.toFile()),
				style = MaterialTheme.typography.body1.copy(
					fontSize = 14.sp,
					fontFamily = swannFontFamily
				),
				textAlign = TextAlign.Start,
				modifier = Modifier
					.wrapContentWidth()
			)
		}
		// Outside multi-deletion the trash icon starts a selection with this clip. Inside it, the
		// check icon is not clickable and only shows state, tinted red when selected; toggling
		// goes through the card click instead.
		if (!isMultiDeletion) {
			Icon(
				painter = painterResource(id = R.drawable.ic_delete),
				contentDescription = null,
				modifier = Modifier
					.padding(paddingLarge)
					.clickable {
						// The clip is marked before the mode flips, so the first recomposition in
						// multi-deletion mode already shows it selected.
						viewModel.toggleSelected(uri.toFile().absolutePath)
						viewModel.setIsMultiDeletion(true)
					}
			)
		} else {
			Icon(
				painter = painterResource(id = R.drawable.ic_check),
				contentDescription = null,
				modifier = Modifier.padding(paddingLarge),
				tint = if (isSelected) colorRed else colorHint
			)
		}
	}
}

/**
 * The click action is chosen when the modifier is built, and the Intent is created then, not at
 * tap time. In multi-deletion mode a tap toggles this path's selection. Otherwise an "rs" clip
 * always opens PlaybackExoPlayerActivity, and other clips are routed by device type. Each Intent
 * carries the Clip under a key equal to the target activity's class name.
 */
private fun Modifier.assignCardOnClick(
	uri: Uri,
	isMultiDeletion: Boolean,
	viewModel: RecordingsViewModel,
	device: Device?,
	isRaySharp: Boolean,
	context: Context
): Modifier {
	val absolutePath = uri.toFile().absolutePath

	if (isMultiDeletion) {
		return this.clickable {
			viewModel.toggleSelected(absolutePath)
		}
	}

	// The local file path fills the first field and the device id the fourth; every other Clip
	// field is null.
	val clip = Clip(absolutePath, "local_recording", null, device?.deviceId, null, null, null, null, null)

	if (isRaySharp) {
		val intent = Intent(context, PlaybackExoPlayerActivity::class.java).apply {
			putExtra("PlaybackExoPlayerActivity", clip)
		}
		return this.clickable {
			context.startActivity(intent)
		}
	}

	// Example: type 90 without the "rs" flag opens PlaybackPlayerActivity, while type 100 or a
	// missing device falls to the else branch and opens PlaybackExoPlayerActivity. The first seven
	// types match HeroImage's scaled list.
	val playerActivityTypes = listOf(200, 220, 222, 310, 311, 312, 352, 90, 82, 84, 80, 610)
	val intent = when(device?.type) {
		in playerActivityTypes -> Intent(
			context,
			PlaybackPlayerActivity::class.java
		).apply {
			putExtra("PlaybackPlayerActivity", clip)
		}

		else -> Intent(
			context,
			PlaybackExoPlayerActivity::class.java
		).apply {
			putExtra("PlaybackExoPlayerActivity", clip)
		}
	}

	return this.clickable {
		context.startActivity(intent)
	}
}

/**
 * Delete checks OldPlaybackRepository.clipIdsToDelete rather than the view model. With nothing
 * queued it behaves like Cancel; otherwise it opens the confirmation dialog.
 */
@Composable
fun DeletionBottomBar(
	viewModel: RecordingsViewModel,
	loadingDialog: LoadingDialog,
	modifier: Modifier = Modifier
) {
	Row(
		modifier = modifier
			.background(
				colorResource(id = R.color.transparent_black)
			)
			.padding(vertical = paddingLarge),
		verticalAlignment = Alignment.Top,
		horizontalArrangement = Arrangement.SpaceAround
	) {
		val context = LocalContext.current
		// The remembered dialog reference lets repeated taps be ignored while a dialog is on
		// screen; the dismiss listener clears it.
		val deleteDialog: MutableState<AlertDialog?> = remember { mutableStateOf(null) }

		Button(
			onClick = { viewModel.onCancel() },
			modifier = Modifier.size(
				dimensionResource(id = R.dimen.playback_multiple_delete_action_button_width),
				40.dp
			),
			shape = RoundedCornerShape(12.dp),
			colors = ButtonDefaults.buttonColors(
				backgroundColor = colorResource(id = R.color.edit_gray),
				contentColor = Color.White
			)
		) {
			Body(
				text = stringResource(id = R.string.common_cancel),
				color = colorResource(id = R.color.common_white)
			)
		}

		Button(
			onClick = {
				if (OldPlaybackRepository.clipIdsToDelete.isEmpty())
					viewModel.onCancel()
				else {
					// A dialog that is still showing means an earlier tap already asked for
					// confirmation, so this tap does nothing.
					val prevDialog = deleteDialog.value
					if (prevDialog?.isShowing == true)
						return@Button

					DeletionDialog(context, viewModel, loadingDialog, deleteDialog)
				}
			},
			modifier = Modifier.size(
				dimensionResource(id = R.dimen.playback_multiple_delete_action_button_width),
				40.dp
			),
			shape = RoundedCornerShape(12.dp),
			colors = ButtonDefaults.buttonColors(
				backgroundColor = colorResource(id = R.color.red_bg),
				contentColor = Color.White
			)
		) {
			Body(
				text = stringResource(id = R.string.bt_delete),
				color = colorResource(id = R.color.common_white)
			)
		}
	}
}


/**
 * Builds and shows the confirmation dialog and stores it in dialogState, repeating the showing
 * check so it cannot stack a second dialog. The positive button shows the loading dialog before
 * calling confirmDeletion; the neutral button cancels the whole selection.
 */
private fun DeletionDialog(
	context: Context,
	viewModel: RecordingsViewModel,
	loadingDialog: LoadingDialog,
	dialogState: MutableState<AlertDialog?>
) {
	val prev = dialogState.value
	if (prev?.isShowing == true)
		return

	dialogState.value = AlertDialog.Builder(
		context,
		R.style.DeletionAlertDialogTheme
	)
		.setTitle(R.string.delete_recording_title)
		.setMessage(R.string.delete_message)
		.setOnDismissListener {
			// AlertDialog buttons dismiss the dialog, so this runs after Delete, Cancel or a back
			// press, freeing the state for the next tap.
			dialogState.value = null
		}
		.setPositiveButton(R.string.bt_delete) { _, _ ->
			loadingDialog.show(false, 2000)
			viewModel.confirmDeletion()
		}
		.setNeutralButton(R.string.common_cancel) { _, _ ->
			viewModel.onCancel()
		}
		.show()
}

@Composable
internal fun EmptyScreen() {
	ConstraintLayout(modifier = Modifier.fillMaxSize()) {
		val (logo, text) = createRefs()
		// The packed vertical chain centres the logo and the message together as one group in the
		// available height.
		createVerticalChain(logo, text, chainStyle = ChainStyle.Packed)

		Image(
			painter = painterResource(id = R.drawable.swann_logo),
			contentDescription = null,
			colorFilter = ColorFilter.tint(colorResource(R.color.swann_new_dark_blue)),
			modifier = Modifier
				.padding(horizontal = paddingExtraLarge)
				.height(100.dp)
				.fillMaxWidth()
				.constrainAs(logo) {
					top.linkTo(parent.top)
					start.linkTo(parent.start)
					end.linkTo(parent.end)
				}
				.padding(horizontal = paddingExtraLarge)
		)
		Text(
			text = stringResource(id = R.string.recordings_empty),
			modifier = Modifier
				.constrainAs(text) {
					top.linkTo(logo.bottom)
					start.linkTo(parent.start)
					end.linkTo(parent.end)
				}
				.padding(top = paddingMedium)
				.padding(horizontal = paddingLarge),
			fontSize = 18.sp,
			fontFamily = swannFontFamily
		)
	}
}

/**
 * The FrameLayout clips its children so the ImageView's drawing stays inside the frame. Glide
 * applies ScaleAndRetainSize first and then, only when cropping, CenterCrop; the gray background
 * shows until the load completes.
 */
private fun createImageView(
	context: Context,
	centerCrop: Boolean,
	scaleX: Float,
	scaleY: Float,
	glide: RequestManager,
	uri: Uri
): FrameLayout {
	val glideContainer = FrameLayout(context)
	glideContainer.clipChildren = true

	val imageView = ImageView(context).apply {
		scaleType = when(centerCrop) {
			true -> ImageView.ScaleType.CENTER_CROP
			false -> ImageView.ScaleType.FIT_XY
		}
	}

	val transformations = mutableListOf<Transformation<Bitmap>>(ScaleAndRetainSize(scaleX, scaleY))
	if (centerCrop)
		transformations.add(CenterCrop())

	glide
		.load(uri)
		.placeholder(R.drawable.gray_background)
		.transform(*transformations.toTypedArray())
		.into(imageView)

	imageView.layoutParams = FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.MATCH_PARENT,
		FrameLayout.LayoutParams.MATCH_PARENT
	)

	glideContainer.addView(imageView)
	return glideContainer
}

/**
 * A device name is used only when the file name has at least two '-' parts and the device id
 * resolved. Types 100, 90 and 80 append the camera; every other type shows the device name alone,
 * or an empty string if it has none. Otherwise the raw file name is returned.
 */
private fun getName(clipFile: File, metadata: List<String>, channel: Int?, device: Device?): String {
	if (metadata.size >= 2 && device != null) {
		return when(device.type) {
			in listOf(100, 90, 80) -> {
				try {
					val names = device.channels
					// Takes the channel entry's name at the channel index. It falls back to the
					// number itself when the channel list is missing, too short, or the entry has
					// no name. For example, channel 2 with a one-entry list gives "<device name>
					// 2".
					val camName = channel?.let { names?.getOrNull(it)?.name ?: it }
					"${device.name} $camName"
				} catch (e: Exception) {
					Timber.e(e, "checkDVR")
					"${device.name} $channel"
				}
			}

			else -> {
				device.name ?: ""
			}
		}
	}
	return clipFile.name
}

/**
 * Splits the second '_' part into year (chars 0-4), month (4-6) and day (the rest), and the third
 * into hour, minute and second. For example, time part "142530" renders as "14:25:30".
 */
private fun getDate(clipFile: File): String {
	return try {
		// Date and time come from the second and third '_'-separated parts of the file name
		val dateString = clipFile.name.split("_").getOrNull(1)
		val timeString = clipFile.name.split("_").getOrNull(2)
		val year = dateString?.substring(0, 4)
		val month = dateString?.substring(4, 6)
		val day = dateString?.substring(6)
		val hour = timeString?.substring(0, 2)
		val minute = timeString?.substring(2, 4)
		val second = timeString?.substring(4, 6)
		"$year $month $day $hour:$minute:$second"
	} catch (e: StringIndexOutOfBoundsException) {
		// A part too short for its substring throws, as with time part "1425" at substring(4, 6),
		// and the bare file name is shown instead.
		return clipFile.name
	}
}

/**
 * Only the text before the first '_' is used, split on '-'. Index 1 is the device id looked up in
 * MainRepository, and index 2 is the channel, which becomes null when not an integer. For example,
 * a prefix "x-abc-3-rs" gives device id "abc", channel 3 and isRaySharp true. The last element is
 * the size label built from the file length in bytes.
 */
internal fun extractMetadata(clipFile: File): Tuple.Tuple5<List<String>, Device?, Int?, Boolean?, String> {
	val metadata = clipFile.name.split("_").first().split("-")
	val device = MainRepository.getDevice(metadata.getOrNull(1))
	val channel = metadata.getOrNull(2)?.toIntOrNull()
	// The flag is null when there is no fourth part and false for anything other than exactly
	// "rs".
	val isRaySharp = metadata.getOrNull(3)?.equals("rs")

	return Tuple(
		metadata,
		device,
		channel,
		isRaySharp,
		PlaybackUtils.getRecordingClipSizeString(clipFile.length())
	)
}
