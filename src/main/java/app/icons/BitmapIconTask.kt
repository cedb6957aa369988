/*
 * Loads an image in the background while holding the context only weakly. When the context is
 * still alive, it applies a filter chosen by the render id to the bitmap. The resulting bitmap is
 * handed to a callback wrapped in a BitmapDrawable.
 */
package app.icons

import app.resources.IconResource
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import io.adaptivecards.renderer.InnerImageLoaderAsync
import io.adaptivecards.renderer.Util
import java.lang.ref.WeakReference

/**
 * Loads a bitmap in the background and hands it to the callback as a drawable.
 */
class BitmapIconTask(
    url: String?,
    context: Context,
    imageSize: Int,
    private val renderId: Long,
    private val bitmapSuccessHandler: (BitmapDrawable) -> Unit
) : InnerImageLoaderAsync(null, url, imageSize) {
    /**
     * Held weakly so a pending load does not keep the context alive; every use checks for null.
     */
    private val contextRef: WeakReference<Context?>

    init {
        contextRef = WeakReference(context)
    }

    override fun doInBackground(vararg urls: String?): IconResource? {
        return loadBitmap(*urls)
    }

    override fun renderBitmap(bitmap: Bitmap) {
        bitmapSuccessHandler(BitmapDrawable(null, bitmap))
    }

    override fun styleBitmap(bitmap: Bitmap?): Bitmap? {
        val context = contextRef.get()
        if (context != null) {
            // The filter is built per renderId; without a context the bitmap is returned
            // unfiltered.
            return Util.applyFilter(Util.createFilter(context, renderId), bitmap)
        }
        return bitmap
    }

    /**
     * Returns null when no url is given or the context has been collected; otherwise only the
     * first url is loaded through the inherited loadImage.
     */
    protected fun loadBitmap(vararg urls: String?): IconResource? {
        val context = contextRef.get()

        if (urls.size == 0 || context == null) {
            // Nothing to fetch or no context left
            return null
        }
        return loadImage(urls[0], context)
    }
}
