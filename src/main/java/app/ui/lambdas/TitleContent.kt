/*
 * Holds title text, a modifier and styling, and composes Title with them whenever the lambda is
 * invoked.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.swannshield.lib.ui.Title

class TitleContent(
    private val text: String,
    private val modifier: Modifier,
    private val style: TextStyle,
    private val color: Color,
    private val fontWeight: FontWeight?,
    private val textAlign: TextAlign?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // fontWeight and textAlign are nullable and are forwarded unchanged, so a null value is
        // passed straight to Title.
        Title(text, modifier, style = style, color = color, fontWeight = fontWeight, textAlign = textAlign)
    }
}
