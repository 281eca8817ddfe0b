/*
 * Stores subtitle text and styling and composes Subtitle with them on each invocation, handing on
 * a null textAlign as it is.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.swannshield.lib.ui.Subtitle

class SubtitleContent(
    private val subtitle: String,
    private val modifier: Modifier,
    private val style: TextStyle,
    private val color: Color,
    private val textAlign: TextAlign?
) : @Composable () -> Unit {
    /**
     * The text and modifier go positionally, while style, color and textAlign are passed by name.
     */
    @Composable
    override fun invoke() { Subtitle(subtitle, modifier, style = style, color = color, textAlign = textAlign) }
}
