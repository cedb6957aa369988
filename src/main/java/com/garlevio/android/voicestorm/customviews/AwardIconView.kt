/*
 * Draws an award badge from a user award, an award-earned notification, or a bare granted flag.
 * Each setter stores its value and then calls applyIcon. applyIcon first clears the previous
 * filter and icon, then picks one of three looks. Granted with a URL gives a remote image masked
 * to an avatar shape. Granted with an icon and colour gives a named drawable tinted from the award
 * colour. Anything else gives a grey placeholder. Every Glide load here skips both the memory and
 * disk caches.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import databinding.AwardIconBinding
import app.image.MaskedBitmapTransformation
import app.locale.ViewUtils
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiNotificationAwardEarned
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class AwardIconView : ConstraintLayout {
    private lateinit var binding: AwardIconBinding

    /**
     * Assigning redraws using the award's own granted flag; the default object is never drawn,
     * because the initializer does not run the setter.
     */
    var userAwardResponse = DsApiUserAward()
        set(value) {
            field = value
            applyUserAward(value)
        }

    /**
     * Notification awards are always drawn as granted.
     */
    var awardEarned = DsApiNotificationAwardEarned()
        set(value) {
            field = value
            applyAwardEarned(value)
        }

    /**
     * Redraws with no URL, icon or colour, so both true and false end in the grey placeholder
     * branch.
     */
    var granted = false
        set(value) {
            field = value
            applyIcon(value, null, null, null)
        }

    /**
     * Keys are matched as exact strings, so case matters; any unmatched colour falls back to sky
     * in resolveTintColor.
     */
    var awardIconTintMap: Map<String, Int> = mapOf(
        "#9296FF" to R.color.award_color_4,
        "#F48F87" to R.color.award_color_1,
        "#A3EDAA" to R.color.award_color_2,
        "#F9D361" to R.color.award_color_3,
        "#FCB791" to R.color.award_color_5,
        "#C1A8F9" to R.color.award_color_6,
        "#DEE475" to R.color.award_color_7,
        "#7AE7ED" to R.color.award_color_8
    )

    private fun resolveTintColor(color: String?): Int {
        // For example "#9296FF" resolves to award_color_4, while "#9296ff" or null resolves to
        // sky.
        val colorRes = if (color != null) awardIconTintMap[color] else null
        return ContextCompat.getColor(context, colorRes ?: R.color.sky)
    }

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        // Attaching to this view puts the inflated layout's views inside the badge itself.
        binding = AwardIconBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun applyAwardEarned(awardEarned: DsApiNotificationAwardEarned) {
        applyIcon(true, awardEarned.imageUrl, awardEarned.color, awardEarned.icon)
    }

    private fun applyUserAward(userAward: DsApiUserAward) {
        applyIcon(userAward.granted, userAward.imageUrl, userAward.color, userAward.icon)
    }

    private fun applyIcon(granted: Boolean, imageUrl: String?, color: String?, icon: DsApiEnums.AwardIconEnum?) {
        // Cleared first so a previous tint or icon does not carry over into the next look.
        binding.awardImage.colorFilter = null
        binding.awardIcon.setImageDrawable(null)
        when {
            granted && imageUrl != null -> Glide.with(context)
                .load(imageUrl)
                .apply(
                    RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.dsm_create_post_image)
                )
                .transform(MaskedBitmapTransformation(ContextCompat.getDrawable(context, R.drawable.ic_user_avatar_44_blue_64)))
                .into(binding.awardImage)
            else -> {
                val parsedColor: Int
                val drawable: Drawable
                // The raw colour string drives the background filter, while the mapped colour
                // tints the icon; Color.parseColor throws IllegalArgumentException on a string it
                // cannot parse.
                if (granted && icon != null && color != null) {
                    parsedColor = Color.parseColor(color)
                    // The enum name is lowercased into a resource name, so a constant named ABC
                    // looks up drawable ic_abc; the !! below throws if getDrawable returns null.
                    val resourceId = ViewUtils.getResourceId(context, "ic_${icon.name.lowercase()}", "drawable")
                    // mutate keeps the tint from spreading to other users of the same drawable
                    // resource.
                    drawable = ContextCompat.getDrawable(context, resourceId)!!.mutate()
                    DrawableCompat.setTint(
                        DrawableCompat.wrap(drawable),
                        resolveTintColor(color)
                    )
                } else {
                    parsedColor = ContextCompat.getColor(context, R.color.paleGrey)
                    drawable = ContextCompat.getDrawable(context, R.drawable.dsm_create_post_image)!!
                }
                // SRC_IN paints the background image in one solid colour, keeping only its shape.
                binding.awardImage.setColorFilter(parsedColor, PorterDuff.Mode.SRC_IN)

                Glide.with(context)
                    .load(drawable)
                    .apply(
                        RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.dsm_create_post_image)
                    )
                    .into(binding.awardIcon)
            }
        }
    }
}
