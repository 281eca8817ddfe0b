package com.norrazo.raysharp.models

/**
 * A recorder stream's frame size in pixels; 0 while unknown.
 */
data class RaySharpDimensions(
    var width: Int = 0,
    var height: Int = 0
)
