/*
 * Shows an avatar image inset inside a circular background. The image comes from the placeholder
 * drawable when one is set; otherwise it is loaded from avatarUrl with Glide, and the view hides
 * itself when neither exists or the load fails. Construction reads both values from XML, adds the
 * inner image view and then runs updateImage, and later assignments to avatarUrl rerun it. Once,
 * before the first draw, the background is redrawn as a circle. The view is its own Glide listener
 * and sets visibility from the result.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import res.StyleableAttrs
import util.ColorUtils2

class AvatarView : FrameLayout, RequestListener<Drawable> {

    private var imageView: AppCompatImageView? = null
    /**
     * When non-null, this drawable wins in updateImage, so no URL is loaded while a placeholder is
     * set.
     */
    private var placeholderDrawable: Drawable? = null
    var avatarUrl: String? = null
        set(value) {
            field = value
            // Every assignment reruns updateImage, including the one made from XML in init.
            updateImage()
        }

    private var defaultBackgroundColor = ColorUtils2.colorWithAlpha("#1A1A1A", 30)

    constructor(context: Context) : super(context) {
        init(context, attrs = null, defStyleAttr = 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, defStyleAttr = 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.avatarView, defStyleAttr, 0)
        placeholderDrawable = a.getDrawable(StyleableAttrs.placeholder)
        // The setter runs updateImage while imageView is still null, so a URL load is skipped
        // here; the explicit updateImage call after addView does that work.
        avatarUrl = a.getString(StyleableAttrs.avatarUrl)
        a.recycle()

        // The 10dp padding insets the image, so the circular background shows around it.
        val insetAmount = ColorUtils2.dpToPx(context, 10F)
        setPadding(insetAmount, insetAmount, insetAmount, insetAmount)

        imageView = AppCompatImageView(context)
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        updateImage()

        addCircularPreDrawListener()
    }

    private fun addCircularPreDrawListener() {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                makeBackgroundCircular()

                // The listener removes itself after its first pass, so the background is processed
                // only once, even when makeBackgroundCircular returned early on a zero size;
                // returning true lets that frame draw.
                viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    /**
     * Picks one source: placeholder first, then URL, otherwise the view becomes invisible. Only a
     * successful Glide load sets it back to VISIBLE.
     */
    private fun updateImage() {
        if (placeholderDrawable != null) {
            imageView?.setImageDrawable(placeholderDrawable)
        } else if (avatarUrl != null) {
            imageView?.let {
                Glide.with(this)
                    .load(avatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(this)
                    .into(it)
            }
        } else {
            visibility = View.INVISIBLE
        }
    }

    private fun makeBackgroundCircular() {
        // A view with no background is filled with defaultBackgroundColor before clipping.
        val existingDrawable = background ?: ColorDrawable(defaultBackgroundColor)

        if (width <= 0) return
        if (height <= 0) return

        val bitmap = existingDrawable.toBitmap(width, height, Bitmap.Config.ARGB_8888)
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val sourceRect = Rect(0, 0, width, height)
        val targetRect = Rect(0, 0, width, height)

        val canvas = Canvas(output)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF424242.toInt()
        }

        canvas.drawARGB(0, 0, 0, 0)
        // The circle is centred with a radius of half the width, so on a 100x60 view it spans the
        // full width and runs past the top and bottom. Its opaque colour only supplies the alpha
        // mask for the next draw.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint)

        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, which leaves the
        // corners transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, sourceRect, targetRect, paint)

        background = BitmapDrawable(resources, output)
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return showOnResourceReady(resource, model, target, dataSource, isFirstResource)
    }

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        visibility = View.INVISIBLE
        // Returning false lets Glide carry on with its normal failure handling on the target.
        return false
    }

    /**
     * Returning false leaves Glide to set the drawable on the image view itself; this method only
     * restores visibility.
     */
    fun showOnResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        visibility = View.VISIBLE
        return false
    }
}
