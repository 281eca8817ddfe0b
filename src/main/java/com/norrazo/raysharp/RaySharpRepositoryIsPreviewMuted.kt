/*
 * Each call yields a new empty map keyed by Long ids.
 */
package com.norrazo.raysharp

private object RaySharpRepositoryIsPreviewMuted :
    Function0<MutableMap<Long, Boolean>> by {
        mutableMapOf()
    }
