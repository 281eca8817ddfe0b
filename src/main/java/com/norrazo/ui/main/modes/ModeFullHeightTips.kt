package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingLarge

/** Content of MotionTipSheet. */
@Composable
fun ModeSetMotionIsFullHeight() = Body2(text = stringResource(R.string.modes_motion_full_height_tip), modifier = Modifier.padding(paddingLarge))

/** Content of PirTipSheet. */
@Composable
fun ModeSetPirIsFullHeight() = Body2(text = stringResource(R.string.modes_pir_full_height_tip), modifier = Modifier.padding(paddingLarge))
