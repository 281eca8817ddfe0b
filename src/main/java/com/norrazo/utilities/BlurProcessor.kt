package com.norrazo.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.Type
import android.view.View

/**
 * Class to provide Blur Functionality
 *
 * @param context application context for scripting allocation
 */
class BlurProcessor(val context: Context) {

    private val IS_BLUR_SUPPORTED = true
    private val MAX_RADIUS = 25
    /**
     * One RenderScript context per instance, created eagerly in the constructor and never
     * destroyed here.
     */
    private var rs = RenderScript.create(context)

    /**
     * Blur supplied bitmap with respect to supplied blur radius
     *
     * @return A blurred bitmap
     */
    fun blur(
        bitmap: Bitmap,
        radius: Float,
        repeat: Int
    ): Bitmap? {

        if(IS_BLUR_SUPPORTED) {
            var radius = radius
            // ScriptIntrinsicBlur accepts radii only up to 25, so larger requests are clamped,
            // e.g. 40f becomes 25f.
            if (radius > MAX_RADIUS) radius = MAX_RADIUS.toFloat()

            val width = bitmap.width
            val height = bitmap.height

            val scaledWidth = width
            val scaledHeight = height

            //define input / output bitmap
            val scaledbitmap = bitmap
            // No copy is made: the blur is written back into the caller's bitmap, so it must be
            // mutable and the original pixels are lost.
            val outBitmap = bitmap

            //create RS
            val mRS = rs

            //create type, allocations provide access memory
            val tmpType: Type =
                Type.Builder(mRS, Element.RGBA_8888(mRS)).setX(scaledWidth).setY(scaledHeight)
                    .setMipmaps(false).create()

            //separate allocations serve as the input and the output buffer
            val mAllocation = Allocation.createTyped(mRS, tmpType)
            val mOutAllocation = Allocation.createTyped(mRS, tmpType)

            //create blur script
            val mBlurScript = ScriptIntrinsicBlur.create(mRS, Element.U8_4(mRS))

            //blur radius, 0 < radius <= 25
            if (mBlurScript != null) mBlurScript.setRadius(radius)
            if (mAllocation != null) mAllocation.copyFrom(scaledbitmap)


            //input
            if (mBlurScript != null) {
                // The output of each pass is copied back into the input, so each pass blurs the
                // result of the previous one.
                mBlurScript.setInput(mAllocation)
            }

            //run the blur script
            if (mBlurScript != null) mBlurScript.forEach(mOutAllocation)

            //set additional iteration to make the blur more noticeable
            var i = 0
            // Total passes are repeat + 1; repeat 0 still blurs once, and a negative value adds no
            // passes.
            while (i < repeat) {
                if (mAllocation != null) mAllocation.copy2DRangeFrom(0, 0, scaledWidth, scaledHeight, mOutAllocation, 0, 0)
                if (mBlurScript != null) mBlurScript.forEach(mOutAllocation)
                i++
            }

            //copy to bitmap
            if (mOutAllocation != null) mOutAllocation.copyTo(outBitmap)

            //cleanup!
            if (mAllocation != null) {
                // Allocations and script are created per call and released here; only the
                // RenderScript context outlives the call.
                mAllocation.destroy()
            }
            if (mOutAllocation != null) {
                mOutAllocation.destroy()
            }
            if (mBlurScript != null) {
                mBlurScript.destroy()
            }

            return outBitmap
        } else {
            return null
        }

    }

    companion object {
        fun getBitmapFromView(view: View): Bitmap? {
            // A view that has not been laid out has zero size and Bitmap.createBitmap would throw,
            // so null is returned instead.
            if (view.width != 0 && view.height != 0) {
                val returnedBitmap = Bitmap.createBitmap(
                    view.width,
                    view.height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(returnedBitmap)
                // Re-applies the current bounds so draw() uses them before the view is rendered
                // into the bitmap.
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)

                return returnedBitmap
            }
            return null
        }
    }
}
