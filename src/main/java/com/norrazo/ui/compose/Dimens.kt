/*
 * Sets the shared spacing, icon, text and control sizes in dp and sp. It also exposes the padding
 * steps as a Sizes object through an extension on Material 3's MaterialTheme.
 */
package com.norrazo.ui.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
/**
 * Card elevation reuses the small padding step, 4 dp.
 */
val CardElevation = PaddingSmall
val SwipeButtonHeight = 64.dp

/** The padding steps under the names that `MaterialTheme.sizes()` callers read. */
class Sizes(val extraSmall: Dp = PaddingExtraSmall, val small: Dp = PaddingSmall, val medium: Dp = PaddingMedium, val large: Dp = PaddingLarge)

/**
 * Builds a new Sizes with its defaults on every call, so sizes().large is 16 dp.
 */
fun androidx.compose.material3.MaterialTheme.sizes() = Sizes()
