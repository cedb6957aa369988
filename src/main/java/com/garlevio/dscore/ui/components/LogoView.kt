/*
 * Displays a logo through Glide, loaded from logoUrl when it is set and from logoDrawable
 * otherwise; either value may come from XML attributes. Each assignment to either property starts
 * a new load that applies a mask transformation, caches source data on disk and skips the memory
 * cache. The view is its own request listener. It becomes visible when an image arrives and
 * invisible when loading fails, so it still takes up its space.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import res.DrawableIds
import res.StyleableAttrs
import app.image.MaskedBitmapTransformation
import util.ColorUtils2

class LogoView : AppCompatImageView, RequestListener<Drawable> {

    var logoDrawable: Drawable? = null
        set(value) {
            field = value
            loadLogo()
        }
    var logoUrl: String? = null
        set(value) {
            field = value
            loadLogo()
        }

    constructor(context: Context) : super(context) {
        loadAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAttributes(context, attrs, defStyleAttr)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Both properties are assigned through their setters, and loadLogo runs once more after
        // recycle, so construction starts up to three loads in a row.
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.logoView, defStyleAttr, 0).let { attributes ->
            logoDrawable = attributes.getDrawable(StyleableAttrs.logoViewLogoDrawable)
            logoUrl = attributes.getString(StyleableAttrs.logoViewLogoUrl)
            attributes.recycle()
            loadLogo()
        }
    }

    /**
     * A non-null logoUrl wins even when a drawable is also set; logoDrawable is loaded only when
     * logoUrl is null.
     */
    private fun loadLogo() {
        (logoUrl?.let {
            Glide.with(this)
                .load(it)
        } ?: run {
            Glide.with(this)
                .load(logoDrawable)
        })
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(true)
            .transform(MaskedBitmapTransformation(ColorUtils2.getDrawable(context, DrawableIds.logoMask)))
            .listener(this)
            .into(this)
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        visibility = View.VISIBLE
        // Returning false lets Glide place the image into this view as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        visibility = View.INVISIBLE
        return false
    }
}
