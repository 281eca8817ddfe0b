/*
 * Each call returns a new empty map from string keys to Handlers.
 */
package com.norrazo.raysharp

import android.os.Handler

private object RaySharpRepositoryThumbnailHandlerMap :
    Function0<MutableMap<String, Handler>> by {
        mutableMapOf()
    }
