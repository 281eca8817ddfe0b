/*
 * Gives the padding, icon and header sizes lower-camel names that hold the same values.
 */
package com.norrazo.swannshield.lib.ui

// The call sites name Dimens.kt's sizes in camelCase. They stand in a file of their own because
// in Dimens.kt both names would compile to the same JVM getter.
val paddingExtraSmall = PaddingExtraSmall; val paddingSmall = PaddingSmall; val paddingMedium = PaddingMedium
val paddingLarge = PaddingLarge; val paddingExtraLarge = PaddingExtraLarge
val iconExtraSmall = IconExtraSmall; val iconSmall = IconSmall; val iconMedium = IconMedium; val headerSize = HeaderSize
