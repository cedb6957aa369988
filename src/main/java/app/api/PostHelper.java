/*
 * Static helpers that turn a post from the API into display decisions: whether share, like and
 * comment actions appear, which text to show, how a live stream is labelled and colored, which
 * icon a document gets, and where highlight ranges fall. Text getters consult PostOverrides first
 * and fall back to the post's own fields when no enabled, non-empty override value exists. Share
 * checks layer the post's flags, the session's sharing switch from SessionManager2 and app
 * settings from AppConfig. The preview and author builders dispatch on the provider name after
 * aliasing, and highlightMatches leaves its result in a static field.
 */
package app.api;

import com.garlevio.android.voicestorm.R;
import overrides.PostOverride;
import overrides.PostOverrides;

import app.locale.DateFormatter;
import app.locale.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamStateEnum;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;

import core.AppConfig;
import config.SessionManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; being abstract keeps it from being instantiated directly.
 */
public abstract class PostHelper {

    /**
     * Needs both the post's sharable flag and a provider found in
     * ChannelTypeHelper.nativeShareChannelTypes; it does not look at userShareable, which drives
     * getShareMode instead.
     */
    public static boolean isPostSharable(DsApiPost dsApiPost) {
        return dsApiPost.sharable && isProviderShareable(dsApiPost.provider);
    }

    /**
     * Mode 2 is the only mode getShareMode returns that passes; 1 (a social post with the social
     * share setting off) and 0 (not user-shareable) both fail.
     */
    public static boolean isTwoOrMore(int shareMode) {
        return 2 <= shareMode;
    }

    /**
     * Post-level check only; unlike isShareActionAvailable it ignores the session's sharing
     * switch.
     */
    public static boolean canShowShareButton(DsApiPost dsApiPost) {
        int shareMode = getShareMode(dsApiPost);
        return isTwoOrMore(shareMode);
    }

    public static boolean isShareActionAvailable(DsApiPost dsApiPost) {
        return SessionManager2.getInstance().isSharingEnabled() && canShowShareButton(dsApiPost);
    }

    /**
     * Gives the same result as isShareActionAvailable, since canShowShareButton is exactly the 2
     * <= getShareMode test.
     */
    public static boolean isShareActionAllowed(DsApiPost dsApiPost) {
        return SessionManager2.getInstance().isSharingEnabled() && 2 <= getShareMode(dsApiPost);
    }

    /**
     * An enabled override replaces the list only when its list is non-null and non-empty; an empty
     * override list falls back to the post's list, which may itself be null.
     */
    public static List<String> getSuggestedShareTextList(DsApiPost dsApiPost) {
        PostOverride obj = PostOverrides.INSTANCE.getOverride(dsApiPost.postId);
        if (obj != null && obj.isEnabled() && obj.getValues().suggestedShareTextList != null && !obj.getValues().suggestedShareTextList.isEmpty()) {
            return obj.getValues().suggestedShareTextList;
        }
        return dsApiPost.suggestedShareTextList;
    }

    /**
     * With an enabled override list, its first entry wins; otherwise the post's separate
     * suggestedShareText field is returned, not the first entry of its list.
     */
    public static String getSuggestedShareText(DsApiPost dsApiPost) {
        PostOverride obj = PostOverrides.INSTANCE.getOverride(dsApiPost.postId);
        if (obj != null && obj.isEnabled() && obj.getValues().suggestedShareTextList != null && !obj.getValues().suggestedShareTextList.isEmpty()) {
            return obj.getValues().suggestedShareTextList.get(0);
        }
        return dsApiPost.suggestedShareText;
    }

    // Content - Overridable
    public static String getPostTitle(DsApiPost dsApiPost) {
        // An override wins only when enabled and its title is non-empty; an empty string there
        // falls through to the post's title. The description and content getters below follow the
        // same rule.
        PostOverride obj = PostOverrides.INSTANCE.getOverride(dsApiPost.postId);
        if (obj != null && obj.isEnabled() && !TextUtils.isEmpty(obj.getValues().title)) {
            return obj.getValues().title;
        }
        return dsApiPost.title;
    }
    public static String getPostDescription(DsApiPost dsApiPost) {
        PostOverride obj = PostOverrides.INSTANCE.getOverride(dsApiPost.postId);
        if (obj != null && obj.isEnabled() && !TextUtils.isEmpty(obj.getValues().description)) {
            return obj.getValues().description;
        }
        return dsApiPost.description;
    }
    public static String getPostContent(DsApiPost dsApiPost) {
        PostOverride obj = PostOverrides.INSTANCE.getOverride(dsApiPost.postId);
        if (obj != null && obj.isEnabled() && !TextUtils.isEmpty(obj.getValues().content)) {
            return obj.getValues().content;
        }
        return dsApiPost.content;
    }

    /**
     * Checks run in order: a disallowed share is GONE even when forceVisible is set, and
     * forceVisible then wins over the enhancedSharingFlow setting. Example: an allowed post with
     * forceVisible false and enhancedSharingFlow true gives GONE.
     */
    public static int getShareButtonVisibility(DsApiPost dsApiPost, boolean forceVisible) {
        if (!isShareActionAllowed(dsApiPost)) {
            return View.GONE;
        }
        if (forceVisible) {
            return View.VISIBLE;
        }
        return AppConfig.getInstance().getSettings().enhancedSharingFlow ? View.GONE : View.VISIBLE;
    }

    // 0 when the post is not shareable, otherwise 1 or 2
    public static int getShareMode(DsApiPost dsApiPost) {
        if (!dsApiPost.userShareable) return 0;
        // Social posts get 2 only with the shareButtonSocialPosts setting; trace: userShareable
        // true, isSocialPost true and the setting false give 1, so isTwoOrMore fails and the share
        // button is hidden. Non-social user-shareable posts always get 2.
        if (dsApiPost.isSocialPost) {
            return AppConfig.getInstance().getSettings().shareButtonSocialPosts ? 2 : 1;
        }
        return 2;
    }

    /**
     * A null post yields false here, as it does in isLikeable and isShareable.
     */
    public static boolean isCommentable(DsApiPost dsApiPost) {
        return dsApiPost != null && dsApiPost.userCommentable;
    }
    /**
     * Reads a session-wide permission that does not depend on any post.
     */
    public static boolean canUserComment() {
        return SessionManager2.getInstance().getPermissions().canCommentPosts;
    }
    public static boolean isLikeable(DsApiPost dsApiPost) {
        return dsApiPost != null && dsApiPost.userLikeable;
    }
    public static boolean canUserLike() {
        return SessionManager2.getInstance().getPermissions().canLikePosts;
    }
    public static boolean isShareable(DsApiPost dsApiPost) {
        return dsApiPost != null && dsApiPost.userShareable;
    }

    /** Whether the member can like the post. */
    public static boolean isLikeEnabled(DsApiPost dsApiPost) {
        // Checks only the post's userLikeable flag through isLikeable; the session permission from
        // canUserLike is not consulted.
        return isLikeable(dsApiPost);
    }

    /** Whether the post has discussions the member can comment in. */
    public static boolean isCommentEnabled(DsApiPost dsApiPost) {
        // Both internalDiscussionsEnabled and userCommentable must be true.
        return dsApiPost.internalDiscussionsEnabled && isCommentable(dsApiPost);
    }

    /** Whether the member can share the post. */
    public static boolean isShareEnabled(DsApiPost dsApiPost) {
        // Same as isShareActionAllowed: the session sharing switch plus share mode 2.
        return isShareActionAllowed(dsApiPost);
    }

    /** Whether the post has been shared at all. */
    public static boolean shouldShowShareCount(DsApiPost dsApiPost) {
        // Reads only the aggregate statistics; hasShareInfo also counts the member's own
        // userShareInfo.
        return dsApiPost.statistics != null && dsApiPost.statistics.shareCount > 0;
    }

    public static int getLiveStreamColor(Context context, DsApiPost dsApiPost) {
        // Non-live posts get white, and a missing state is treated as Pending. Pending or
        // PreparingToRun with an eventStartDate gets the idle color; without one, control falls
        // into Running and gets the running color. Completed and Disconnected are idle, any other
        // state white.
        if (!dsApiPost.isLiveStream) return Color.WHITE;
        LiveStreamStateEnum state = dsApiPost.getLiveStreamState();
        if (state == null) state = LiveStreamStateEnum.Pending;
        switch (state) {
            case PreparingToRun:
            case Pending: {
                if (dsApiPost.eventStartDate != null) {
                    return ContextCompat.getColor(context, R.color.live_stream_idle);
                }
                // fall through on purpose
            }
            case Running: {
                return ContextCompat.getColor(context, R.color.live_stream_running);
            }
            case Completed:
            case Disconnected: {
                return ContextCompat.getColor(context, R.color.live_stream_idle);
            }
            default: {
                return Color.WHITE;
            }
        }
    }

    public static String getLiveStreamStatusText(Context context, DsApiPost dsApiPost) {
        // Unlike the color, a Pending or PreparingToRun stream without a start date gets null
        // rather than a running label. Disconnected with a start date reads as scheduled, without
        // one null.
        if (!dsApiPost.isLiveStream) return null;
        LiveStreamStateEnum state = dsApiPost.getLiveStreamState();
        if (state == null) state = LiveStreamStateEnum.Pending;
        switch (state) {
            case PreparingToRun:
            case Pending: {
                if (dsApiPost.eventStartDate != null) {
                    return context.getString(R.string.live_stream_scheduled);
                }
                return null;
            }
            case Running: {
                return context.getString(R.string.live_stream_live);
            }
            case Completed: {
                return context.getString(R.string.live_stream_ended);
            }
            case Disconnected: {
                if (dsApiPost.eventStartDate != null) {
                    return context.getString(R.string.live_stream_scheduled);
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }

    public static String getLiveStreamTimeText(Context context, DsApiPost dsApiPost) {
        // Follows the same cases as getLiveStreamStatusText: scheduled cases show the formatted
        // eventStartDate, Running and Completed show fixed strings, and the rest return null.
        if (!dsApiPost.isLiveStream) return null;
        LiveStreamStateEnum state = dsApiPost.getLiveStreamState();
        if (state == null) state = LiveStreamStateEnum.Pending;
        switch (state) {
            case PreparingToRun:
            case Pending: {
                if (dsApiPost.eventStartDate != null) {
                    return DateFormatter.Schedule.formatStart(context, dsApiPost.eventStartDate);
                }
                return null;
            }
            case Running: {
                return context.getString(R.string.live_stream_time_now);
            }
            case Completed: {
                return context.getString(R.string.live_stream_time_ended);
            }
            case Disconnected: {
                if (dsApiPost.eventStartDate != null) {
                    return DateFormatter.Schedule.formatStart(context, dsApiPost.eventStartDate);
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Keys and values are ChannelTypeEnum names, so page and group channel types resolve to their
     * base network for provider lookups; example: LinkedInGroup maps to LinkedIn.
     */
    protected static final Map<String, String> providerAliases;
    static {
        providerAliases = new HashMap<>();
        providerAliases.put(ChannelTypeEnum.FacebookPage.name(), ChannelTypeEnum.Facebook.name());
        providerAliases.put(ChannelTypeEnum.LinkedInPage.name(), ChannelTypeEnum.LinkedIn.name());
        providerAliases.put(ChannelTypeEnum.LinkedInGroup.name(), ChannelTypeEnum.LinkedIn.name());
    }
    public static String resolveProviderAlias(String provider) {
        // Null or empty input, and any name without an alias, come back unchanged; HashMap
        // matching is exact and case-sensitive, so a lowercase facebookpage is not aliased.
        if (!TextUtils.isEmpty(provider)) {
            if (providerAliases.containsKey(provider)) {
                return providerAliases.get(provider);
            }
        }
        return provider;
    }
    public static DsApiProviderReaction[] getReactions(Context context, DsApiPost dsApiPost) {
        // Returns no reactions for a social post that is not sharable, or when sharing is off for
        // the session; a non-social post with sharable false still gets its provider's reactions.
        if (!dsApiPost.sharable && dsApiPost.isSocialPost) { return new DsApiProviderReaction[0]; }
        if (!SessionManager2.getInstance().isSharingEnabled()) {
            return new DsApiProviderReaction[0];
        }
        return getProviderReactions(dsApiPost.provider);
    }
    public static DsApiProviderReaction[] getProviderReactions(String provider) {
        // Looks up the provider configuration under the aliased name. When none exists and the
        // provider is a Twitter type with TwitterNative configured, TwitterNative's reactions are
        // used instead; otherwise the result is an empty array. Each non-empty result is a new
        // array built from the provider's reaction list.
        DsApiProvider dsApiProvider = AppConfig.getInstance().getProviders().get(resolveProviderAlias(provider));
        if (dsApiProvider != null) {
            return dsApiProvider.reactions.toArray(new DsApiProviderReaction[dsApiProvider.reactions.size()]);
        } else if (ChannelTypeHelper.isTwitter(provider) &&
                ChannelTypeHelper.isProviderConfigured(ChannelTypeEnum.TwitterNative)) {
            dsApiProvider = AppConfig.getInstance().getProviders().get(ChannelTypeEnum.TwitterNative.name());
            return dsApiProvider.reactions.toArray(new DsApiProviderReaction[dsApiProvider.reactions.size()]);
        }
        return new DsApiProviderReaction[0];
    }

    public static SpannableStringBuilder buildPostPreviewText(DsApiPost dsApiPost) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String title = PostHelper.getPostTitle(dsApiPost);
        String description = PostHelper.getPostDescription(dsApiPost);
        // The provider must be non-null, since a switch on a null String throws
        // NullPointerException. Capitalized and lowercase Facebook and LinkedIn names share one
        // case, but only lowercase youtube matches; any other provider adds nothing here and falls
        // to the description below.
        String provider = resolveProviderAlias(dsApiPost.provider);
        switch (provider) {
            case "Facebook":
            case "LinkedIn":
            case "facebook":
            case "linkedin": {
                // Shows the title, then up to three lines from the first link only: a bold title,
                // a caption and a smaller description, each on its own line and each skipped when
                // empty.
                SpannableString str = new SpannableString(ViewUtils.toDisplayText(title));
                ssb.append(str);

                if (dsApiPost.links != null && !dsApiPost.links.isEmpty()) {
                    DsApiPostLinkInfo linkInfo = dsApiPost.links.get(0);
                    if (linkInfo != null) {
                        if (!TextUtils.isEmpty(linkInfo.title)) {
                            str = new SpannableString(linkInfo.title);
                            str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new ForegroundColorSpan(0xFF222222), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append("\n").append(str);
                        }
                        if (!TextUtils.isEmpty(linkInfo.caption)) {
                            str = new SpannableString(linkInfo.caption);
                            str.setSpan(new ForegroundColorSpan(0xFF3B5998), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append("\n").append(str);
                        }
                        if (!TextUtils.isEmpty(linkInfo.description)) {
                            str = new SpannableString(linkInfo.description);
                            str.setSpan(new ForegroundColorSpan(0xFF999999), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new RelativeSizeSpan(.85f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append("\n").append(str);
                        }
                    }
                }

                break;
            }
            case "youtube": {
                // The newline is appended even when title and description are empty, so the
                // builder is never empty after this case and the description fallback below never
                // applies to youtube posts.
                SpannableString str = new SpannableString(ViewUtils.toDisplayText(title));
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString desc = new SpannableString(ViewUtils.toDisplayText(description));
                ssb.append(str).append("\n").append(desc);
                break;
            }
        }
        // The fallback is tested on total length, so an empty title with no link text still yields
        // text: the description, translated when a translation is shown.
        if (ssb.length() == 0) {
            ssb.append(new SpannableString(ViewUtils.toDisplayText(description)));
        }
        return ssb;
    }

    public static SpannableStringBuilder buildAuthorText(Context context, DsApiPost dsApiPost) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String title = PostHelper.getPostTitle(dsApiPost);
        // As in buildPostPreviewText the provider must be non-null, and in the matching cases
        // dsApiPost.author must be non-null too.
        String provider = resolveProviderAlias(dsApiPost.provider);
        switch (provider) {
            case "Facebook":
            case "LinkedIn":
            case "facebook":
            case "linkedin": {
                // Passes providerUserName before author to ViewUtils.firstNonEmpty, so for
                // Facebook and LinkedIn the provider's user name is tried first.
                String author = ViewUtils.firstNonEmpty(new String[]{dsApiPost.author.providerUserName, dsApiPost.author.author});
                SpannableString str = new SpannableString(author);
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(str);
                break;
            }
            case "youtube": {
                String author = ViewUtils.toDisplayText(dsApiPost.author.author);
                SpannableString str = new SpannableString(author);
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(str);
                break;
            }
            case "twitter": {
                String author = ViewUtils.toDisplayText(dsApiPost.author.author);
                SpannableString str = new SpannableString(author);
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(str);
                // Example: author Ann and providerUserName ann_b give a bold Ann, a space and a
                // smaller, italic, colored @ann_b; with no providerUserName only the bold name
                // remains.
                if (!TextUtils.isEmpty(dsApiPost.author.providerUserName)) {
                    String screenName = "@" + dsApiPost.author.providerUserName;
                    str = new SpannableString(screenName);
                    str.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new RelativeSizeSpan(.85f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int color = ContextCompat.getColor(context, R.color.author_screen_name);
                    str.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" ").append(str);
                }
                break;
            }
        }
        // Reached for providers with no case above, or when a case produced empty text; the post
        // title, in bold, then stands in for the author.
        if (ssb.length() == 0) {
            String author = ViewUtils.toDisplayText(title);
            SpannableString str = new SpannableString(author);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(str);
        }
        return ssb;
    }

    public static int getDocumentIcon(DsApiDocumentInfo documentInfo) {
        // MIME types must match mimeIcons keys exactly, including case. Without a match, a
        // non-empty url selects the link icon and anything else the generic file icon.
        String mimeType = documentInfo.mimeType;
        if (!TextUtils.isEmpty(mimeType) && mimeIcons.containsKey(mimeType)) {
            return mimeIcons.get(mimeType);
        }
        return !TextUtils.isEmpty(documentInfo.url) ? R.drawable.ic_file_link : R.drawable.ic_file_generic;
    }

    /**
     * Several types share an icon: both MP3 types, the legacy and OpenXML Office formats, and the
     * octet-stream and Photoshop types, which both get the binary icon.
     */
    public static final HashMap<String, Integer> mimeIcons;
    static {
        mimeIcons = new HashMap<>();
        mimeIcons.put("image/png", R.drawable.ic_file_png);
        mimeIcons.put("image/gif", R.drawable.ic_file_gif);
        mimeIcons.put("image/jpeg", R.drawable.ic_file_jpg);
        mimeIcons.put("audio/mpeg", R.drawable.ic_file_mp3);
        mimeIcons.put("audio/mp3", R.drawable.ic_file_mp3);
        mimeIcons.put("text/plain", R.drawable.ic_file_txt);
        mimeIcons.put("text/calendar", R.drawable.ic_file_calendar);
        mimeIcons.put("application/pdf", R.drawable.ic_file_pdf);
        mimeIcons.put("application/msword", R.drawable.ic_file_doc);
        mimeIcons.put("audio/vnd.dlna.adts", R.drawable.ic_file_aac);
        mimeIcons.put("application/postscript", R.drawable.ic_file_postscript);
        mimeIcons.put("application/octet-stream", R.drawable.ic_file_binary);
        mimeIcons.put("image/vnd.adobe.photoshop", R.drawable.ic_file_binary);
        mimeIcons.put("application/vnd.ms-excel", R.drawable.ic_file_xls);
        mimeIcons.put("application/vnd.ms-powerpoint", R.drawable.ic_file_ppt);
        mimeIcons.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.ic_file_xls);
        mimeIcons.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.ic_file_doc);
        mimeIcons.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.ic_file_ppt);
    }


    // Shifts match ranges past surrogate pairs and variation selectors, collecting the ranges as they are reached
    public static List highlightMatches(CharSequence charSequence, List<DsApiMatchRange> highlightRanges) {
        // Works on the list ViewUtils.copyList returns, consuming it from the front, so ranges
        // must be sorted by start: only the first remaining range is ever compared, and one whose
        // start has been passed is never collected and blocks every later range.
        highlightRanges = ViewUtils.copyList(highlightRanges);
        // A fresh list per call is stored in the static field and returned, so earlier results are
        // not replaced by later calls; null or empty input returns it empty.
        PostHelper.highlightRanges = new ArrayList();
        if (highlightRanges != null && highlightRanges.size() > 0) {
            char[] chars = charSequence.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                Character c = chars[i];
                DsApiMatchRange emoticonMatchRange = highlightRanges.get(0);
                // Example: text of an emoji surrogate pair followed by ab, with a range starting
                // at 1 of length 1. At index 0 the high surrogate bumps the start to 2; index 1 is
                // a low surrogate and changes nothing; index 2 matches, and the range is collected
                // pointing at a.
                if (i == emoticonMatchRange.start) {
                    PostHelper.highlightRanges.add(emoticonMatchRange);
                    highlightRanges.remove(emoticonMatchRange);
                    // Stopping here also keeps get(0) from running on an empty list.
                    if (highlightRanges.isEmpty()) break;
                    // With the loop's own increment, scanning resumes just past the range: start 5
                    // and length 3 set i to 7, and the next index read is 8.
                    i += emoticonMatchRange.length - 1;
                } else if (isVariationOrSurrogate(c)) {
                    for (DsApiMatchRange emoticonMatchRange2 : highlightRanges) {
                        // Shifts every remaining range, not only the first, by changing the range
                        // objects themselves.
                        emoticonMatchRange2.start++;
                    }
                }
            }
        }
        return PostHelper.highlightRanges;
    }

    public static boolean hasShareInfo(DsApiPost dsApiPost) {
        // True when either the member's own share count or the post's overall share count is
        // positive.
        return (dsApiPost.userShareInfo != null && dsApiPost.userShareInfo.shareCount > 0) ||
                (dsApiPost.statistics != null && 0 < dsApiPost.statistics.shareCount);
    }

    public static boolean hasMultipleGalleryImages(DsApiPost dsApiPost) {
        // Needs the Gallery article type and at least two images; a gallery with one image gives
        // false.
        return dsApiPost.getPostType() == DsApiEnums.ArticleTypeEnum.Gallery && dsApiPost.imageGallery != null && 1 < dsApiPost.imageGallery.size();
    }

    public static boolean isInAppProvider(String provider) {
        // Case-insensitive, so inapp and INAPP match; null gives false.
        return "InApp".equalsIgnoreCase(provider);
    }

    public static boolean isProviderShareable(String provider) {
        return ChannelTypeHelper.containsChannelType(ChannelTypeHelper.nativeShareChannelTypes, provider);
    }

    public static String getLinkTitle(DsApiPost dsApiPost) {
        PostOverride obj = PostOverrides.INSTANCE.getOverride(dsApiPost.postId);
        List<DsApiPostLinkInfo> links = dsApiPost.links;
        // The links check comes first, so a post without links returns null even when an enabled
        // override has a linkTitle.
        if (links == null || links.isEmpty()) return null;
        if (obj != null && obj.isEnabled() && !TextUtils.isEmpty(obj.getValues().linkTitle)) {
            return obj.getValues().linkTitle;
        }
        return dsApiPost.links.get(0).title;
    }

    public static void showShareCount(Context context, TextView textView, DsApiPost dsApiPost) {
        // Passes userStatistics true, so a post without member share info hides the view with
        // GONE.
        bindShareCount(context, textView, dsApiPost, true);
    }

    public static void bindShareCount(Context context, TextView textView, DsApiPost dsApiPost, boolean userStatistics) {
        // A null view makes this a no-op.
        if (textView != null) {
            // Only the member's own userShareInfo is shown; its mostRecentShareDate must be set
            // whenever its shareCount is positive.
            if (dsApiPost.userShareInfo != null && 0 < dsApiPost.userShareInfo.shareCount) {
                int count = dsApiPost.userShareInfo.shareCount;
                int resId;
                // Picks the string by count: 1 and 2 have their own strings, and any higher count,
                // such as 5, uses shared_count_other; each is formatted with the count and the
                // relative date.
                switch (count) {
                    case 1: {
                        resId = R.string.shared_count_one;
                    }
                    break;

                    case 2: {
                        resId = R.string.shared_count_two;
                    }
                    break;

                    default: {
                        resId = R.string.shared_count_other;
                    }
                    break;
                }
                CharSequence date = DateFormatter.formatRelative(context, dsApiPost.userShareInfo.mostRecentShareDate.getTime());
                textView.setText(context.getString(resId, count, date));
                textView.setVisibility(View.VISIBLE);
                textView.setSelected(true);
                return;
            }
            textView.setText(null);
            // INVISIBLE keeps the view's layout space while GONE releases it, so userStatistics
            // decides whether the empty row still takes room.
            textView.setVisibility(userStatistics ? View.GONE : View.INVISIBLE);
        }
    }

    private static boolean isVariationOrSurrogate(Character ch) {
        // Only high surrogates count, so a surrogate pair shifts ranges once; characters in the
        // Variation Selectors block shift them as well.
        return Character.isHighSurrogate(ch) || Character.UnicodeBlock.of(ch.charValue()) == Character.UnicodeBlock.VARIATION_SELECTORS;
    }
    /**
     * Holds the result of the latest highlightMatches call; its name matches that method's
     * parameter, so the method reaches it through PostHelper.
     */
    private static List highlightRanges;
}
