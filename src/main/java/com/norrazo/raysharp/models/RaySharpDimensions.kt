package com.norrazo.raysharp.models

/**
 * The size in pixels at which a live view's recorder video is shown; 0 until it is laid out.
 */
data class RaySharpDimensions(val width: Int = 0, val height: Int = 0)
