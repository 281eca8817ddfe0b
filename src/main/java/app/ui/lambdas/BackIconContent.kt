/*
 * Singleton composable that draws the back drawable as an Icon.
 */
package app.ui.lambdas

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.swannshield.lib.R

object BackIconContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null contentDescription gives the icon no accessibility label of its own.
        Icon(painterResource(id = R.drawable.ic_back), contentDescription = null)
    }
}
