package com.norrazo.utilities

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.roundToInt

/**
 * Scales an image then crops it around the center, giving the effect of a scaled image by retaining
 * the size.
 */
class ScaleAndRetainSize(
    private val scaleX: Float,
    private val scaleY: Float
) : BitmapTransformation() {

    companion object {
        private const val ID = "com.swann.SCALE_IMAGE_AND_RETAIN_SIZE"
        private val ID_BYTES = ID.toByteArray(charset("UTF-8"))
    }

    /**
     * Example: a 100x100 image with scale 1.5 becomes 150x150, then the central 100x100 is cut out
     * at offset 25,25.
     */
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        // Do nothing if there is no scale
        if (scaleX == 1f && scaleY == 1f) {
            // Returns the input unchanged, with no copy and no pool use.
            return toTransform
        }

        // Scale to the new size
        val width = (toTransform.width * scaleX).roundToInt()
        // Assumes both scales are at least 1; a smaller image would give negative crop offsets.
        val height = (toTransform.height * scaleY).roundToInt()
        val scaled = Bitmap.createScaledBitmap(toTransform, width, height, true)

        // Center crop the original size now
        return Bitmap.createBitmap(scaled,
            (width - toTransform.width) / 2,
            (height - toTransform.height) / 2,
            toTransform.width, toTransform.height)
    }

    /**
     * All instances share this hash whatever the scale, while equals compares
     * the scales.
     */
    override fun hashCode(): Int {
        return ID.hashCode()
    }

    /**
     * The ID and both scales are written to the cache key, so each scale has its own cached result.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(8).putFloat(scaleX).putFloat(scaleY).array())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScaleAndRetainSize

        if (scaleX != other.scaleX) return false
        return scaleY == other.scaleY
    }
}
