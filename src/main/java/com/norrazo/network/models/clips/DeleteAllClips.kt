package com.norrazo.network.models.clips

/**
 * Property names match the JSON keys directly, which is why they are capitalised.
 */
data class DeleteAllClips(
    val AllClipsDeleted: Boolean?,
    val Error: Error?,
    val Status: Boolean?
)
