/*
 * Settings-screen rows built on one private SettingsRow. It has a leading picture, a title with
 * optional extra content beside it, a description and content below, and a trailing slot. The
 * public SettingsInformation overloads only fold their alias parameters into those slots and
 * choose what goes at the end: a spinner, an icon or a button. TextValue, IconText, the cards,
 * Badge and SwannIconButton are standalone rows and surfaces built the same way. Each adds click
 * handling only when a handler is given.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import androidx.compose.material.icons.Icons as MaterialIcons

// Rows of the settings screens and the small icon-and-text pieces. As in Basic.kt, each takes the
// parameter names its callers use; where callers pass one name with two types (a String or a
// string resource, text or composable content), an overload takes each.

/** The row every settings entry draws: leading icon, title over description, trailing part. */
@Composable
private fun SettingsRow(
    leading: Int?,
    title: String?,
    description: String?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    leadingImage: Boolean = false,
    titleTrailing: @Composable () -> Unit = {},
    below: @Composable () -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // clickable is added only with a handler, so rows without one take no taps and show no ripple.
    // It comes before the padding, so the whole padded row responds.
    Row(
        (if (onClick != null) modifier.clickable(onClick = onClick) else modifier)
            .fillMaxWidth()
            .padding(vertical = paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no leading picture there is no gap either, so the text starts at the row's edge.
        if (leading != null) {
            // Product photos keep their colours; settings icons take the content colour.
            if (leadingImage) Image(painterResource(leading), null, Modifier.size(iconLarge))
            else Icon(painterResource(leading), null, Modifier.size(iconMedium).padding(paddingSmall))
            RowSpacerMedium()
        }
        // The text column takes the spare width, pushing trailing content to the end.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null title leaves only titleTrailing on this line; SettingsInformationBase
                // relies on this.
                if (title != null) Body1(title)
                titleTrailing()
            }
            // An empty description is treated like null, so no blank line is drawn.
            if (!description.isNullOrEmpty()) {
                Body2(description, color = if (isError) MaterialTheme.colors.error else null)
            }
            // Extra content goes under the description, inside the text column.
            below()
        }
        // The trailing content runs in the row's scope, after the text column.
        trailing()
    }
}

/**
 * A settings row with a text title. The leading icon is [icon] (or [iconResId], [imgResId]);
 * when [type] is given it is the leading icon and [icon] moves to the end, as in the contact
 * rows. A [header] row shows the product photo, its [information] and [subHeader], and a
 * button ([buttonText]) in the given [buttonStyle].
 */
@Composable
fun SettingsInformation(
    icon: Int? = null,
    title: String? = null,
    description: String? = null,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    titleTrailing: @Composable () -> Unit = {},
    isError: Boolean = false,
    endIcon: Int? = null,
    type: Int? = null,
    imgResId: Int? = null,
    iconResId: Int? = null,
    clickable: (() -> Unit)? = null,
    label: String? = null,
    info: String? = null,
    editIcon: Int? = null,
    header: String? = null,
    information: @Composable () -> Unit = {},
    subHeader: String? = null,
    showProgressIndicator: Boolean = false,
    showDivider: Boolean = false,
    buttonTintColor: Int? = null,
    buttonIcon: Int? = null,
    buttonText: Int? = null,
    buttonEnable: Boolean = true,
    buttonStyle: SettingsInformationButtonStyle = SettingsInformationButtonStyle.BUTTON,
    buttonOnClick: (() -> Unit)? = null,
) {
    // The elvis applies to the else branch only. With type set, type fills the leading slot and
    // icon moves to the end: type = A, icon = B gives A at the start and B at the end. Without
    // type, the trailing icon is endIcon, else editIcon.
    val trailingIcon = if (type != null) icon else endIcon ?: editIcon
    // Each slot takes its first non-null alias. A header also makes the leading picture a larger
    // Image that keeps its own colours.
    SettingsRow(
        leading = type ?: icon ?: iconResId ?: imgResId,
        title = title ?: label ?: header,
        description = description ?: info ?: subHeader,
        onClick = onClick ?: clickable,
        modifier = modifier,
        isError = isError,
        leadingImage = header != null,
        titleTrailing = titleTrailing,
        below = information,
    ) {
        // Trailing parts draw in this order: spinner, icon, button.
        if (showProgressIndicator) CircularProgressIndicator(Modifier.size(iconSmall), strokeWidth = 2.dp)
        if (trailingIcon != null) Icon(painterResource(trailingIcon), null, Modifier.size(iconMedium).padding(paddingSmall))
        // The button shows only with an action; without one the row is information alone.
        if (buttonText != null && buttonOnClick != null) {
            // buttonTintColor is an ARGB colour value, not a resource id, and Color(Int) takes it
            // as it stands.
            val tint = buttonTintColor?.let { Color(it) }
            // One content lambda serves both button styles: an optional small icon with a gap,
            // then the label from the buttonText string resource.
            val content: @Composable RowScope.() -> Unit = {
                buttonIcon?.let { Icon(painterResource(it), null, Modifier.size(iconSmall)); RowSpacerSmall() }
                Text(stringResource(buttonText))
            }
            when (buttonStyle) {
                // In the filled style the tint becomes the background colour. Without a tint, the
                // theme's default button colours are used.
                SettingsInformationButtonStyle.BUTTON -> Button(
                    onClick = buttonOnClick, enabled = buttonEnable, content = content,
                    colors = tint?.let { ButtonDefaults.buttonColors(backgroundColor = it) } ?: ButtonDefaults.buttonColors(),
                )
                // In the text style the tint colours the label and icon, falling back to the
                // primary colour.
                SettingsInformationButtonStyle.TEXT_BUTTON -> TextButton(
                    onClick = buttonOnClick, enabled = buttonEnable, content = content,
                    colors = ButtonDefaults.textButtonColors(contentColor = tint ?: MaterialTheme.colors.primary),
                )
            }
        }
    }
    // The divider sits below the whole row, outside it.
    if (showDivider) Divider()
}

/**
 * A settings row whose title is a string resource: [informationValue] under it, a spinner while
 * [showProgress], and an [imageResourceAction] button that runs [action] when one is given.
 */
@Composable
fun SettingsInformation(
    icon: Int? = null,
    title: Int? = null,
    informationValue: String? = null,
    showProgress: Boolean = false,
    imageResourceAction: Int? = null,
    action: (() -> Unit)? = null,
    informationTitle: Int? = null,
    iconID: Int? = null,
    labelID: Int? = null,
    clickHandler: (() -> Unit)? = null,
    iconResId: Int? = null,
    titleResId: Int? = null,
    clickable: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // This is the same row fed from resource ids. The title id is resolved with stringResource
    // only when one of its four aliases is set; otherwise the row has no title. The click handler
    // prefers onClick, then clickHandler, then clickable.
    SettingsRow(
        leading = icon ?: iconID ?: iconResId,
        title = (title ?: informationTitle ?: labelID ?: titleResId)?.let { stringResource(it) },
        description = informationValue,
        onClick = onClick ?: clickHandler ?: clickable,
    ) {
        // The spinner sits before the action button.
        if (showProgress) CircularProgressIndicator(Modifier.size(iconSmall), strokeWidth = 2.dp)
        // The action button needs both the image and the action; with only one, nothing is drawn.
        if (imageResourceAction != null && action != null) {
            IconButton(onClick = action) { Icon(painterResource(imageResourceAction), null) }
        }
    }
}

/** A settings row whose label is the caller's own content. */
@Composable
fun SettingsInformation(icon: Int, label: @Composable () -> Unit, editIcon: Int? = null, onClick: (() -> Unit)? = null) =
    SettingsInformationBase(icon, label, editIcon, onClick)

/**
 * A settings row whose label is the caller's content, placed in the below slot with no title or
 * description, with an optional edit icon at the end.
 */
@Composable
fun SettingsInformationBase(icon: Int, labelUi: @Composable () -> Unit, editIcon: Int? = null, onClick: (() -> Unit)? = null) {
    // With title and description null, the row shows only the icon, labelUi and the edit icon.
    SettingsRow(leading = icon, title = null, description = null, onClick = onClick, below = labelUi) {
        if (editIcon != null) Icon(painterResource(editIcon), null, Modifier.size(iconMedium).padding(paddingSmall))
    }
}

/** A title and its value on one row, with a chevron when it opens something. */
@Composable
fun TextValue(
    title: String? = null,
    value: String? = null,
    valueChevron: Boolean = false,
    chevron: Boolean = false,
    onClicked: (() -> Unit)? = null,
    clicked: (() -> Unit)? = null,
) {
    // onClicked takes precedence over clicked.
    val click = onClicked ?: clicked
    // The row is clickable only when a handler exists.
    Row(
        (if (click != null) Modifier.clickable(onClick = click) else Modifier).fillMaxWidth().padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A missing title or value shows as empty text. The title's weight leaves the value at the
        // end at its natural width.
        Body1(title ?: "", Modifier.weight(1f))
        Body2(value ?: "", textAlign = TextAlign.End)
        // Either chevron flag adds the arrow.
        if (valueChevron || chevron) Icon(MaterialIcons.Filled.KeyboardArrowRight, null)
    }
}

/** An icon, the caller's text, and its value content or trailing content. */
@Composable
fun TextValue(
    icon: Int,
    colorFilter: ColorFilter? = null,
    text: @Composable () -> Unit,
    value: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit = {},
) {
    Row(
        (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).fillMaxWidth().padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn as an Image rather than an Icon, so colorFilter is the only tint it
        // gets.
        Image(painterResource(icon), null, Modifier.size(iconMedium), colorFilter = colorFilter)
        RowSpacerMedium()
        // The caller's text sits in a weighted Box, so the value and trailing content line up at
        // the end.
        Box(Modifier.weight(1f)) { text() }
        // value draws before content; both are optional.
        value?.invoke()
        content()
    }
}

/**
 * Wraps a string value in Body2, empty for null, and calls the content-lambda overload with no
 * trailing content.
 */
@Composable
fun TextValue(icon: Int, colorFilter: ColorFilter? = null, text: @Composable () -> Unit, value: String?, onClick: (() -> Unit)? = null) =
    TextValue(icon, colorFilter, text, { Body2(value ?: "") }, onClick)

/**
 * Wraps a string text in Body1 with no value. showArrow puts a chevron in the trailing content
 * slot.
 */
@Composable
fun TextValue(icon: Int, colorFilter: ColorFilter? = null, text: String, showArrow: Boolean = false, onClick: (() -> Unit)? = null) =
    TextValue(icon, colorFilter, { Body1(text) }, null, onClick) {
        if (showArrow) Icon(MaterialIcons.Filled.KeyboardArrowRight, null)
    }

/** A label and a switch on one row. */
@Composable
fun TextSwitch(
    modifier: Modifier = Modifier,
    title: String? = null,
    isChecked: Boolean? = null,
    label: String? = null,
    checked: Boolean? = null,
    text: String? = null,
    checkedIn: Boolean? = null,
    color: Color = Color.Unspecified,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The label takes title, then label, then text, and the switch takes isChecked, then checked,
    // then checkedIn.
    Row(modifier.padding(vertical = paddingSmall), verticalAlignment = Alignment.CenterVertically) {
        Body1(title ?: label ?: text ?: "", Modifier.weight(1f), color = color)
        // When all three flags are null, the switch shows unchecked.
        SwannSwitch(checked = isChecked ?: checked ?: checkedIn ?: false, onCheckedChange = onCheckedChange)
    }
}

/** An icon beside a text. */
@Composable
fun IconText(
    icon: Int? = null,
    text: String? = null,
    modifier: Modifier = Modifier,
    color: Color? = null,
    iconId: Int? = null,
    orientation: IconTextOrientation = IconTextOrientation.LTR,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The icon is a lambda so it can be drawn before or after the text. It draws nothing when
        // both icon and iconId are null, and takes color or else the current content colour.
        val image: @Composable () -> Unit = {
            (icon ?: iconId)?.let { Icon(painterResource(it), null, Modifier.size(iconMedium), tint = color ?: LocalContentColor.current) }
        }
        // LTR puts the icon before the text.
        if (orientation == IconTextOrientation.LTR) image()
        RowSpacerMedium()
        // fill = false lets the text be narrower than the spare width, so a short text does not
        // push an RTL icon to the far end. A long text is still held to the space left in the row.
        Body2(text ?: "", Modifier.weight(1f, fill = false), color = color)
        // RTL puts the icon after the text, with a gap before it.
        if (orientation == IconTextOrientation.RTL) { RowSpacerMedium(); image() }
    }
}

/**
 * Resolves textRes to a string and passes iconRes as the icon, in the default LTR order.
 */
@Composable
fun IconText(iconRes: Int, textRes: Int, modifier: Modifier = Modifier) = IconText(iconRes, stringResource(textRes), modifier)

/** A tip of the pairing screens: its icon and text. */
@Composable
fun Tip(icon: Int, text: String) = IconText(icon, text, Modifier.padding(vertical = paddingSmall))

/** An image beside a text, with an arrow when it leads on. */
@Composable
fun ImageText(image: Int, colorFilter: ColorFilter?, text: String?, showArrow: Boolean, modifier: Modifier = Modifier) {
    // The image is drawn at the large icon size with the caller's colorFilter. The text takes the
    // spare width, so the arrow, when shown, sits at the end.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(image), null, Modifier.size(iconLarge), colorFilter = colorFilter)
        RowSpacerMedium()
        Body1(text ?: "", Modifier.weight(1f))
        if (showArrow) Icon(MaterialIcons.Filled.KeyboardArrowRight, null)
    }
}

/** A card with an icon and a text; [cta] adds an arrow that runs [ctaClick] with the text. */
@Composable
fun CardIconText(
    icon: Int? = null,
    text: String? = null,
    onClick: (() -> Unit)? = null,
    cta: Boolean = false,
    ctaClick: (String) -> Unit = CardIconTextIgnore,
    backgroundColor: Color? = null,
    icRes: Int? = null,
) {
    // On a given background, the text and icon take onPrimary so they stand out. Otherwise they
    // keep the surrounding content colour.
    val contentColor = if (backgroundColor != null) MaterialTheme.colors.onPrimary else LocalContentColor.current
    // The clickable comes before the background and padding, so the whole card body takes taps.
    SwannCard(Modifier.fillMaxWidth()) {
        Row(
            (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .background(backgroundColor ?: Color.Transparent).padding(paddingLarge),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            (icon ?: icRes)?.let { Icon(painterResource(it), null, Modifier.size(iconMedium), tint = contentColor) }
            RowSpacerMedium()
            Body1(text ?: "", Modifier.weight(1f), color = contentColor)
            // The arrow has its own handler, separate from the row's onClick, and passes the text
            // to ctaClick, empty when null.
            if (cta) IconButton(onClick = { ctaClick(text ?: "") }) { Icon(MaterialIcons.Filled.KeyboardArrowRight, null) }
        }
    }
}

/**
 * A card with a product image and a title. A tap runs [onClick], or [clickAction] with the
 * title; a card that is not [enabled] is dimmed but still takes taps, so its action can explain.
 */
@Composable
fun CardImageText(
    imageId: Int,
    title: String?,
    showChevron: Boolean = false,
    showArrow: Boolean = false,
    selected: Boolean = false,
    enabled: Boolean = true,
    sheetContent: @Composable () -> Unit = {},
    clickAction: (String) -> Unit = CardImageTextIgnore,
    onClick: (() -> Unit)? = null,
) {
    SwannCard(Modifier.fillMaxWidth().padding(vertical = paddingSmall)) {
        Column {
            // The row is always clickable. onClick?.invoke() yields Unit when onClick is set, so
            // the elvis calls clickAction with the title, empty when null, only when onClick is
            // null.
            Row(
                Modifier.clickable { onClick?.invoke() ?: clickAction(title ?: "") }
                    .background(if (selected) MaterialTheme.colors.primary.copy(alpha = 0.1f) else Color.Transparent)
                    .padding(paddingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A disabled card draws its image at 40% opacity.
                Image(painterResource(imageId), null, Modifier.size(iconLarge), alpha = if (enabled) 1f else 0.4f)
                RowSpacerMedium()
                // The title colour is null while enabled; when disabled it is onSurface at 40%.
                Body1(title ?: "", Modifier.weight(1f), color = if (enabled) null else MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
                // Either flag adds the arrow at the end of the row.
                if (showChevron || showArrow) Icon(MaterialIcons.Filled.KeyboardArrowRight, null)
            }
            // sheetContent draws under the row, inside the same card.
            sheetContent()
        }
    }
}

/** A rounded card with an image and a text that opens to show [content] when tapped. */
@Composable
fun RoundedImageTextExpand(icon: Int, text: String?, colorFilter: ColorFilter? = null, content: @Composable () -> Unit) {
    // rememberSaveable keeps the open state across recreation. Each card starts closed and holds
    // its own state.
    val expanded = androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    SwannCard(Modifier.fillMaxWidth().padding(vertical = paddingSmall)) {
        Column(Modifier.padding(paddingMedium)) {
            // Tapping anywhere on the row flips the state.
            Row(Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }, verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(icon), null, Modifier.size(iconLarge), colorFilter = colorFilter)
                RowSpacerMedium()
                Body1(text ?: "", Modifier.weight(1f))
            }
            // The content is wrapped in a Column so several children stack in the animated area.
            ExpandAnimatedVisibility(expanded.value) { Column { content() } }
        }
    }
}

/** A rounded label in [containerColor] with its [text] in [contentColor]. */
@Composable
fun Badge(
    text: String?,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colors.primary,
    contentColor: Color = MaterialTheme.colors.onPrimary,
    minWidth: Dp = 45.dp,
) {
    // defaultMinSize gives short labels at least minWidth, 45 dp by default, while longer text
    // widens the badge. The text is centred.
    Box(
        modifier.defaultMinSize(minWidth = minWidth).background(containerColor, RoundedCornerShape(roundedCornerSize))
            .padding(horizontal = paddingSmall, vertical = 2.dp),
        contentAlignment = Alignment.Center,
    ) { Text(text ?: "", color = contentColor, style = MaterialTheme.typography.caption) }
}

/** A round button with an icon, or a spinner while [loading]. */
@Composable
fun SwannIconButton(
    icon: ImageVector,
    iconDesc: String?,
    modifier: Modifier = Modifier,
    size: Int = 24,
    loading: Boolean = false,
    containerColor: Color = MaterialTheme.colors.primary,
    onClick: () -> Unit,
) {
    // The circle takes taps only while not loading. size is in dp: the default 24 gives a 24 dp
    // icon, plus paddingSmall on every side.
    Box(modifier.background(containerColor, CircleShape).clickable(enabled = !loading, onClick = onClick).padding(paddingSmall), contentAlignment = Alignment.Center) {
        // The spinner and the icon are both white, drawn over containerColor, and each takes the
        // same size.
        if (loading) CircularProgressIndicator(Modifier.size(size.dp), color = Color.White, strokeWidth = 2.dp)
        else Icon(icon, iconDesc, Modifier.size(size.dp), tint = Color.White)
    }
}

