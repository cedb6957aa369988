/*
 * Glide bitmap transformation that rounds corners by a fixed pixel radius. The radius feeds the
 * disk cache key, equals and hashCode, so Glide reuses a stored result only for the same radius.
 */
package transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds the image's corners with the given radius in pixels. */
class CornerRadiusTransformation(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // With the radius in the key, images rounded by 8 and by 16 pixels are cached apart.
        messageDigest.update("transformations.CornerRadiusTransformation$radius".toByteArray())
    }

    /**
     * Equality matches the cache key: same radius, same result.
     */
    override fun equals(other: Any?) = other is CornerRadiusTransformation && other.radius == radius

    override fun hashCode() = 31 * radius + 17
}
