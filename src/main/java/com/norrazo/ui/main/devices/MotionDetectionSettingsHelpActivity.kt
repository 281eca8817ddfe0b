/*
 * Builds a scrolling motion-detection help screen in Compose and shows it in an activity.
 * MotionDetectionSettingsHelpContent stacks a header image and two bullet lists whose text comes
 * from string resources. BulletList draws an optional header through a caller-supplied composable,
 * then one BulletListItem row per line. The activity puts this content under an AppBar and passes
 * Subtitle as the header renderer.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.Subtitle

/**
 * The default headerComposable draws nothing, but both headers are non-null strings, so the small
 * spacer after each header still appears.
 */
@Composable
fun MotionDetectionSettingsHelpContent(
    headerComposable: @Composable ColumnScope.(text: String) -> Unit = {},
    bulletPointCharacter: Char? = '●'
) {
    val scrollState = rememberScrollState()

    // Padding comes before verticalScroll, so the horizontal inset sits outside the scrolling area
    // rather than scrolling with the content.
    Column(
        modifier = Modifier
            .padding(horizontal = paddingLarge)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ColumnSpacerSmall()

        // A null contentDescription makes the image decorative for accessibility. FillBounds
        // stretches it to the full width at its wrapped height, so its aspect ratio is not kept.
        Image(
            painter = painterResource(id = R.drawable.ic_motion_detection_header),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillBounds
        )

        ColumnSpacerMedium()

        // The order of the resource ids is the order the bullets appear on screen.
        BulletList(
            header = stringResource(id = R.string.motion_detection_readme_header_1),
            headerComposable = headerComposable,
            lines = listOf(
                R.string.motion_detection_readme_body_1,
                R.string.motion_detection_readme_body_2,
                R.string.motion_detection_readme_body_3,
                R.string.motion_detection_readme_body_4
            ).map { stringResource(it) },
            bulletPointCharacter = bulletPointCharacter
        )

        ColumnSpacerMedium()

        BulletList(
            header = stringResource(id = R.string.motion_detection_readme_header_2),
            headerComposable = headerComposable,
            lines = listOf(
                R.string.motion_detection_readme_body_5,
                R.string.motion_detection_readme_body_6
            ).map { stringResource(it) },
            bulletPointCharacter = bulletPointCharacter
        )
    }
}
/**
 * When header is null, neither the header composable nor its spacer is drawn.
 */
@Composable
private fun BulletList(
    header: String? = null,
    headerComposable: @Composable ColumnScope.(text: String) -> Unit,
    lines: List<String>,
    bulletPointCharacter: Char? = '●'
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        header?.let {
            headerComposable(header)
            ColumnSpacerSmall()
        }
        // An empty list leaves only the header, if there is one.
        lines.forEach { BulletListItem(it, bulletPointCharacter) }
    }
}
@Composable
private fun BulletListItem(
    line: String,
    bulletPointCharacter: Char?
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With '●' the prefix is "\t●\t\t". With null the bullet is dropped and the text starts at
        // the row's left edge.
        bulletPointCharacter?.let { Body("\t$it\t\t") }
        Body(line)
    }
}

/**
 * The motion detection help screen that DetectionSettingsActivity opens: a toolbar that goes back
 * over the help content.
 */
class MotionDetectionSettingsHelpActivity : BaseComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                Column {
                    // The navigate action finishes the activity, which returns to whatever screen
                    // is beneath it in the back stack.
                    AppBar(title = stringResource(R.string.devices_system_title_motion_detection), navigate = { finish() })
                    // Subtitle is the header renderer, so the section headers appear here and not
                    // with the default no-op.
                    MotionDetectionSettingsHelpContent(headerComposable = { Subtitle(it) })
                }
            }
        }
    }
}
