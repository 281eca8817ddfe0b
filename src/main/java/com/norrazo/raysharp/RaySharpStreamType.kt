/*
 * Lists three stream kinds; each ordinal follows declaration order, starting with MAIN_STREAM.
 */
package com.norrazo.raysharp

enum class RaySharpStreamType {
    MAIN_STREAM, SUB_STREAM, MOBILE_STREAM
}
