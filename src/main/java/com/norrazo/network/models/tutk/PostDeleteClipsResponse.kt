/*
 * Carries the nullable result and reason strings of a delete-clips reply.
 */
package com.norrazo.network.models.tutk

data class PostDeleteClipsResponse(val result:String?,val reason:String?)
