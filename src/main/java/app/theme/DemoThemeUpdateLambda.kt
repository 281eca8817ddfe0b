/*
 * Holds theme settings and content so that invoking the object draws SwannShieldDemoTheme around
 * that content.
 */
package app.theme

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.theme.SwannShieldDemoTheme

internal class DemoThemeUpdateLambda(
  private val darkTheme: Boolean,
  private val dynamicColor: Boolean,
  private val `$content`: @Composable () -> Unit,
  private val `$changed`: Int,
  private val `$default`: Int,
) {
  @Composable
  operator fun invoke() {
    // Only darkTheme, dynamicColor and content reach the theme call.
    SwannShieldDemoTheme(darkTheme, dynamicColor, `$content`)
  }
}
