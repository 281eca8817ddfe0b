/*
 * Provides shared Compose building blocks: app bars, text badges, fixed-size spacers, animated
 * show and hide wrappers, a page-dot indicator, title and subtitle text, and a card. Badge
 * measures its text before layout, sizes a coloured box to whichever is larger of a minimum size
 * and the measured text, and then draws that same measured text on a canvas centred in the box.
 * BlueBadge resolves a string resource and passes it to Badge. SwannAppBar stacks AppBar above a
 * small spacer. PageIndicator draws one dim dot per page and slides a single highlighted dot over
 * them by a pixel offset.
 */
package com.norrazo.swannshield.lib.ui

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norrazo.swannshield.lib.R
import timber.log.Timber

// region AppBar
@Composable
fun AppBar(
    title: String,
    modifier: Modifier = Modifier,
    actions: @Composable (RowScope.() -> Unit) = {},
    showBack: Boolean = true,
    onBack: () -> Unit,
) {
    // The back icon is shown only when showBack is true, and the bar background comes from the
    // Material 2 theme colours, while the other composables here read the Material 3 theme.
    TopAppBar(
        title = { Text(text = title) },
        modifier = Modifier,
        navigationIcon = {
            if (showBack) {
                // Tapping the icon calls onBack. AppBar itself does nothing else on back.
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        actions = actions,
        backgroundColor = androidx.compose.material.MaterialTheme.colors.background,
    )
}
// endregion AppBar

// region Badge
@Composable
fun Badge(
    text: String,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp,
    startPadding: Dp = paddingMedium,
    topPadding: Dp = paddingSmall,
    color: Color = colorResource(R.color.light_blue),
    minWidth: Dp = 45.dp,
    minHeight: Dp = 23.dp,
) {
    // The measurer is remembered, but measure runs on every composition. The one layout result is
    // used both to size the box and to draw, so the font settings here control both. The
    // transparent colour does not show, because drawText below passes White.
    val textMeasurer = rememberTextMeasurer()
    val textLayoutResult = textMeasurer.measure(
        text = text,
        style = TextStyle(
            color = Color.Transparent,
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 1.25.sp,
            lineHeight = 16.sp,
        ),
    )
    val density = LocalDensity.current
    // Each side is compared in whole pixels, and the larger value is converted back to dp. For
    // example, at density 2 a 45dp minimum is 90px: text 70px wide gives 45dp, while text 120px
    // wide gives 60dp.
    val width = with(density) {
        maxOf(minWidth.roundToPx(), textLayoutResult.size.width).toDp()
    }
    val height = with(density) {
        maxOf(minHeight.roundToPx(), textLayoutResult.size.height).toDp()
    }
    // The background is drawn before width and height, so it fills the whole sized box. Padding
    // comes last and only shrinks the content area inside that box, so it never makes the badge
    // bigger. Because the padding is even on both sides, the centre stays in the same place.
    Box(
        modifier = modifier
            .background(
                color = color,
                shape = RoundedCornerShape(cornerRadius),
            )
            .width(width)
            .height(height)
            .padding(horizontal = startPadding, vertical = topPadding),
        contentAlignment = Alignment.Center,
    ) {
        // contentAlignment puts this canvas's origin at the centre of the box. Offsetting by half
        // the measured size, for example 70x16px text drawn from (-35, -8), centres the text on
        // that point.
        Canvas(
            modifier = Modifier,
        ) {
            // The canvas has no size of its own, so the text is drawn around its centre
            drawText(
                textLayoutResult = textLayoutResult,
                color = Color.White,
                topLeft = Offset(
                    x = -textLayoutResult.size.width / 2f,
                    y = -textLayoutResult.size.height / 2f,
                ),
            )
        }
    }
}

/**
 * Delegates to Badge with a string resource, and its default minimum width is 60dp instead of
 * Badge's 45dp.
 */
@Composable
fun BlueBadge(
    @StringRes labelRes: Int,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp,
    startPadding: Dp = paddingMedium,
    topPadding: Dp = paddingSmall,
    minWidth: Dp = 60.dp,
    minHeight: Dp = 23.dp,
) {
    // Logs the minimum sizes and corner radius converted to pixels at the current density. This
    // runs on every composition.
    with(LocalDensity.current) {
        Timber.d("width: ${minWidth.roundToPx()}, height: ${minHeight.roundToPx()}, cornerRadius: ${cornerRadius.roundToPx()}")
    }
    // The colour passed here is the same resource that Badge uses by default.
    Badge(
        text = stringResource(labelRes),
        modifier = modifier,
        cornerRadius = cornerRadius,
        startPadding = startPadding,
        topPadding = topPadding,
        color = colorResource(R.color.light_blue),
        minWidth = minWidth,
        minHeight = minHeight,
    )
}
// endregion Badge

// region Spacers
@Composable
fun ColumnSpacerExtraLarge() {
    // Column spacers set only a height, so they add vertical space and take no width.
    Spacer(Modifier.height(paddingExtraLarge))
}

@Composable
fun ColumnSpacerExtraSmall() {
    Spacer(Modifier.height(paddingExtraSmall))
}

@Composable
fun ColumnSpacerHeader() {
    // Uses headerSize rather than one of the padding steps.
    Spacer(Modifier.height(headerSize))
}

@Composable
fun ColumnSpacerLarge() {
    Spacer(Modifier.height(paddingLarge))
}

@Composable
fun ColumnSpacerMedium() {
    Spacer(Modifier.height(paddingMedium))
}

@Composable
fun ColumnSpacerSmall() {
    Spacer(Modifier.height(paddingSmall))
}

@Composable
fun RowSpacerExtraLarge() {
    // Row spacers set only a width, so they add horizontal space and take no height.
    Spacer(Modifier.width(paddingExtraLarge))
}

@Composable
fun RowSpacerLarge() {
    Spacer(Modifier.width(paddingLarge))
}

@Composable
fun RowSpacerMedium() {
    Spacer(Modifier.width(paddingMedium))
}

@Composable
fun RowSpacerSmall() {
    Spacer(Modifier.width(paddingSmall))
}
// endregion Spacers

// region Animated Visibilities
@Composable
fun ExpandAnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The enter and exit transitions are combined with +, so the size animation and the fade run
    // together. The content is composed only while it is visible or still animating out.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
        content = { content() },
    )
}

@Composable
fun FadeAnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Only opacity is animated here, so the content's layout space appears and disappears all at
    // once instead of growing or shrinking.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
        content = { content() },
    )
}
// endregion Animated Visibilities

// region PageIndicator
@Composable
fun ColumnScope.PageIndicator(
    currentPage: Int,
    lastPage: Int,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    disabledColor: Color = color.copy(alpha = ContentAlpha.disabled),
    dotWidth: Dp = 8.dp,
    dotHeight: Dp = dotWidth,
    spacing: Dp = dotWidth,
    shape: Shape = CircleShape,
) {
    val density = LocalDensity.current
    // Dot width and spacing are rounded to whole pixels because the offset lambda below needs an
    // IntOffset.
    val dotWidthPx = with(density) { dotWidth.roundToPx() }
    val spacingPx = with(density) { spacing.roundToPx() }

    // Aligned to the centre of the enclosing Column. CenterStart places the highlighted dot over
    // the row's left edge, and the offset then moves it across.
    Box(
        modifier = modifier
            .padding(16.dp)
            .align(Alignment.CenterHorizontally),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Background row of indicators
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // lastPage is an index, so lastPage + 1 dots are drawn. A negative lastPage draws
            // none.
            repeat(lastPage + 1) {
                Box(
                    modifier = Modifier
                        .size(dotWidth, dotHeight)
                        .background(disabledColor, shape),
                )
            }
        }

        // Highlighted indicator for the current page
        Box(
            modifier = Modifier
                .offset(
                    offset = remember(currentPage, lastPage, spacingPx, dotWidthPx) {
                        {
                            // Each page moves the highlight one dot width plus one gap to the
                            // right. With 8dp dots, 8dp spacing and density 2, each step is 32px,
                            // so page 2 lands at x = 64px, over the third dot. Pages past lastPage
                            // stay on the last dot. The lambda is rebuilt only when one of its
                            // keys changes.
                            IntOffset(
                                x = (spacingPx + dotWidthPx) * currentPage.coerceAtMost(lastPage),
                                y = 0,
                            )
                        }
                    },
                )
                .size(dotWidth, dotHeight)
                .background(color, shape),
        )
    }
}
// endregion PageIndicator

// region Subtitle
@Composable
fun Subtitle(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.headlineSmall,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
) {
    // Color.Unspecified and a null textAlign let Text fall back to the style's colour and
    // alignment.
    Text(
        modifier = modifier,
        text = text,
        color = color,
        style = style,
        textAlign = textAlign,
    )
}
// endregion Subtitle

// region SwannAppBar
@Composable
fun SwannAppBar(
    title: String,
    actions: @Composable (RowScope.() -> Unit) = {},
    showBack: Boolean = true,
    onBack: () -> Unit,
) {
    // Places the bar at the top left with a small gap below it. AppBar gets its default modifier
    // here.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppBar(
            title = title,
            actions = actions,
            showBack = showBack,
            onBack = onBack,
        )
        ColumnSpacerSmall()
    }
}
// endregion SwannAppBar

// region SwannCard
@Composable
fun SwannCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Only the container colour is changed, to the theme background; every other card colour keeps
    // its default.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background,
        ),
    ) {
        // Card lays out its content in a column, so anything content emits is stacked vertically.
        content()
    }
}
// endregion SwannCard

// region Title
@Composable
fun Title(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) {
    // A non-null fontWeight overrides the weight set in style; null keeps the style's weight.
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = fontWeight,
        style = style,
        textAlign = textAlign,
    )
}
// endregion Title
