/*
 * Every val here is a top-level name set from the PascalCase size of the same spelling in
 * Dimens.kt, so both names give the same value. A size added to Dimens.kt gets no camelCase name
 * until a line for it is added here.
 */
package com.norrazo.ui.compose

// The call sites name Dimens.kt's sizes in camelCase. They stand in a file of their own because
// in Dimens.kt both names would compile to the same JVM getter.
val paddingExtraSmall = PaddingExtraSmall; val paddingSmall = PaddingSmall; val paddingMedium = PaddingMedium
val paddingLarge = PaddingLarge; val paddingExtraLarge = PaddingExtraLarge
val iconExtraSmall = IconExtraSmall; val iconSmall = IconSmall; val iconMedium = IconMedium; val iconLarge = IconLarge
val iconExtraLarge = IconExtraLarge; val playerControl = PlayerControl; val headerSize = HeaderSize
val iconBanner = IconBanner; val iconBannerLarge = IconBannerLarge
val textMinimum = TextMinimum; val textExtraSmall = TextExtraSmall; val textSmall = TextSmall; val textMedium = TextMedium
val textLarge = TextLarge; val textTitle = TextTitle; val roundedCornerSize = RoundedCornerSize
val checkboxHeight = CheckboxHeight; val buttonSmallHeight = ButtonSmallHeight; val swipeButtonHeight = SwipeButtonHeight
