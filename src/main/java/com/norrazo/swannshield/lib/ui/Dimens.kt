/*
 * Shared Compose size constants: paddings, icon and control sizes in dp, and text sizes in sp.
 */
package com.norrazo.swannshield.lib.ui

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Padding sizes double at each step, from 2 up to 32 dp.
 */
val PaddingExtraSmall = 2.dp
val PaddingSmall = 4.dp
val PaddingMedium = 8.dp
val PaddingLarge = 16.dp
val PaddingExtraLarge = 32.dp

val IconExtraSmall = 20.dp
val IconSmall = 24.dp
val IconMedium = 36.dp
val IconLarge = 48.dp
val IconExtraLarge = 64.dp
val PlayerControl = 80.dp
val HeaderSize = 120.dp

val IconBanner = 120.dp
val IconBannerLarge = 200.dp

/**
 * Text sizes use sp so they scale with the user's font setting.
 */
val TextMinimum = 8.sp
val TextExtraSmall = 12.sp
val TextSmall = 14.sp
val TextMedium = 16.sp
val TextLarge = 18.sp
val TextSubtitle = 20.sp
val TextTitle = 24.sp

val RoundedCornerSize = 8.dp

val CheckboxHeight = 32.dp
val SwitchHeight = 32.dp
val ButtonSmallHeight = 40.dp
val CardElevation = 4.dp

val SwipeButtonHeight = 64.dp
