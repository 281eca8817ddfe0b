/*
 * Returns the ratio stored under the device and channel key given at construction, or null when it
 * is absent.
 */
package com.norrazo.ui.main.live

internal class XmChannelAspectRatioLookup(private val key: Pair<String, Int?>) :
    (Map<Pair<String, Int?>, String>) -> String? {
    override fun invoke(ratios: Map<Pair<String, Int?>, String>): String? {
        return ratios[key]
    }
}
