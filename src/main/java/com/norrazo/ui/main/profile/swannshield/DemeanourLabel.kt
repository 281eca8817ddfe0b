package com.norrazo.ui.main.profile.swannshield

/**
 * Resolves the display label of a [Demeanour] from its string resource.
 */
internal class DemeanourLabel(private val activity: ShieldActivity) : (Demeanour) -> String {
    override fun invoke(demeanour: Demeanour): String {
        // The label is read at call time, so it follows the activity's current locale.
        return activity.resources.getString(demeanour.resource)
    }
}
