/*
 * A horizontal strip of quick link items, plus a static routine that opens a link. setQuickLinks
 * inflates one item per link into the container that onFinishInflate looks up, stores each link as
 * the item's tag and routes its clicks to this view. This view forwards the clicked item view to
 * the registered listener. open logs an analytics event, then takes the first route that matches:
 * a custom page, a mail chooser, an in-app destination, a view intent, or a browser or custom tab.
 */
package com.garlevio.android.voicestorm.customviews

import app.locale.AvatarLoader
import app.locale.ActivityLinkHandler
import app.locale.CustomTabHelper
import app.locale.ShareIntents
import app.locale.ViewUtils2.safeAccentColor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import app.analytics.CustomLinkClicked
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiEnums

import app.api.BundleBuilder

import app.analytics.AnalyticsDispatcher

import databinding.QuickLinkItemBinding

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

public class QuickLinkView : HorizontalScrollView, View.OnClickListener {

    /**
     * Assigned only in onFinishInflate, so setQuickLinks expects this view to come from a layout
     * that contains a link_container child.
     */
    private var linkContainer: LinearLayout? = null
    private var linkClickListener: LinkClickListener? = null

    @JvmOverloads
    public constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
        : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * A null or empty list leaves the current items in place. A non-empty list replaces all of
     * them. A null entry still gets an item, with a null title and image.
     */
    public fun setQuickLinks(quickLinks: List<DsApiCustomLink?>?) {
        quickLinks?.takeIf { it.isNotEmpty() }?.let {
            linkContainer?.removeAllViews()
            for (quickLink in it) {
                QuickLinkItemBinding.inflate(LayoutInflater.from(context), linkContainer, true).apply {
                    title.text = quickLink?.name
                    title.setTextColor(ContextCompat.getColor(context, R.color.quick_link_item_title))
                    // Each icon is loaded with both memory and disk caching off and is cropped to
                    // a circle by AvatarLoader's transform.
                    Glide.with(context).load(quickLink?.image)
                            .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(AvatarLoader.CircleTransform()))
                            .into(imageView)
                    // The tag is how a LinkClickListener gets the DsApiCustomLink back from the
                    // view passed to onLinkClick.
                    root.tag = quickLink
                    root.setOnClickListener(this@QuickLinkView)
                }
            }
        }
    }

    /**
     * Clicks arriving before a listener is set are dropped.
     */
    override fun onClick(v: View) {
        linkClickListener?.onLinkClick(v)
    }

    /**
     * In edit mode a single sample item is added so the layout preview is not empty.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        linkContainer = findViewById(R.id.link_container)
        if (isInEditMode) {
            QuickLinkItemBinding.inflate(LayoutInflater.from(context), linkContainer, true).run {
                title.text = "Quick Link Title"
                title.setTextColor(safeAccentColor(this@QuickLinkView))
                imageView.setImageResource(R.drawable.global_line_icon)
            }
        }
    }

    public fun setLinkClickListener(linkClickListener: LinkClickListener?) {
        this.linkClickListener = linkClickListener
    }

    public interface LinkClickListener {
        public fun onLinkClick(view: View)
    }

    public companion object {
        @JvmStatic
        public fun open(context: Context, customLink: DsApiCustomLink, linkTypeEnum: DsApiEnums.CustomLinkTypeEnum) {
            // The analytics event is dispatched before any routing, always with reason Organic,
            // whichever branch follows.
            AnalyticsDispatcher.dispatchEvent(CustomLinkClicked(customLink.id, linkTypeEnum, DsApiEnums.UserActivityReasonEnum.Organic, null))

            // Branch order decides the route. A link with a customPageId opens the custom page
            // even if its url starts with mailto. The bundle also records whether the caller is a
            // PublicFeedActivity.
            if (!TextUtils.isEmpty(customLink.customPageId)) {
                ActivityNavigator.navigate(context, customLink.resolveDestination(), BundleBuilder.of()
                        .putString("com.garlevio.android.voicestorm.CustomPageId", customLink.customPageId)
                        .putString("com.garlevio.android.voicestorm.CustomPageName", customLink.name)
                        .putBoolean("com.garlevio.android.voicestorm.PublicFeed", context is PublicFeedActivity)
                        .bundle
                )
            } else if (customLink.url?.startsWith("mailto:") == true) {
                context.startActivity(Intent.createChooser(ShareIntents.mailIntent(context, customLink.url), null))
            } else if (ActivityLinkHandler.getInstance().matches(customLink.url)) {
                ActivityNavigator.navigate(context, ActivityLinkHandler.getInstance().getDestination(), ActivityLinkHandler.getInstance().getBundleBuilder().bundle)
            } else {
                // The view intent's flags are replaced with NEW_TASK. If viewIntent returns null,
                // useDefaultBrowser chooses between a plain ACTION_VIEW intent and a custom tab.
                ShareIntents.viewIntent(context, customLink.url)?.let { viewIntent ->
                    viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(viewIntent)
                } ?: run {
                    if (customLink.useDefaultBrowser) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(customLink.url)))
                    } else {
                        CustomTabHelper.openUrl(customLink.url)
                    }
                }
            }
        }

        /**
         * Popup opens the page as a sheet. Every other display mode, including null, opens the
         * full custom page.
         */
        private fun DsApiCustomLink.resolveDestination() = when (displayModeEnum) {
            DsApiEnums.CustomLinkDisplayMode.Popup -> ActivityNavigator.Destination.CustomPageSheet
            else -> ActivityNavigator.Destination.CustomPage
        }
    }
}
