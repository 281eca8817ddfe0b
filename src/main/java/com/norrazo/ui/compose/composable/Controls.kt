/*
 * Controls for pairing and form screens, built on Material and on Basic.kt's shared composables: a
 * primary-coloured toolbar, tabs on a SwannCard, a button with an optional spinner, an error line
 * and a fading divider. Colours come from MaterialTheme, so the toolbar pairs onPrimary with
 * primary under either palette of NorraZoTheme. Each piece keeps no state of its own: selection,
 * progress and errors are passed in, and taps are reported back through callbacks.
 */
package com.norrazo.ui.compose.composable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textSmall

/** The primary-coloured header of a pairing screen: back button, device image, title, subtitle. */
@Composable
fun BlueToolbar(title: String, subTitle: String? = null, @DrawableRes icon: Int? = null, onBackClicked: () -> Unit) {
    // The column centres its children and adds paddingMedium below only, so the toolbar's top edge
    // meets whatever sits above it.
    Column(
        Modifier.fillMaxWidth().background(MaterialTheme.colors.primary).padding(bottom = paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Aligned to the start, while the column centres everything else.
        IconButton(onClick = onBackClicked, modifier = Modifier.align(Alignment.Start)) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = MaterialTheme.colors.onPrimary)
        }
        // The image and the subtitle are left out entirely when their values are null.
        icon?.let { Image(painterResource(it), contentDescription = null, modifier = Modifier.size(iconExtraLarge)) }
        Title(title, color = MaterialTheme.colors.onPrimary)
        subTitle?.let { Body2(it, color = MaterialTheme.colors.onPrimary) }
    }
}

/** Tabs on a card; a tap hands the tab's index to onTabSelected. */
@Composable
fun CardTabs(labels: List<String>, selectedIndex: Int, onTabSelected: (Int) -> Unit) = SwannCard(Modifier.fillMaxWidth()) {
    // TabRow only draws the indicator at selectedIndex, so a tab moves only when the caller passes
    // the new index back after onTabSelected. selectedIndex must be a valid index into labels,
    // since the default indicator looks up that tab's position.
    TabRow(selectedTabIndex = selectedIndex, backgroundColor = MaterialTheme.colors.background) {
        labels.forEachIndexed { index, label ->
            Tab(selected = index == selectedIndex, onClick = { onTabSelected(index) }, text = { Text(label) })
        }
    }
}

/** A button with its text and, while showProgress, a spinner on its right. */
@Composable
fun IconButtonRightProgress(@StringRes id: Int, showProgress: Boolean, primary: Boolean = true, onClick: () -> Unit) = Button(
    onClick = onClick,
    colors = if (primary) ButtonDefaults.buttonColors() else ButtonDefaults.outlinedButtonColors()
) {
    Text(stringResource(id))
    if (showProgress) {
        RowSpacerMedium()
        // The spinner takes onPrimary on a filled button and primary on an outlined one, so it
        // stands out from either background.
        CircularProgressIndicator(Modifier.size(iconSmall), color = if (primary) MaterialTheme.colors.onPrimary else MaterialTheme.colors.primary, strokeWidth = 2.dp)
    }
}

/** An error message in the error colour, as shown under a text field. */
@Composable
fun TextFieldError(text: String?) = Text(text ?: "", color = MaterialTheme.colors.error, fontSize = textSmall)

/** A thin divider that fades out towards both ends. */
@Composable
fun GradientDivider(modifier: Modifier = Modifier) = Box(
    modifier.fillMaxWidth().height(1.dp).background(
        Brush.horizontalGradient(listOf(Color.Transparent, MaterialTheme.colors.onSurface.copy(alpha = 0.3f), Color.Transparent))
    )
)
