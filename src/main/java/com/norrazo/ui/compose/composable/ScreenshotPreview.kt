/*
 * Shows a captured screenshot as an animated preview: first a small card at the bottom start of
 * the screen, which can be expanded to fullscreen with share, save and discard actions. The
 * bitmap, the shown flag and the fullscreen flag all come from LiveData on ScreenshotHelper, and
 * every user action goes back through that helper: saving and closing, switching to fullscreen or
 * cancelling. Swiping the small card far enough left saves and closes it, and so does tapping
 * outside the fullscreen card or pressing back. Discarding first asks for confirmation in a dialog
 * held in remembered state, so only one can be open at a time.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.utilities.ScreenshotHelper
import kotlin.math.roundToInt

/**
 * Reusable row content for a button: an icon, a small gap, then the label. The icon has no content
 * description because the text beside it already names the action.
 */
internal val shareButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_share), contentDescription = null)
    RowSpacerSmall()
    Text(stringResource(R.string.common_share))
}

/**
 * Same icon, gap and label layout as the share content, using the save icon and the bt_save label.
 */
internal val saveButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_save), contentDescription = null)
    RowSpacerSmall()
    Text(stringResource(R.string.bt_save))
}

/**
 * Same layout again, using the delete icon and the bt_delete label.
 */
internal val deleteButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_delete), contentDescription = null)
    RowSpacerSmall()
    Text(stringResource(R.string.bt_delete))
}


/**
 * If a launcher is given, sharing goes through it with a chooser; if not, the share intent is
 * started directly. The callback runs right after the helper has been switched to fullscreen by a
 * click on the small card.
 */
@Composable
fun ScreenshotPreview(
    screenshotHelper: ScreenshotHelper,
    shareScreenshotActivityLauncher: ActivityResultLauncher<Intent>? = null,
    onShowFullscreenShowScreenshotPreview: () -> Unit = {},
) {
    val ctx = LocalContext.current
    // With no initial value this stays null until the LiveData emits, which is why the content
    // below is wrapped in let.
    val screenshotPreview by screenshotHelper.getScreenshotPreview().observeAsState()
    // Both flags start at false, so nothing is shown and the horizontal exit is chosen until the
    // helper emits.
    val showScreenshotPreview = screenshotHelper.showScreenshotPreview().observeAsState(false)
    val showFullscreenScreenshotPreview = screenshotHelper.showFullscreenScreenshotPreview().observeAsState(false)

    // The exit animation is chosen by the fullscreen flag at the moment of hiding: a fullscreen
    // preview slides out and shrinks vertically, while the small card does so horizontally.
    AnimatedVisibility(
        visible = showScreenshotPreview.value,
        enter = slideInHorizontally(),
        exit = if (showFullscreenScreenshotPreview.value) slideOutVertically().plus(shrinkVertically())
               else slideOutHorizontally().plus(shrinkHorizontally())
    ) {
        // Save the deletion dialog instance so that the confirmation prompt can not be opened multiple times
        val deletionDialog: MutableState<AlertDialog?> = remember { mutableStateOf(null) }

        // Nothing is drawn until a bitmap arrives. The lambda parameter shadows the delegated
        // property, so the closures below capture this non-null bitmap.
        screenshotPreview?.let { screenshotPreview ->

            // A fullscreen preview with "onTap" and "back pressed" handlers
            ExpandAnimatedVisibility(
                visible = showFullscreenScreenshotPreview.value,
            ) {
                // Register a callback to save a fullscreen screenshot and close the preview on "back" pressed
                if (showFullscreenScreenshotPreview.value) {
                    // Because it sits inside the if, this handler is part of the composition only
                    // while fullscreen, so back presses in the small state keep their usual
                    // behaviour.
                    BackHandler {
                        screenshotHelper.saveScreenshotPreviewAndClose(screenshotPreview, ctx.contentResolver)
                    }
                }

                // A half-transparent black backdrop fills the screen. Its tap detector is keyed on
                // Unit, so it is set up once and keeps the bitmap it captured at that time.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .pointerInput(Unit) {
                            // Save a fullscreen screenshot and close the preview on "tap" anywhere
                            detectTapGestures(onTap = {
                                screenshotHelper.saveScreenshotPreviewAndClose(screenshotPreview, ctx.contentResolver)
                            })
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // This weighted spacer and the one below the card share the free height
                    // equally, which centres the card in the space above the buttons.
                    Spacer(modifier = Modifier.weight(1f))
                    // Preview
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(4f / 3f)
                            .padding(paddingMedium)
                            .clickable(onClick = {}), // Empty "onClick" ensures taps that are not on a button won't dismiss the preview
                        backgroundColor = MaterialTheme.colors.onSurface
                    ) {
                        // FillBounds stretches the bitmap to fill the 4:3 card, with no cropping
                        // or letterboxing, whatever the bitmap's own shape.
                        Image(
                            bitmap = screenshotPreview.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(paddingSmall),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = paddingLarge),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Share
                        Button(
                            onClick = {
                                val shareScreenshotIntent = Intent(Intent.ACTION_SEND).apply {
                                    // The image is saved at the moment Share is pressed, and
                                    // whatever saveImage returns is attached as the stream extra.
                                    // This path does not close the preview.
                                    putExtra(
                                        Intent.EXTRA_STREAM,
                                        screenshotHelper.saveImage(screenshotPreview, ctx.contentResolver)
                                    )
                                    // Lets the receiving app read the attached content URI without
                                    // holding its own permission.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    // The wildcard image type lets any app that accepts images
                                    // appear as a target.
                                    type = "image/*"
                                }
                                shareScreenshotActivityLauncher?.let { launcher ->
                                    launcher.launch(Intent.createChooser(shareScreenshotIntent, ctx.getString(R.string.common_share)))
                                } ?: run {
                                    // Without a launcher, the bare ACTION_SEND intent is started
                                    // from the composable's context, with no chooser and no result
                                    // coming back.
                                    ctx.startActivity(shareScreenshotIntent)
                                }
                            },
                            modifier = Modifier
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors(contentColor = Color.White),
                        ) {
                            Text(
                                text = stringResource(id = R.string.common_share),
                                color = Color.White
                            )
                        }
                        // A large gap separates the two buttons, which have equal weight and so
                        // split the rest of the row width evenly.
                        RowSpacerLarge()
                        // Save
                        Button(
                            onClick = {
                                screenshotHelper.saveScreenshotPreviewAndClose(screenshotPreview, ctx.contentResolver)
                            },
                            modifier = Modifier
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors(contentColor = Color.White),
                        ) {
                            Text(
                                text = stringResource(id = R.string.common_save),
                                color = Color.White
                            )
                        }
                    }
                    ColumnSpacerMedium()
                    // Discard does not delete right away. It opens a confirmation dialog, and
                    // deletionDialog stops a second one from opening while one is already showing.
                    Button(
                        onClick = { showDeletionDialog(deletionDialog, ctx, screenshotHelper) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = paddingLarge),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.error,
                            contentColor = Color.White),
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_discard),
                            color = Color.White
                        )
                    }
                    ColumnSpacerLarge()
                }
            }

            // A small preview with "onClick" and "onSwipe" handlers
            ExpandAnimatedVisibility(
                visible = !showFullscreenScreenshotPreview.value,
            ) {
                // Horizontal drag offset of the card in pixels. onDrag keeps it at or below 0:
                // from rest, a rightward drag stays at 0, and from -100 a drag of +150 gives 0
                // rather than +50, so the card can only move left.
                var offset by remember { mutableStateOf(0f) }
                // BoxWithConstraints supplies the maxWidth used for the swipe threshold and places
                // the card in the bottom start corner.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // Preview
                    Card(
                        modifier = Modifier
                            .offset { IntOffset(offset.roundToInt(), 0) }
                            .fillMaxWidth(0.6f)
                            .aspectRatio(4f / 3f)
                            .padding(paddingLarge)
                            .pointerInput(Unit) {
                                val cardWidth = maxWidth * 0.6f // Must be 0.6f to stay the same as "modifier.fillMaxWidth"
                                // Worked example: if maxWidth is 400dp, the card is 240dp wide, so
                                // at density 2 the threshold is 240 × 2 × 1.5 = 720px. Releasing
                                // at -721 saves and closes, while releasing at -700 snaps back.
                                // maxWidth is read once, when this Unit-keyed block starts.
                                detectDragGestures(
                                    onDragEnd = {
                                        // Call "save image" and "close preview" if card was dragged more than 1 and a half times its width out of screen
                                        if (offset < -(cardWidth.toPx() * 1.5f)) {
                                            // Unlike the other save-and-close calls, the swipe
                                            // path passes true as a third argument.
                                            screenshotHelper.saveScreenshotPreviewAndClose(
                                                screenshotPreview,
                                                ctx.contentResolver,
                                                true
                                            )
                                        } else {
                                            // A drag released short of the threshold puts the card
                                            // back at its rest position.
                                            offset = 0f
                                        }
                                    },
                                    onDrag = { change, dragAmount ->
                                        change.consumeAllChanges()
                                        offset =
                                            if (offset + dragAmount.x >= 0f) 0f else (offset + dragAmount.x)
                                    },
                                )
                            }
                            .clickable(
                                onClick = {
                                    screenshotHelper.setFullscreenShowScreenshotPreview(true)
                                    onShowFullscreenShowScreenshotPreview.invoke()
                                }
                            ),
                        backgroundColor = Color.White
                    ) {
                        Image(
                            bitmap = screenshotPreview.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.padding(paddingSmall),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }
            
        }
    }
}

/**
 * Builds and shows the delete confirmation only if no dialog is stored or the stored one is no
 * longer showing, so repeated taps while it is open do nothing.
 */
private fun showDeletionDialog(
    deletionDialog: MutableState<AlertDialog?>,
    context: Context,
    screenshotHelper: ScreenshotHelper
) {
    if (deletionDialog.value == null || deletionDialog.value?.isShowing == false) {
        // show() both displays the dialog and returns it, so the stored value is the visible
        // dialog. Confirming calls cancelScreenshotPreview, which is the only path here that ends
        // the preview without saving; Cancel has no listener and simply dismisses.
        deletionDialog.value = AlertDialog.Builder(context, R.style.DeletionAlertDialogTheme)
            .setOnDismissListener {
                // Clearing the stored dialog on any dismissal, whether by cancel, confirm or an
                // outside tap, lets the next Discard tap build a fresh dialog.
                deletionDialog.value = null
            }
            .setTitle(R.string.delete_screenshot)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.bt_delete) { _, _ ->
                screenshotHelper.cancelScreenshotPreview()
            }
            .show()
    }
}
