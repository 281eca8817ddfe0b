/*
 * Captures settings row arguments and forwards them to SettingsInformation when composed, passing
 * nullable values through unchanged.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.norrazo.swannshield.lib.ui.SettingsInformation

class SettingsInformationContent(
    private val iconResId: Int?,
    private val title: String,
    private val trailing: @Composable RowScope.() -> Unit,
    private val subtitle: String?,
    private val enabled: Boolean,
    private val checked: Boolean,
    private val imageVector: ImageVector?,
    private val showIcon: Boolean,
    private val badgeCount: Int?,
    private val hasBadge: Boolean,
    private val label: String?,
    private val onClick: (() -> Unit)?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Names differ from SettingsInformation's: enabled feeds showProgress, checked feeds
        // useImageIcon, showIcon feeds extraFlag, hasBadge feeds showInfoIcon and label feeds
        // caption.
        SettingsInformation(iconResId, title, trailing, subtitle = subtitle, showProgress = enabled,
            useImageIcon = checked, trailing = imageVector, extraFlag = showIcon, badgeCount = badgeCount,
            showInfoIcon = hasBadge, caption = label, onClick = onClick)
    }
}
