/*
 * Builds a scrollable help slide that stacks a cropped banner image, a title, a body and a
 * full-width button in one column. There are two entry points: the overload that takes a string
 * resource wraps that text in a Text and passes it to the overload that takes a composable body,
 * so both share one layout. HowItWorks emits four icon-and-text rows and can serve as that body
 * slot. A preview shows the string-resource overload with a no-op click.
 */
package com.norrazo.ui.main.modes.help

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.norrazo.R
import com.norrazo.ui.compose.headerSize
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ImageText
import com.norrazo.ui.compose.composable.Title

/**
 * Resolves bodyResource with stringResource and wraps it in a Text, then delegates to the slot
 * overload. Any change to the layout only has to be made there.
 */
@Composable
fun ModesReadMoreSlide(
    @DrawableRes bannerImageResource: Int,
    @StringRes titleResource: Int,
    @StringRes bodyResource: Int,
    @StringRes buttonText: Int,
    onButtonClick: () -> Unit
) {
    ModesReadMoreSlide(
        bannerImageResource = bannerImageResource,
        titleResource = titleResource,
        body = { Text(text = stringResource(bodyResource)) },
        buttonText = buttonText,
        onButtonClick = onButtonClick
    )
}

/**
 * The body lambda is rendered between the title and the button, so callers can supply richer
 * content than a single string.
 */
@Composable
fun ModesReadMoreSlide(
    @DrawableRes bannerImageResource: Int,
    @StringRes titleResource: Int,
    body: @Composable () -> Unit,
    @StringRes buttonText: Int,
    onButtonClick: () -> Unit
) {
    // The outer column fills the available space and scrolls vertically, so a long body stays
    // reachable. rememberScrollState keeps the scroll position across recompositions.
    Column(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())) {
        Column(modifier = Modifier
            .padding(paddingMedium)
            .wrapContentSize()) {
            // The banner is twice headerSize tall and cropped to fill its bounds, then clipped to
            // rounded corners. With a null contentDescription, accessibility services treat it as
            // decorative.
            Image(
                painter = painterResource(bannerImageResource),
                contentDescription = null,
                modifier = Modifier
                    .height(headerSize * 2)
                    .clip(RoundedCornerShape(roundedCornerSize)),
                contentScale = ContentScale.Crop
            )
            // A medium gap separates the banner from the title, and a large gap separates the
            // title from the body.
            ColumnSpacerMedium()
            Title(stringResource(titleResource))
            ColumnSpacerLarge()
            body()
        }
        Spacer(modifier = Modifier.weight(1f, fill = true))
        // The button sits outside the padded inner column and applies its own paddingMedium, and
        // it spans the full width.
        Button(
            onClick = onButtonClick,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(paddingMedium)
        ) {
            Text(text = stringResource(buttonText))
        }
    }
}

@Preview
@Composable
fun PreviewReadMoreSlide() {
    // The trailing empty lambda fills onButtonClick.
    ModesReadMoreSlide(
        bannerImageResource = R.drawable.modes_night,
        titleResource = R.string.modes_night,
        bodyResource = R.string.mfa_explanation,
        buttonText = R.string.common_next
    ) {}
}

/**
 * These rows are emitted straight into the caller's layout scope. When passed as body, they stack
 * inside the inner column.
 */
@Composable
fun HowItWorks() {
    ImageText(
        R.drawable.ic_home_highlighted,
        null,
        stringResource(R.string.modes_read_more_how_1),
        false,
        Modifier.padding(vertical = paddingLarge)
    )
    ImageText(
        R.drawable.ic_info,
        null,
        stringResource(R.string.modes_read_more_how_2),
        false,
        Modifier.padding(vertical = paddingLarge)
    )
    ImageText(
        R.drawable.ic_settings,
        null,
        stringResource(R.string.modes_read_more_how_3),
        false,
        Modifier.padding(vertical = paddingLarge)
    )
    // The last row uses paddingMedium for its vertical padding, while the three rows above it use
    // paddingLarge.
    ImageText(
        R.drawable.ic_notification_mode,
        null,
        stringResource(R.string.modes_read_more_how_4),
        false,
        Modifier.padding(vertical = paddingMedium)
    )
}
