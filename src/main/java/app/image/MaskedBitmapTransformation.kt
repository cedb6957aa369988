/*
 * Glide transformation that crops the source to the centre at the output size with ThumbnailUtils
 * and draws it onto a new ARGB_8888 bitmap. It then draws the mask over it with DST_IN, so each
 * source pixel keeps only as much alpha as the mask has there.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import androidx.core.graphics.drawable.toBitmap
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

// Scales the source to the target size and keeps only the pixels covered by the mask drawable.
class MaskedBitmapTransformation(private var maskDrawable: Drawable? = null) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // A mask is required here; if it is null, !! throws before any bitmap is allocated.
        val maskDrawable = maskDrawable!!
        // The mask is rasterized at exactly outWidth by outHeight, which fixes the size of the
        // result bitmap below.
        val maskBitmap =
            maskDrawable.toBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val bitmapWithMask = Bitmap.createBitmap(
            maskBitmap.width,
            maskBitmap.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmapWithMask)
        val scaledBitmap = ThumbnailUtils.extractThumbnail(toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint)
        // The source drawn first is the destination; DST_IN keeps destination colour scaled by the
        // mask's alpha, so fully transparent mask areas end up transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint)

        return bitmapWithMask
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
