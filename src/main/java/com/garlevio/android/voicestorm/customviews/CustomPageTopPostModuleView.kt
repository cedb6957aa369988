/*
 * Renders one trending-posts card: a title chosen by the section's trending type, one row per
 * post, and a see-all link. bindPageModules stores the module and inflates a TopPostBinding for
 * each post. It shows the share button and share count only for the Shares type. Taps reach
 * eventListener through the notify helpers. The view adds its inflated root, padding and
 * background at construction, so callers only create it and bind.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import databinding.CustomPageTopPostModuleBinding
import databinding.TopPostBinding
import app.locale.ViewUtils
import app.locale.ViewUtils2
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.DsTextView
import card.CardModule

class CustomPageTopPostModuleView(context: Context) : FrameLayout(context) {


    var pageModules: CardModule? = null

    /**
     * Assigned only in bindPageModules; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trendingTypeEnum: TrendingTypeEnum

    interface Listener {
        fun onPostClicked(view: CustomPageTopPostModuleView, post: DsApiPost)
        fun onHeaderClicked(view: CustomPageTopPostModuleView, trendingTypeTitle: String)
        fun onPostAction(view: CustomPageTopPostModuleView, post: DsApiPost)
    }

    /**
     * The notify helpers do nothing while eventListener is null.
     */
    private fun notifyPostClicked(topPostModuleView: CustomPageTopPostModuleView, post: DsApiPost, view: View) {
        eventListener?.onPostClicked(topPostModuleView, post)
    }

    private fun notifyPostAction(topPostModuleView: CustomPageTopPostModuleView, post: DsApiPost, view: View) {
        eventListener?.onPostAction(topPostModuleView, post)
    }

    private fun notifyHeaderClicked(topPostModuleView: CustomPageTopPostModuleView, view: View) {
        // Passes the title text currently shown, which bindPageModules sets from getTrendingTitle.
        eventListener?.onHeaderClicked(topPostModuleView, binding.title.text.toString())
    }

    var eventListener: Listener? = null

    val binding: CustomPageTopPostModuleBinding = CustomPageTopPostModuleBinding.inflate(
        LayoutInflater.from(context)
    )

    /**
     * Any type not listed falls back to the views title.
     */
    private fun getTrendingTitle(trendingTypeEnum: TrendingTypeEnum) = when (trendingTypeEnum) {
        TrendingTypeEnum.Views -> context.getString(R.string.trending_title_views)
        TrendingTypeEnum.Likes -> context.getString(R.string.trending_title_likes)
        TrendingTypeEnum.Comments -> context.getString(R.string.trending_title_comments)
        TrendingTypeEnum.Shares -> context.getString(R.string.trending_title_shares)
        else -> context.getString(R.string.trending_title_views)
    }

    init {
        addView(binding.root)
        initStyle()
    }

    fun bindPageModules(pageModules: CardModule) {
        this.pageModules = pageModules
        // Throws NullPointerException if the module has no section or the section has no trending
        // type.
        trendingTypeEnum = pageModules.section!!.trendingType!!
        ViewUtils2.setText(binding.title, getTrendingTitle(trendingTypeEnum))
        // index is incremented before each add, so the first post goes in at child position 1. The
        // container must therefore already hold at least one child, or addView fails.
        var index = 0
        pageModules.posts.forEach { post ->
            index++
            val topPostBinding = TopPostBinding.inflate(LayoutInflater.from(context))

            topPostBinding.bind(post)

            // The share button needs both the Shares type and a sharable post; the count shows for
            // every post under Shares.
            topPostBinding.postShareButton.isVisible = trendingTypeEnum == TrendingTypeEnum.Shares && post.sharable
            topPostBinding.postSharesCount.isVisible = trendingTypeEnum == TrendingTypeEnum.Shares

            topPostBinding.postThumbnail.post = post
            bindSharesCount(topPostBinding.postSharesCount, post)
            topPostBinding.postShareButton.text = resources.getString(R.string.share_btn_label)
            // Tinted only when an accent is set; an invalid accent is replaced by sky.
            VoiceStormApp.instance.accentColor
                ?.let { accent ->
                    val accentColor = if (ViewUtils.isInvalidColor(accent)) ContextCompat.getColor(context, R.color.sky) else accent

                    topPostBinding.postShareButton.setTextColor(accentColor)
                }

            // The share button reports onPostClicked, while a tap on the row reports onPostAction.
            topPostBinding.postShareButton.setOnClickListener { notifyPostClicked(this, post, it) }
            topPostBinding.postRow.setOnClickListener { notifyPostAction(this, post, it) }
            binding.postsContainer.addView(topPostBinding.root, index)
        }

        binding.seeAll.setOnClickListener { notifyHeaderClicked(this, it) }
    }


    private fun bindSharesCount(sharesCount: DsTextView, post: DsApiPost) {
        // Missing statistics count as zero; the same number selects the plural form and fills the
        // placeholder.
        val shareCount = post.statistics?.shareCount ?: 0
        sharesCount.setText(
            resources.getQuantityString(
                R.plurals.number_o_shares,
                shareCount.toInt(),
                shareCount
            )
        )
    }

    private fun initStyle() {
        // Only the bottom edge gets padding, 8 dp converted to pixels.
        setPadding(0, 0, 0, ViewUtils.dpToPx(context, 8f))
        setBackgroundColor(ContextCompat.getColor(context, R.color.alabaster))
    }
}
