/*
 * Shows one category as a card. Its layout is inflated through view binding, and bind fills it
 * from a CategoryItem. A styled attribute, read once at construction, switches between list and
 * detail presentation. Clicks on the four action views come back to this view and are routed by
 * id. Subscribe and unsubscribe clicks set the button to loading and hand the model, position and
 * card to a listener. setIsEnabled and setIsLoading change those two buttons afterwards.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import com.garlevio.dscore.ui.components.PrimaryButton
import com.garlevio.dscore.ui.components.showAlert

import feed.category.CategorySubscribeListener

import extensions.dpToPx

import res.StringResources
import res.StyleableResources

import databinding.CategoryCardBinding

import model.CategoryItem

import com.bumptech.glide.load.engine.DiskCacheStrategy

import colors.ColorHelper

class CategoryCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener
{

    val binding: CategoryCardBinding
    var categoryModel: CategoryItem? = null
    var categorySubscribeListener: CategorySubscribeListener? = null
    var categoryBackListener: OnClickListener? = null
    // Stays -1 until bind is first called.
    var absoluteAdapterPosition: Int = -1

    // Read from XML attributes in init. It controls margins and the back button on each bind.
    var categoryDetailView = false

    init {
        // attrs
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableResources.categoryCardAttrs, defStyleAttr, 0)
        categoryDetailView = typedArray.getBoolean(StyleableResources.categoryDetailViewAttr, false)
        // The TypedArray must be recycled after its values are read.
        typedArray.recycle()

        val layoutInflater = LayoutInflater.from(context)
        binding = CategoryCardBinding.inflate(layoutInflater, this)
    }

    // In detail mode the content gets zero margins; otherwise it gets 16dp at start, top and end.
    // The bottom margin is always 0.
    private fun applyCategoryMargins(isCategoryDetailView: Boolean) {
        val contentMargins = if (isCategoryDetailView) 0 else dpToPx(16f)

        val contentLayoutParams = binding.categoryCardContent.layoutParams as ConstraintLayout.LayoutParams
        contentLayoutParams.apply {
            marginStart = contentMargins
            topMargin = contentMargins
            marginEnd = contentMargins
            bottomMargin = 0
        }

    }

    // Sets every visible state on each call, so a card bound before carries nothing over from its
    // previous model.
    fun bind(model: CategoryItem, adapterPosition: Int) {
        this.categoryModel = model
        this.absoluteAdapterPosition = adapterPosition

        with(binding) {
            root.setBackgroundColor(Color.WHITE)

            categoryCardTitle.text = model.title
            categoryCardTitleEmptyImage.text = model.title
            // Both null and empty descriptions hide the description view.
            if (model.description.isNullOrEmpty()) {
                categoryCardDescription.visibility = View.GONE
            } else {
                categoryCardDescription.visibility = View.VISIBLE
                categoryCardDescription.text = model.description
            }
            // The member count text is filled, but the view stays hidden.
            categoryCardMemberCount.visibility = View.GONE
            categoryCardMemberCount.text = context.getString(StringResources.memberCount, model.memberCount)
            // For a required item only the required badge shows. Otherwise exactly one of
            // subscribe or unsubscribe shows, chosen by isSubscribed.
            categoryCardRequired.visibility = if (model.isRequired) View.VISIBLE else View.GONE
            categoryCardSubscribe.visibility = if (!model.isRequired && !model.isSubscribed) View.VISIBLE else View.GONE
            categoryCardUnsubscribe.visibility = if (!model.isRequired && model.isSubscribed) View.VISIBLE else View.GONE

            // Undoes the enabled and loading state that an earlier click may have left on the
            // buttons.
            setIsEnabled(true)
            setIsLoading(false)

            applyCategoryMargins(categoryDetailView)

            // A null URL is treated the same as an empty one, meaning no image.
            val imageUrl = (model.imageUrl ?: "")
            val hasImage = imageUrl.isNotEmpty()
            categoryCardImage.visibility = if (hasImage) View.VISIBLE else View.GONE
            categoryCardTitleEmptyImage.visibility = if (hasImage) View.GONE else View.VISIBLE
            categoryCardBack.visibility = if (categoryDetailView) View.VISIBLE else View.GONE

            if (hasImage) {
                // android.resource URIs bypass both the memory and disk caches. Any other URL
                // caches its original data on disk.
                val isAndroidRes = imageUrl.startsWith("android.resource")
                Glide.with(context)
                    .load(imageUrl)
                    .skipMemoryCache(isAndroidRes)
                    .diskCacheStrategy(if (isAndroidRes) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA)
                    .into(categoryCardImage)
            }
            else {
                // Cancels a load still pending from an earlier bind and clears any bitmap it left.
                Glide.with(context).clear(categoryCardImage)
                categoryCardImage.setImageBitmap(null)
                // Without an image, a title view on a background derived from the category colour
                // stands in for it.
                categoryCardTitleEmptyImage.setBackgroundColor(ColorHelper.fromCategoryColor(model.color))
            }

            // All four views share this listener, and onClick tells them apart by id.
            categoryCardRequired.setOnClickListener(this@CategoryCardView)
            categoryCardSubscribe.setOnClickListener(this@CategoryCardView)
            categoryCardUnsubscribe.setOnClickListener(this@CategoryCardView)
            categoryCardBack.setOnClickListener(this@CategoryCardView)
        }
    }

    // Clicks from views that are not listed fall through and do nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.categoryCardRequired.id -> {
                // Tapping the required badge only shows an alert with a title and a confirm
                // button.
                showAlert {
                    setTitle(StringResources.unsubscribeAlertTitle)
                    setPositive(StringResources.unsubscribeConfirm)
                }
            }
            binding.categoryCardSubscribe.id,
            binding.categoryCardUnsubscribe.id -> {
                (v as PrimaryButton).loading = true

                categoryModel?.let {
                    categorySubscribeListener?.onSubscribeClick(it, absoluteAdapterPosition, this)
                }
            }
            binding.categoryCardBack.id -> {
                // The click is passed on with the clicked view.
                categoryBackListener?.onClick(v)
            }
        }
    }

    // Changes only the subscribe and unsubscribe buttons.
    fun setIsEnabled(isEnabled: Boolean) {
        with(binding) {
            categoryCardSubscribe.isEnabled = isEnabled
            categoryCardUnsubscribe.isEnabled = isEnabled
        }
    }

    // Changes the same two buttons; bind resets this to false.
    fun setIsLoading(isLoading: Boolean) {
        with(binding) {
            categoryCardSubscribe.loading = isLoading
            categoryCardUnsubscribe.loading = isLoading
        }
    }
}
