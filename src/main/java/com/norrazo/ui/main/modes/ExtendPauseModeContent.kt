/*
 * Draws, through IconText, the add-time icon with the extend-pause label, tinted with the
 * actionsheet_blue color resource, inside a box.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.IconText

/**
 * The empty Modifier adds no layout changes of its own.
 */
internal val extendPauseModeContent: @Composable BoxScope.() -> Unit = { 
    IconText(
        com.norrazo.R.drawable.ic_add_time, stringResource(R.string.modes_extend_pause_mode), Modifier,
        colorResource(com.norrazo.R.color.actionsheet_blue)
    )
}
