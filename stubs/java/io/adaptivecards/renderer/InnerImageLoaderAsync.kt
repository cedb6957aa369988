// Stands for the Adaptive Cards SDK renderer's image loader task (io.adaptivecards.renderer.InnerImageLoaderAsync).
package io.adaptivecards.renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.view.View
import app.resources.IconResource
import java.net.URL

/** Loads an image from its URL off the main thread, filters it and hands it on. */
@Suppress("DEPRECATION")
abstract class InnerImageLoaderAsync(private val view: View?, private val url: String?, private val imageSize: Int) :
    AsyncTask<String?, Void?, IconResource?>() {

    /** Reads the image at url, scaled down to imageSize pixels wide when that is positive; null when it cannot be read. */
    protected fun loadImage(url: String?, context: Context): IconResource? {
        val bitmap = try {
            URL(url ?: return null).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return null
        val sized = if (imageSize > 0 && bitmap.width > imageSize)
            Bitmap.createScaledBitmap(bitmap, imageSize, bitmap.height * imageSize / bitmap.width, true) else bitmap
        return IconResource(styleBitmap(sized))
    }

    protected open fun styleBitmap(bitmap: Bitmap?): Bitmap? = bitmap

    protected abstract fun renderBitmap(bitmap: Bitmap)

    override fun onPostExecute(icon: IconResource?) {
        icon?.bitmap?.let { renderBitmap(it) }
    }
}
