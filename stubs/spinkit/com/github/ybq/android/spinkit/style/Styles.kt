// Stand-in for SpinKit's sprite styles (com.github.ybq:Android-SpinKit, not served): the styles
// the app names, each a plain shape.
package com.github.ybq.android.spinkit.style

import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import com.github.ybq.android.spinkit.sprite.Sprite

/**
 * One static shape each; SpinKit's styles animate.
 */
class FadingCircle : Sprite(OvalShape())

class Pulse : Sprite(OvalShape())

class Wave : Sprite(RectShape())
