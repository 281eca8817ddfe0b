/*
 * Declares four display shapes: full screen and three fixed ratios.
 */
package com.norrazo.ui.main.live

enum class AspectRatio {
    FULL_SCREEN, ASPECT_4_3, ASPECT_16_9, ASPECT_1_1
}
