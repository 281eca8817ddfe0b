/*
 * Lists the three preset operations: call, set and clear.
 */
package com.norrazo.raysharp

enum class PTZControlPresetOperation {
    CALL, SET, CLEAR
}
