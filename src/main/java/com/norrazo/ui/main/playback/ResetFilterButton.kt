/*
 * Button labeled with the reset filter string that calls the view model's resetFilter on click;
 * invoke must be called from composable code.
 */
package com.norrazo.ui.main.playback

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norrazo.R

class ResetFilterButton(private val viewModel: PlaybackViewModel) {

    @Composable
    fun invoke() {
        Button(
            onClick = viewModel::resetFilter
        ) { Text(stringResource(R.string.reset_filter)) }
    }
}
