// Stand-in for SpinKit's Sprite (com.github.ybq:Android-SpinKit, not served): a plain shape
// drawable that a SpinKitView shows as its indeterminate drawable.
package com.github.ybq.android.spinkit.sprite

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape

/**
 * Static shape; SpinKit's Sprite animates.
 */
open class Sprite(shape: Shape) : ShapeDrawable(shape)
