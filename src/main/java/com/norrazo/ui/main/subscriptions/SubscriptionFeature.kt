/*
 * Groups an icon resource id with optional title, description and note strings.
 */
package com.norrazo.ui.main.subscriptions

data class SubscriptionFeature(
        val iconResource: Int,
        val titleResource: String?,
        val descriptionResource: String?,
        val noteResource: String?
)
