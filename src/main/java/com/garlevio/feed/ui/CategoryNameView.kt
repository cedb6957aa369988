/*
 * Builds a white list row in code that shows a category image, a title of up to two lines, a small
 * badge and an optional bottom divider, and fills it from a CategoryItem. The init block creates
 * the four children and gives each a generated id. Only after that does it wire them with a
 * ConstraintSet, which needs those ids. bind can run again on the same instance, as in a recycled
 * list, and it resets the image, visibility and bottom padding each time so nothing carries over
 * from an earlier item.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.ViewCompat
import colors.ColorHelper
import com.bumptech.glide.Glide
import model.CategoryItem
import res.DrawableResources
import com.bumptech.glide.load.engine.DiskCacheStrategy
import extensions.dpToPixels
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class CategoryNameView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    val imageView: AppCompatImageView
    val nameView: AppCompatTextView
    val badgeView: AppCompatImageView
    val dividerView: View

    init {
        // Horizontal and vertical spacing reused below as margins; paddingVertical also sets the
        // badge's width and height.
        val paddingHorizontal = dpToPixels(16f)
        val paddingVertical = dpToPixels(8f)
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setBackgroundColor(Color.WHITE)
        imageView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(
                dpToPixels(66.66667f),
                dpToPixels(50f)
            )
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(DrawableResources.categoryImageBackground)
        }
        addView(imageView)
        nameView = AppCompatTextView(context).apply {
            // Width 0 makes the title take the space left between the image's end and the badge's
            // start once the constraints are applied.
            layoutParams = LayoutParams(0, WRAP_CONTENT)
            id = ViewCompat.generateViewId()
            textSize = 17f
            setTextColor(0xFF1A1A1A.toInt())
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }
        addView(nameView)
        badgeView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(paddingVertical, paddingVertical)
            id = ViewCompat.generateViewId()
            setImageResource(DrawableResources.categoryBadge)
            visibility = View.VISIBLE
        }
        addView(badgeView)
        dividerView = View(context).apply {
            layoutParams = LayoutParams(
                MATCH_PARENT,
                dpToPixels(1f)
            )
            id = ViewCompat.generateViewId()
            setBackgroundColor(0xFFE6E6E6.toInt())
            visibility = View.GONE
        }
        addView(dividerView)
        // The set is cloned after every addView call, so it already knows each child by id before
        // the connections are added.
        val constraintSet = ConstraintSet().also { it.clone(this) }
        constraintSet.run {
            connect(imageView.id, START, PARENT_ID, START, paddingHorizontal)
            connect(imageView.id, TOP, PARENT_ID, TOP, paddingVertical)
            connect(imageView.id, BOTTOM, PARENT_ID, BOTTOM, paddingVertical)

            connect(badgeView.id, END, PARENT_ID, END, paddingHorizontal)
            connect(badgeView.id, TOP, PARENT_ID, TOP, 0)
            connect(badgeView.id, BOTTOM, PARENT_ID, BOTTOM, 0)

            connect(nameView.id, START, imageView.id, END, paddingHorizontal)
            connect(nameView.id, END, badgeView.id, START, paddingVertical)
            connect(nameView.id, TOP, PARENT_ID, TOP, 0)
            connect(nameView.id, BOTTOM, PARENT_ID, BOTTOM, 0)
            setHorizontalBias(nameView.id, 0f)

            connect(dividerView.id, START, PARENT_ID, START, 0)
            connect(dividerView.id, END, PARENT_ID, END, 0)
            connect(dividerView.id, BOTTOM, PARENT_ID, BOTTOM, 0)

            applyTo(this@CategoryNameView)
        }
    }

    fun bind(model: CategoryItem) {
        // A null imageUrl is treated like an empty one and takes the placeholder branch.
        val imageUrl = model.imageUrl ?: ""
        if (imageUrl.isEmpty()) {
            // Clearing the Glide request first keeps an earlier load still in flight from landing
            // on this view after it is given a new item.
            Glide.with(context).clear(imageView)
            imageView.setImageBitmap(null)
            val viewBackground = imageView.background
            if (viewBackground is GradientDrawable) {
                val colorInt = ColorHelper.toColorInt(model.color)
                // Each distinct color is built once; later rows with the same color reuse the
                // cached drawable.
                if (!drawableCache.containsKey(colorInt)) {
                    // newDrawable gives a separate copy before mutate, so tinting it leaves the
                    // background other views share unchanged; with no constant state the view's
                    // own background is mutated.
                    val mutate = (viewBackground.constantState?.newDrawable() ?: viewBackground).mutate() as GradientDrawable
                    mutate.setColor(colorInt)
                    drawableCache[colorInt] = mutate
                }
                imageView.background = drawableCache[colorInt]
            }
        } else {
            // android.resource URIs bypass both the memory and the disk cache, while any other URL
            // keeps its source data on disk. CenterCrop runs before RoundedCorners, so the corners
            // are rounded on the cropped image.
            Glide
                .with(context)
                .load(imageUrl)
                .skipMemoryCache(imageUrl.contains("android.resource"))
                .diskCacheStrategy(
                    if (imageUrl.contains(
                            "android.resource"
                        )
                    ) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA
                )
                .transform(
                    CenterCrop(),
                    RoundedCorners(dpToPixels(4f))
                )
                .into(imageView)
        }
        nameView.text = model.title
        // INVISIBLE rather than GONE keeps the badge's space, so the title's end edge, which is
        // constrained to the badge, stays put.
        badgeView.visibility = if (model.showBadge.not()) View.INVISIBLE else View.VISIBLE
        dividerView.visibility = if (model.showDivider.not()) View.GONE else View.VISIBLE
        // showBottomPadding is compared with true, so null counts as false and removes any padding
        // left from a previous bind.
        val paddingBottom = if (model.showBottomPadding == true) dpToPixels(16f) else 0
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    companion object {
        // Tinted placeholder backgrounds, shared by color across all instances
        private val drawableCache = mutableMapOf<Int, GradientDrawable>()
    }
}
