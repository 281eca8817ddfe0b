package com.norrazo.ui.main.playback

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norrazo.R
import com.norrazo.utilities.PlaybackUtils

fun showDeletionDialog(
    dialog: MutableState<AlertDialog?>,
    context: Context,
    viewModel: PlaybackViewModel,
) {
    // A dialog that is still on screen is reused by returning early, so repeated taps never stack
    // a second confirmation on top of it.
    if (dialog.value != null) {
        dialog.value?.let {
            if (it.isShowing) {
                return
            }
        }
    }

    // Building and showing happen in one chain, and the reference is stored so the guard above can
    // check isShowing later.
    dialog.value = AlertDialog.Builder(context, R.style.DeletionAlertDialogTheme)
        .setTitle(R.string.common_are_you_sure)
        .setMessage(R.string.delete_message)
        .setNegativeButton(R.string.common_cancel) { _, _ ->
            dialog.value = null
        }
        .setPositiveButton(R.string.bt_delete) { _, _ ->
            viewModel.deleteSelectedClips()
        }
        .setOnDismissListener {
            // Clearing the state on every dismissal, including after Delete, lets the next call
            // build a new dialog instead of seeing a stale reference.
            dialog.value = null
        }
        .show()
}

private fun refreshClips(
    playbackViewModel: PlaybackViewModel,
) {
    // With no selected date nothing is refreshed; otherwise the list is reloaded for that date's
    // string form.
    playbackViewModel.selectedDate.value?.let {
        PlaybackRepository.refreshClipList(PlaybackUtils.getDateString(it))
    }
}

@Composable
fun DateBar(
    viewModel: PlaybackViewModel,
    lazyListState: LazyListState,
    pagerSize: Int,
    selectedDate: Int?,
    onClick: (Int) -> Unit,
) {
    // reverseLayout puts the first item of the reversed range at the right edge.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState,
        reverseLayout = true,
    ) {
        // Newest date first; the range includes pagerSize itself
        val dateRange = (0..pagerSize).map { it }.asReversed()
        items(dateRange) { date ->
            DateBarItem(
                date = date,
                selectedDate = selectedDate,
                onSelected = onClick,
            )
        }
    }
}

@Composable
private fun DateBarItem(
    date: Int,
    selectedDate: Int?,
    onSelected: (Int) -> Unit,
) {
    // The bar works in raw positions while the view model works in offset dates, so the position
    // is shifted by PLAYBACK_DATE_OFFSET before comparing; comparing raw positions would highlight
    // the wrong item.
    val isSelected = date.minus(PlaybackViewModel.PLAYBACK_DATE_OFFSET) == selectedDate
    Column(
        modifier = Modifier
            .width(70.dp)
            .height(70.dp)
            .background(
                if (isSelected) {
                    SwannColors.SwannBlue
                } else {
                    SwannColors.SwannNavy
                },
            )
            .clickable {
                // The callback gets the same offset date used for isSelected, so a tapped item
                // matches selectedDate on the next recomposition.
                onSelected(date.minus(PlaybackViewModel.PLAYBACK_DATE_OFFSET))
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = getSelectableDate(date),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            color = if (isSelected) {
                SwannColors.White
            } else {
                SwannColors.SwannTextWhite
            },
        )
        Text(
            text = PlaybackUtils.getDateNameFromPos(date),
            fontSize = 12.sp,
            color = if (isSelected) {
                SwannColors.White
            } else {
                SwannColors.SwannTextWhite
            },
        )
    }
}
