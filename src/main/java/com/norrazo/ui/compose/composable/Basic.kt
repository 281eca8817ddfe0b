/*
 * Gathers the app's shared Compose building blocks: spacers on the padding scale, animated
 * visibility wrappers, styled text, app bars and cards, full-screen loading, error and success
 * states, and a few controls. Most text composables funnel into the private StyledText, which
 * turns a null text into an empty string and a null colour into Color.Unspecified. Higher pieces
 * are built from lower ones, so a change to a base composable reaches every screen that uses it.
 * For example, TitleCard sits on SwannCard and Title, FullScreenLoading on
 * LoadingProgressTextVertical, and SwannAppBar on AppBar. Sizes come from the camelCase dimension
 * names and colours from MaterialTheme, so the app's palette applies only inside NorraZoTheme.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.norrazo.ui.compose.CardElevation
import com.norrazo.ui.compose.headerSize
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize

// The app's shared composables. The call sites name the same parameter in several ways (text or
// title, color or textColor, style or textStyle...): each composable takes every name and the
// given one wins.

// region Spacers
@Composable fun ColumnSpacerExtraSmall() = Spacer(Modifier.height(paddingExtraSmall))
@Composable fun ColumnSpacerSmall() = Spacer(Modifier.height(paddingSmall))
@Composable fun ColumnSpacerMedium() = Spacer(Modifier.height(paddingMedium))
@Composable fun ColumnSpacerLarge() = Spacer(Modifier.height(paddingLarge))
@Composable fun ColumnSpacerExtraLarge() = Spacer(Modifier.height(paddingExtraLarge))
/**
 * The largest column gap uses headerSize rather than a size from the padding scale.
 */
@Composable fun ColumnSpacerMegaLarge() = Spacer(Modifier.height(headerSize))
@Composable fun RowSpacerExtraSmall() = Spacer(Modifier.width(paddingExtraSmall))
@Composable fun RowSpacerSmall() = Spacer(Modifier.width(paddingSmall))
@Composable fun RowSpacerMedium() = Spacer(Modifier.width(paddingMedium))
@Composable fun RowSpacerLarge() = Spacer(Modifier.width(paddingLarge))

/** Takes the remaining height of the column it is in. */
@Composable fun ColumnScope.FillColumn() = Spacer(Modifier.weight(1f))

/** Takes the remaining width of the row it is in. */
@Composable fun RowScope.FillRow() = Spacer(Modifier.weight(1f))
/**
 * Does the same as FillRow under a second name.
 */
@Composable fun RowScope.RowSpacerFill() = Spacer(Modifier.weight(1f))

/** For the one caller that passes its scope in rather than calling on it. */
@JvmName("FillColumnIn")
@Composable fun FillColumn(scope: ColumnScope) = with(scope) { FillColumn() }
// endregion Spacers

// region Animated visibilities
@Composable
fun FadeAnimatedVisibility(
    visible: Boolean? = null,
    modifier: Modifier? = Modifier,
    isVisible: Boolean? = null,
    condition: Boolean? = null,
    content: @Composable () -> Unit = {},
) {
    // Only fades, so the content's space changes at once.
    AnimatedVisibility(
        visible = visible ?: isVisible ?: condition ?: false,
        modifier = modifier ?: Modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) { content() }
}

/**
 * visible wins over show, and with neither the content stays hidden; a null modifier falls back to
 * a plain Modifier.
 */
@Composable
fun ExpandAnimatedVisibility(
    visible: Boolean? = null,
    modifier: Modifier? = Modifier,
    show: Boolean? = null,
    content: @Composable () -> Unit,
) {
    // Expands and fades together, so the content's space grows and shrinks as it fades.
    AnimatedVisibility(
        visible = visible ?: show ?: false,
        modifier = modifier ?: Modifier,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) { content() }
}

/** Slides the content in and out sideways; the offsets map the full width to the start or end. */
@Composable
fun SlideAnimatedVisibility(
    visible: Boolean,
    enterOffset: (Int) -> Int = { it },
    exitOffset: (Int) -> Int = { it },
    content: @Composable () -> Unit,
) {
    // The offset lambdas work in pixels: they receive the content's full width and return where
    // the slide starts or ends. The default { it } enters from and leaves to the right edge, so a
    // width of 300 gives an offset of 300. { -it } would use the left edge instead.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(initialOffsetX = enterOffset),
        exit = slideOutHorizontally(targetOffsetX = exitOffset),
    ) { content() }
}

/** Slides the content up from the bottom when it shows, and back down when it hides. */
@Composable
fun SlideUpAnimatedVisibility(
    modifier: Modifier = Modifier,
    visible: Boolean,
    content: @Composable () -> Unit,
) {
    // The default offset { it } is the content's full height, so the content starts and ends
    // exactly one height below its own place.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) { content() }
}
// endregion Animated visibilities

// region Text
@Composable
private fun StyledText(
    text: String?,
    modifier: Modifier,
    style: TextStyle,
    color: Color?,
    fontWeight: FontWeight?,
    textAlign: TextAlign?,
    fontSize: TextUnit,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Color.Unspecified lets Text fall back to the style's colour and then to the local content
    // colour. An unspecified fontSize likewise keeps the style's size. A null fontWeight,
    // textAlign or textDecoration leaves the style's own value in place.
    Text(
        text = text ?: "",
        modifier = modifier,
        color = color ?: Color.Unspecified,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textDecoration = textDecoration,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Most pairs let the first-named parameter win: text over title, color over textColor, textAlign
 * over alignment. textStyle is the exception: it beats style, so a caller setting both gets
 * textStyle, and h6 applies only when neither is given.
 */
@Composable
fun Title(
    text: String? = null,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.h6,
    color: Color? = null,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    title: String? = null,
    textColor: Color? = null,
    textStyle: TextStyle? = null,
    alignment: TextAlign? = null,
) = StyledText(text ?: title, modifier, textStyle ?: style, color ?: textColor, fontWeight, textAlign ?: alignment, fontSize)

/**
 * Uses subtitle1 unless a style is given, never overrides weight or size, and lets text win over
 * title and color over textColor.
 */
@Composable
fun Subtitle(
    text: String? = null,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.subtitle1,
    color: Color? = null,
    textAlign: TextAlign? = null,
    title: String? = null,
    textColor: Color? = null,
) = StyledText(text ?: title, modifier, style, color ?: textColor, null, textAlign, TextUnit.Unspecified)

/**
 * Needs a text and always uses subtitle1, with no alignment; color comes before modifier in its
 * parameters.
 */
@Composable
fun Subtitle1(text: String, color: Color? = null, modifier: Modifier = Modifier) =
    StyledText(text, modifier, MaterialTheme.typography.subtitle1, color, null, null, TextUnit.Unspecified)

/**
 * Unlike Title and Body2, Body has no title alias, so a null text shows as empty.
 */
@Composable
fun Body(
    text: String? = null,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.body1,
    color: Color? = null,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    textColor: Color? = null,
) = StyledText(text, modifier, style, color ?: textColor, fontWeight, textAlign, TextUnit.Unspecified)

/**
 * Always body1; the text is required and only colour and alignment can be changed.
 */
@Composable
fun Body1(text: String, modifier: Modifier = Modifier, color: Color? = null, textAlign: TextAlign? = null) =
    StyledText(text, modifier, MaterialTheme.typography.body1, color, null, textAlign, TextUnit.Unspecified)

/**
 * Always uses typography.body2 and is the only composable here that passes a textDecoration
 * through to StyledText.
 */
@Composable
fun Body2(
    text: String? = null,
    modifier: Modifier = Modifier,
    color: Color? = null,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    textDecoration: TextDecoration? = null,
    title: String? = null,
    textColor: Color? = null,
) = StyledText(text ?: title, modifier, MaterialTheme.typography.body2, color ?: textColor, fontWeight, textAlign, TextUnit.Unspecified, textDecoration)

/**
 * Caption style, so it comes out smaller than the body text.
 */
@Composable
fun SmallText(text: String, modifier: Modifier = Modifier, color: Color? = null) =
    StyledText(text, modifier, MaterialTheme.typography.caption, color, null, null, TextUnit.Unspecified)

/**
 * No colour is passed, so the text takes body1's colour or the content colour; a given size
 * overrides body1's.
 */
@Composable
fun SwannText(text: String, modifier: Modifier = Modifier, size: TextUnit = TextUnit.Unspecified) =
    StyledText(text, modifier, MaterialTheme.typography.body1, null, null, null, size)

/** White text with a soft dark shadow, readable over video. */
@Composable
fun ShadowText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    textSize: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = StyledText(
    text, modifier,
    MaterialTheme.typography.body2.copy(shadow = androidx.compose.ui.graphics.Shadow(Color.Black, blurRadius = 4f)),
    Color.White, null, null, if (fontSize != TextUnit.Unspecified) fontSize else textSize, null, maxLines, overflow,
)

/**
 * Title and description are stacked with a small gap, and both are left-aligned within the
 * caller's modifier.
 */
@Composable
fun TitleDescription(title: String, description: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        Title(title)
        ColumnSpacerSmall()
        Body2(description)
    }
}
// endregion Text

// region Bars and cards
/** The top bar: a title, a back button that shows when a back action is given, and actions. */
@Composable
fun AppBar(
    title: String? = null,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    onBackPressed: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onNavButtonClick: (() -> Unit)? = null,
    onNavClick: (() -> Unit)? = null,
    navigationIconOnClick: (() -> Unit)? = null,
    navigate: (() -> Unit)? = null,
    menu: @Composable (RowScope.() -> Unit)? = null,
) {
    // Seven names for one back action: the first non-null in this order wins. With none,
    // navigationIcon is null and the bar shows no back button.
    val back = onBackPressed ?: onBackClick ?: onBack ?: onNavButtonClick ?: onNavClick ?: navigationIconOnClick ?: navigate
    // The title is held to one line and ends in an ellipsis. The bar takes the background colour
    // rather than primary. A menu, if given, is drawn after the actions in the same row.
    TopAppBar(
        title = { Text(text = title ?: "", maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier,
        navigationIcon = back?.let { action ->
            { IconButton(onClick = action) { Icon(androidx.compose.material.icons.Icons.Filled.ArrowBack, contentDescription = null) } }
        },
        actions = {
            actions()
            menu?.invoke(this)
        },
        backgroundColor = MaterialTheme.colors.background,
    )
}

/** The top bar followed by the small gap every screen keeps below it. */
@Composable
fun SwannAppBar(
    title: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    showBackButton: Boolean = true,
    onBackClick: (() -> Unit)? = null,
    text: String? = null,
    onBackPressed: (() -> Unit)? = null,
    onBackClicked: (() -> Unit)? = null,
    backAction: (() -> Unit)? = null,
    navigationAction: (() -> Unit)? = null,
    navigation: (() -> Unit)? = null,
    // Last, so a trailing lambda is the back action, as its callers pass it.
    onBack: (() -> Unit)? = null,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // With showBackButton false, null goes to AppBar, so no back button shows even when an
        // action is given. Otherwise the first non-null name in this order wins, and title wins
        // over text.
        AppBar(
            title = title ?: text,
            actions = actions,
            onBack = if (showBackButton) onBackClick ?: onBackPressed ?: onBackClicked ?: backAction ?: navigationAction ?: navigation ?: onBack else null,
        )
        // Every SwannAppBar caller gets this gap below the bar, since it sits inside the same
        // column.
        ColumnSpacerSmall()
    }
}

/**
 * A given cardModifier replaces modifier entirely rather than being combined with it.
 */
@Composable
fun SwannCard(
    modifier: Modifier = Modifier,
    cardModifier: Modifier? = null,
    content: @Composable () -> Unit,
) {
    // The card takes the theme's background colour rather than the surface colour.
    Card(
        modifier = cardModifier ?: modifier,
        shape = RoundedCornerShape(roundedCornerSize),
        backgroundColor = MaterialTheme.colors.background,
        elevation = CardElevation,
        content = content,
    )
}

/** A card with a title above its content. */
@Composable
fun TitleCard(title: String, modifier: Modifier = Modifier, content: @Composable () -> Unit = {}) {
    // fillMaxWidth is added to the caller's modifier, so a title card always spans its parent's
    // width; the title and content sit inside paddingLarge.
    SwannCard(modifier.fillMaxWidth()) {
        Column(Modifier.padding(paddingLarge)) {
            Title(title)
            ColumnSpacerMedium()
            content()
        }
    }
}
// endregion Bars and cards

// region Full-screen states
@Composable
fun FullScreenLoading(text: String? = null, modifier: Modifier = Modifier, loadingMessage: String? = null) {
    // text wins over loadingMessage; when both are null, only the spinner shows, since
    // LoadingProgressTextVertical then skips the text.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingProgressTextVertical(text = text ?: loadingMessage)
    }
}

@Composable
fun FullScreenProgress() = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }

/**
 * Another name for FullScreenProgress.
 */
@Composable
fun Loader() = FullScreenProgress()

/**
 * A spinner sized iconLarge, centred in a full-width strip inset by paddingLarge, rather than
 * filling the screen.
 */
@Composable
fun MediumCenterProgress() = Box(Modifier.fillMaxWidth().padding(paddingLarge), contentAlignment = Alignment.Center) {
    CircularProgressIndicator(Modifier.size(iconLarge))
}

/** A message in the middle of the screen, and below it the caller's actions, if any. */
@Composable
fun FullScreenError(
    text: String? = null,
    error: String? = null,
    message: String? = null,
    errorMessage: String? = null,
    modifier: Modifier = Modifier,
    action: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier.fillMaxSize().padding(paddingLarge),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The first non-null of text, error, message and errorMessage is shown. With none, an
        // empty subtitle and the spacer below it still take their place.
        Subtitle(text ?: error ?: message ?: errorMessage ?: "", textAlign = TextAlign.Center)
        ColumnSpacerLarge()
        // Every slot given is drawn, in this order: action, actions, then content.
        action?.invoke()
        actions?.invoke()
        content()
    }
}

@Composable
fun FullScreenSuccess(text: String? = null, extraInfo: String? = null, title: String? = null) {
    Column(
        Modifier.fillMaxSize().padding(paddingLarge),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Material's Icons is spelled out in full because this file declares its own Icons object
        // with the same name.
        Icon(androidx.compose.material.icons.Icons.Filled.Check, null, Modifier.size(iconLarge), tint = MaterialTheme.colors.primary)
        ColumnSpacerLarge()
        Subtitle(text ?: title ?: "", textAlign = TextAlign.Center)
        // The spacer and centred body text appear whenever extraInfo is not null, even when it is
        // empty.
        extraInfo?.let { ColumnSpacerMedium(); Body2(it, textAlign = TextAlign.Center) }
    }
}

/** A small spinner with a message beside it. */
@Composable
fun LoadingProgressText(
    modifier: Modifier = Modifier,
    text: String? = null,
    message: String? = null,
    status: String? = null,
) {
    Row(modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        // A small spinner with a thin stroke, so it fits beside a line of body text.
        CircularProgressIndicator(Modifier.size(com.norrazo.ui.compose.iconSmall), strokeWidth = 2.dp)
        RowSpacerMedium()
        // text wins over message, and message over status; with none, the row shows the spinner
        // beside empty text.
        Body2(text ?: message ?: status ?: "")
    }
}

/** A spinner with a message below it. */
@Composable
fun LoadingProgressTextVertical(modifier: Modifier = Modifier, text: String? = null) {
    Column(modifier.padding(paddingMedium), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        // Both null and empty text skip the gap and the text, leaving only the spinner.
        if (!text.isNullOrEmpty()) {
            ColumnSpacerMedium()
            Body2(text, textAlign = TextAlign.Center)
        }
    }
}

/**
 * A full-width card holding the small spinner and its message.
 */
@Composable
fun CardLoadingText(text: String) = SwannCard(Modifier.fillMaxWidth()) { LoadingProgressText(text = text) }
// endregion Full-screen states

// region Controls
/** Icons drawn as composables, e.g. `Icons.WindowClose()` inside an IconButton. */
object Icons {
    /**
     * Shows the Material close icon with no content description, so it adds nothing for screen
     * readers.
     */
    @Composable
    fun WindowClose() = Icon(androidx.compose.material.icons.Icons.Filled.Close, contentDescription = null)
}

@Composable
fun SwannSwitch(
    checked: Boolean? = null,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isSwitch: Boolean? = null,
) {
    // checked wins over isSwitch, and with neither the switch shows off. Switch keeps no state of
    // its own: it reports taps through onCheckedChange, and the caller must pass the new value
    // back. Only the checked thumb colour differs from the defaults.
    Switch(
        checked = checked ?: isSwitch ?: false,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(checkedThumbColor = MaterialTheme.colors.primary),
    )
}

/**
 * Dots, one a page, with the current page's dot in the content colour. Pages count from 0; a
 * current page past the last one lights the last dot.
 */
@Composable
fun PageIndicator(
    currentPage: Int,
    numberOfPages: Int? = null,
    modifier: Modifier = Modifier,
    numberPages: Int? = null,
    color: Color = MaterialTheme.colors.primary,
    dotSize: Dp = 8.dp,
) {
    // numberOfPages wins over numberPages, and with neither no dots are drawn.
    val count = numberOfPages ?: numberPages ?: 0
    // Only the top is clamped. With count 3 and currentPage 5, current becomes 2 and the last dot
    // lights. A negative currentPage stays negative and lights no dot. With count 0, current is at
    // most -1, and repeat(0) draws nothing anyway.
    val current = currentPage.coerceAtMost(count - 1)
    // spacedBy(dotSize) makes each gap as wide as a dot, so 8.dp dots sit 8.dp apart.
    Row(modifier.padding(paddingLarge), horizontalArrangement = Arrangement.spacedBy(dotSize)) {
        // Every dot uses the same colour, the others at 30% alpha. Each dot also carries a
        // selected flag, so accessibility services can tell which page is current.
        repeat(count) { page ->
            Box(
                Modifier
                    .size(dotSize)
                    .background(if (page == current) color else color.copy(alpha = 0.3f), CircleShape)
                    .semantics { selected = page == current },
            )
        }
    }
}
// endregion Controls

/** One entry of a drop-down menu: its label and what choosing it does. */
class DropDownMenuItemPair(val title: String, val onClick: () -> Unit)

/** The hint under a settings switch, shown inside a card. */
@Composable
fun SettingsInformationSwitchHintContent(hint: String) = Body2(hint, Modifier.padding(paddingMedium))
