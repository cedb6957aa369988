/*
 * Shows a post's image as a thumbnail made of two layers: a center-cropped image that fills the
 * view, and a blur layer above it that holds a fit-centered copy of the image and a play badge.
 * Assigning post calls refresh. refresh resets the blur layer, sets the badge from the post type,
 * picks an image for the width and starts a Glide load into a custom target bound to this whole
 * view. When the image is taller than it is wide, the same drawable goes into both image views and
 * the blur is enabled, so the cropped copy shows blurred behind the fitted one. When there is no
 * usable URL, any pending load is cleared and a default drawable goes into the bottom layer.
 */
package com.garlevio.android.voicestorm.customviews


import com.bumptech.glide.request.target.CustomViewTarget

import com.bumptech.glide.request.transition.Transition

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

import units.dpToPx

import com.bumptech.glide.load.engine.DiskCacheStrategy

public class PostImageThumbnail : FrameLayout {

    /**
     * The setter runs refresh on every assignment, even when the same post is assigned again, and
     * each run starts a new load. Set layout params first if the image choice should follow a
     * given width.
     */
    public var post: DsApiPost = DsApiPost()
        set(value) {
            field = value
            refresh()
        }

    /**
     * This is the bottom layer. Every successful load puts its drawable here, for landscape and
     * portrait images alike.
     */
    public val landscapeImageView: AppCompatImageView
    /**
     * Lives inside blurView and is visible only after a portrait image has loaded. In every other
     * case it stays INVISIBLE and empty.
     */
    public val portraitImageView: AppCompatImageView
    /**
     * Lives inside blurView. It sits at the bottom-end corner with an 8dp margin and is shown only
     * for video posts.
     */
    public val videoIndicator: AppCompatImageView
    /**
     * The BlurView returned by setupWith in onResourceReady blurs this view's content, so the
     * bottom layer shows through it blurred.
     */
    public val blurView: BlurView

    /**
     * The order of addView calls sets the drawing order: landscape image first, then the blur
     * container on top. Inside the container, the badge is added after the portrait image so it
     * draws over it.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
        : super(context, attrs, defStyleAttr, defStyleRes) {
        landscapeImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.post_image_background)
            contentDescription = context.getText(R.string.app_header_photo)
            visibility = View.VISIBLE
            // The sample image appears only in the layout editor preview. At runtime the views
            // start empty until refresh loads something.
            if (isInEditMode) {
                setImageResource(R.drawable.article_default_image)
            }
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(landscapeImageView)
        val blurContainer = BlurView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        portraitImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.post_image_background)
            contentDescription = context.getText(R.string.app_header_photo)
            if (isInEditMode) {
                setImageResource(R.drawable.article_default_image)
            }
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        blurContainer.addView(portraitImageView)
        videoIndicator = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            contentDescription = context.getText(R.string.app_play_video)
            setImageResource(R.drawable.image_play)
            val videoIndicatorLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM)
            val margin = dpToPx(8f)
            videoIndicatorLayoutParams.setMargins(margin, margin, margin, margin)
            layoutParams = videoIndicatorLayoutParams
        }
        blurContainer.addView(videoIndicator)
        blurView = blurContainer
        addView(blurView)
    }

    private fun refresh() {
        // These resets run before every load, so a blur and portrait image left over from the
        // previous post do not show while the next one loads, or when the next one is landscape.
        blurView.setBlurEnabled(false)
        portraitImageView.visibility = View.INVISIBLE
        portraitImageView.setImageDrawable(null)
        // The badge is visible only when postType equals the Video enum's name string. Any other
        // value hides it with GONE.
        videoIndicator.visibility = if (post.postType == DsApiEnums.ArticleTypeEnum.Video.name) View.VISIBLE else View.GONE

        // The image is chosen by the width in layoutParams (or the view's width while none are
        // set), not by the measured width.
        val imageInfo = DsApiUtilities.getImageForWidth(post.images, layoutParams?.width ?: width)
        if (imageInfo != null && !imageInfo.url.isNullOrEmpty()) {
            // Orientation comes from the image metadata, not from the decoded drawable. A square
            // image (equal width and height) counts as landscape, while for example 600x800 counts
            // as portrait.
            val isPortrait = imageInfo.width < imageInfo.height
            // The memory cache is skipped but every disk cache tier is kept, and
            // article_default_image shows until the resource arrives.
            Glide.with(context)
                    .asDrawable()
                    .load(imageInfo.url)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.article_default_image)
                    .into(object : CustomViewTarget<PostImageThumbnail, Drawable>(this) {
                        // Because the target is bound to the whole view rather than one child,
                        // Glide.clear(this) in the else branch can cancel this request.
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            landscapeImageView.setImageDrawable(resource)

                            if (isPortrait) {
                                portraitImageView.visibility = View.VISIBLE
                                // The blur is set up with radius 5 over this view, with auto
                                // update off and a fixed transformation matrix, so it is not
                                // recomputed automatically as the view redraws.
                                blurView.setupWith(this@PostImageThumbnail)
                                        .setBlurAlgorithm(RenderScriptBlur(context))
                                        .setBlurRadius(5f)
                                        .setBlurAutoUpdate(false)
                                        .setHasFixedTransformationMatrix(true)
                                        .setBlurEnabled(true)
                                portraitImageView.setImageDrawable(resource)
                            }
                            // This is the counterpart of the DrawableUtils.recycle calls in
                            // onResourceCleared below.
                            DrawableUtils.retain(resource)
                        }

                        // After a portrait load both image views hold the same drawable object.
                        // The identity check keeps it from being recycled twice. The blur and
                        // portrait resets then match those in refresh.
                        override fun onResourceCleared(drawable: Drawable?) {
                            val landscapeDrawable = landscapeImageView.drawable
                            DrawableUtils.recycle(landscapeDrawable)
                            landscapeImageView.setImageDrawable(drawable)
                            if (portraitImageView.drawable !== landscapeDrawable) {
                                DrawableUtils.recycle(portraitImageView.drawable)
                            }
                            blurView.setBlurEnabled(false)
                            portraitImageView.visibility = View.INVISIBLE
                            portraitImageView.setImageDrawable(null)
                        }

                        // Only the bottom layer shows the error drawable. The portrait view stays
                        // hidden because refresh already hid it.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            landscapeImageView.setImageDrawable(errorDrawable)
                        }
                    })
        } else {
            // This clear cancels any earlier custom-target request on this view, so a late result
            // cannot overwrite the default image loaded below into landscapeImageView.
            Glide.with(context).clear(this)
            Glide.with(context)
                    .load(R.drawable.article_default_image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(landscapeImageView)
        }
    }
}
