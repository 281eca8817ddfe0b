/*
 * Lists the four directions of a normal PTZ control operation.
 */
package com.norrazo.raysharp

enum class PTZControlNormalOperation {
    UP, DOWN, LEFT, RIGHT
}
