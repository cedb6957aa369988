/*
 * Resolves an icon name through CardIcons on a background thread and falls back to the default
 * icon when that fails. On the main thread it sets the result on a weakly held ImageView. The view
 * is mirrored for right-to-left host configs when CardIcons says so. The started flag becomes true
 * when the fallback runs and is passed on to buildIconResult.
 */
package app.icons

import app.resources.IconResource
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import io.adaptivecards.renderer.Util
import java.lang.ref.WeakReference

/**
 * Loads an icon in the background and sets it on the given view.
 */
open class IconLoadTask(
    val renderedCard: ActionContext,
    private val renderId: Long,
    private val iconColor: String,
    private var started: Boolean,
    view: View
) :
    AsyncTask<String, Void?, IconResource?>() {
    val viewRef: WeakReference<View>

    init {
        viewRef = WeakReference(view)
    }

    private fun loadDefaultIcon(): IconResource? {
        started = true
        return CardIcons.loadIcon(Util.getDefaultIconName()!!)
    }

    protected open fun loadIcon(vararg urls: String): IconResource? {
        // Nothing to fetch
        if (urls.size == 0) {
            return null
        }

        var icon = CardIcons.loadIcon(urls[0])

        if (icon == null) {
            // If this fails to fetch, fall back to the default icon
            icon = loadDefaultIcon()
        }

        return icon
    }

    override fun doInBackground(vararg urls: String): IconResource? {
        return loadIcon(*urls)
    }

    override fun onPostExecute(icon: IconResource?) {
        applyIcon(icon)
    }

    protected open fun applyIcon(icon: IconResource?) {
        val view = viewRef.get()
        val context = view?.context
        // The context is null once the view has been collected, and buildIconResult receives it
        // that way.
        val iconResult = CardIcons.buildIconResult(icon, context, iconColor, renderId, started)
        setIconDrawable(iconResult.drawable, iconResult.mirrored)
    }

    open fun setIconDrawable(drawable: Drawable?, mirrored: Boolean) {
        val view = viewRef.get()
        // Views that are not ImageView are left unchanged.
        if (view is ImageView) {
            val imageView = view as ImageView

            imageView.setImageDrawable(drawable)

            val rtl = renderedCard.getHostConfig().GetRtl()
            if (CardIcons.shouldMirror(rtl, mirrored)) {
                // Only ever sets the scale to -1; nothing here sets scaleX back to 1.
                imageView.setScaleX(-1f)
            }
        }
    }
}
