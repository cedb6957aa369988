/*
 * Classifies channel and provider name strings into ChannelTypeEnum groups, decides which other
 * sharing options a post offers, and builds channel icon views. Most string checks go through
 * toChannelType, which turns unknown or null names into None, so set and list lookups on bad input
 * return false rather than throw. getOtherSharingOptions copies the app config's option list,
 * sorts it by displayOrder and keeps only the entries that isOtherSharingOptionEnabled accepts.
 * That check combines app settings, the post's image-only flag, its direct shares and installed
 * apps. Other helpers resolve user channels by id against the current session user's channel list
 * and collect sorted, de-duplicated provider names.
 */
package com.garlevio.android.voicestorm.channel;

import app.locale.ViewUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import core.AppConfig;
import config.SessionManager2;

import app.api.PostHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Holds only static state and static methods, so it is used directly through the class name and
 * never instantiated.
 */
public abstract class ChannelTypeHelper {
    /**
     * Matched as exact, case-sensitive strings by isSupportedChannel rather than through
     * toChannelType, so "InApp" is rejected here even though it is not taken from the enum.
     */
    private static final Set unsupportedChannelNames = ViewUtils.setOf("InApp", DsApiEnums.ChannelTypeEnum.GenericUrl.name(),
            DsApiEnums.ChannelTypeEnum.Bitly.name(), DsApiEnums.ChannelTypeEnum.GoogleContact.name(),
            DsApiEnums.ChannelTypeEnum.None.name(), DsApiEnums.ChannelTypeEnum.Office365.name(),
            DsApiEnums.ChannelTypeEnum.Pinterest.name(), DsApiEnums.ChannelTypeEnum.Posterous.name(),
            DsApiEnums.ChannelTypeEnum.SMS.name(), DsApiEnums.ChannelTypeEnum.Yelp.name());
    /**
     * Filled in by the static block below, which runs after unsupportedChannelNames is initialised
     * because static initialisers run in textual order.
     */
    public static final Set nativeShareChannelTypes;
    /**
     * Read only by isMediaChannel; holds YouTube and Instagram.
     */
    private static final List mediaChannelTypes;
    /**
     * Read by isDirectShareChannel; covers the Facebook, Twitter and LinkedIn profile, page and
     * group types.
     */
    private static final Set directShareChannelTypes;
    private static final List imageShareChannelTypes;

    /**
     * Returns false when the package is not found (NameNotFoundException) and also when it is
     * installed but disabled.
     */
    public static boolean isInstagramInstalled() {
        try {
            ApplicationInfo applicationInfo = VoiceStormApp.instance.getPackageManager().getApplicationInfo("com.instagram.android", 0);
            if (applicationInfo == null || !applicationInfo.enabled) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstagramNative(String str) {
        return toChannelType(str) == DsApiEnums.ChannelTypeEnum.InstagramNative;
    }

    public static boolean isLinkedIn(String str) {
        return toChannelType(str) == DsApiEnums.ChannelTypeEnum.LinkedIn;
    }

    /**
     * Gives each option type its own rule, and any direct share on the post narrows the choice.
     * For example, an Email option on a post with one direct share is rejected even when email
     * sharing is enabled in settings. A channel type with no case here throws
     * IllegalStateException, which would abort getOtherSharingOptions.
     */
    public static boolean isOtherSharingOptionEnabled(DsApiOtherSharingOptionConfig dsApiOtherSharingOptionConfig, DsApiPost dsApiPost) {
        boolean hasDirectShares = hasDirectShares(dsApiPost);
        DsApiEnums.ChannelTypeEnum channelType = dsApiOtherSharingOptionConfig.getChannelType();
        switch (channelType) {
            case Email:
                if (dsApiPost.shareImagesOnly || !AppConfig.getInstance().getSettings().enableShareByEmail || hasDirectShares) {
                    return false;
                }
                return true;
            case GenericUrl:
                if (dsApiPost.shareImagesOnly || !AppConfig.getInstance().getSettings().showPostShareLinks || hasDirectShares) {
                    return false;
                }
                return true;
            case MobileShareSheet:
                if (!AppConfig.getInstance().getSettings().enableNativeMobileSharing || hasDirectShares) {
                    return false;
                }
                return true;
            case FacebookApp:
                return canShareViaFacebookApp(dsApiPost);
            case InstagramStories:
            case InstagramFeed:
                // With no direct shares the option is always offered. hasDirectShareTo is only
                // reached when the direct-share list is non-empty, so it never iterates a null
                // list from here.
                if (hasDirectShares && !hasDirectShareTo(channelType, dsApiPost)) {
                    return false;
                }
                return true;
            case InstagramStoriesImages:
                return canShareImagePost(dsApiPost);
            case Pinterest:
                if (hasDirectShares && !hasDirectShareTo(channelType, dsApiPost)) {
                    return false;
                }
                return true;
            default:
                throw new IllegalStateException("Unexpected value: " + channelType);
        }
    }

    /**
     * Null or empty names are unsupported, as is any name in unsupportedChannelNames.
     */
    public static boolean isSupportedChannel(String str) {
        return !TextUtils.isEmpty(str) && !unsupportedChannelNames.contains(str);
    }

    static {
        // Local aliases keep the set and list definitions below short; each constant is shared by
        // several groups.
        DsApiEnums.ChannelTypeEnum facebook = DsApiEnums.ChannelTypeEnum.Facebook;
        DsApiEnums.ChannelTypeEnum facebookPage = DsApiEnums.ChannelTypeEnum.FacebookPage;
        DsApiEnums.ChannelTypeEnum linkedIn = DsApiEnums.ChannelTypeEnum.LinkedIn;
        DsApiEnums.ChannelTypeEnum linkedInPage = DsApiEnums.ChannelTypeEnum.LinkedInPage;
        DsApiEnums.ChannelTypeEnum linkedInGroup = DsApiEnums.ChannelTypeEnum.LinkedInGroup;
        DsApiEnums.ChannelTypeEnum twitter = DsApiEnums.ChannelTypeEnum.Twitter;
        DsApiEnums.ChannelTypeEnum instagram = DsApiEnums.ChannelTypeEnum.Instagram;
        DsApiEnums.ChannelTypeEnum instagramBusiness = DsApiEnums.ChannelTypeEnum.InstagramBusiness;
        DsApiEnums.ChannelTypeEnum youTube = DsApiEnums.ChannelTypeEnum.YouTube;
        nativeShareChannelTypes = ViewUtils.setOf(facebook, facebookPage, linkedIn, linkedInPage, linkedInGroup, twitter, instagram, instagramBusiness, youTube);
        mediaChannelTypes = Arrays.asList(youTube, instagram);
        directShareChannelTypes = ViewUtils.setOf(facebook, facebookPage, twitter, linkedIn, linkedInPage, linkedInGroup);
        imageShareChannelTypes = Arrays.asList(facebook, facebookPage, instagram, twitter, youTube);
    }

    /**
     * An unknown name becomes None, which is not in the list, so the result is false.
     */
    public static boolean isMediaChannel(String str) {
        return mediaChannelTypes.contains(toChannelType(str));
    }

    public static boolean isDirectShareChannel(String str) {
        return containsChannelType(directShareChannelTypes, str);
    }

    public static boolean isImageShareChannel(String str) {
        return containsChannelType(imageShareChannelTypes, str);
    }

    public static boolean isTwitter(String str) {
        return toChannelType(str) == DsApiEnums.ChannelTypeEnum.Twitter;
    }

    /**
     * Builds a log-friendly line. Example: provider "Twitter", displayName "News", sharingDefault
     * true, authRequired false gives Twitter:"News", default.
     */
    private static String describeChannel(DsApiUserChannel dsApiUserChannel) {
        StringBuilder sb = new StringBuilder();
        sb.append(dsApiUserChannel.provider);
        sb.append(":\"");
        sb.append(dsApiUserChannel.displayName);
        sb.append("\"");
        sb.append(dsApiUserChannel.sharingDefault ? ", default" : "");
        sb.append(dsApiUserChannel.authRequired ? ", AUTH required" : "");
        return sb.toString();
    }

    /**
     * Sorts in ascending order; because Collections.sort is stable, options with equal
     * displayOrder keep their configured order.
     */
    private static int compareByDisplayOrder(DsApiOtherSharingOptionConfig dsApiOtherSharingOptionConfig, DsApiOtherSharingOptionConfig dsApiOtherSharingOptionConfig2) {
        return Integer.compare(dsApiOtherSharingOptionConfig.displayOrder, dsApiOtherSharingOptionConfig2.displayOrder);
    }

    public static String describeOtherSharingOption(DsApiOtherSharingOptionConfig dsApiOtherSharingOptionConfig) {
        StringBuilder sb = new StringBuilder();
        sb.append("DsApiOtherSharingOptionConfig{displayOrder=");
        sb.append(dsApiOtherSharingOptionConfig.displayOrder);
        sb.append(", channelType='");
        sb.append(dsApiOtherSharingOptionConfig.channelType);
        sb.append('\'');
        sb.append(", appId='");
        sb.append(dsApiOtherSharingOptionConfig.appId);
        sb.append('\'');
        sb.append(", displayName='");
        sb.append(dsApiOtherSharingOptionConfig.displayName);
        sb.append('\'');
        sb.append(", shareUrlBase='");
        sb.append(dsApiOtherSharingOptionConfig.shareUrlBase);
        sb.append('\'');
        sb.append(", shareUrlParameters=");
        sb.append(dsApiOtherSharingOptionConfig.shareUrlParameters);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Starts from "not a video", then clears the result if the "Original" image or the first media
     * item is a GIF. Example: an article whose first media item has mimeType image/gif returns
     * false. A post with no images map and no media stays true unless it is a video.
     */
    public static boolean canShareImagePost(DsApiPost dsApiPost) {
        boolean shareable;
        DsApiImageInfo dsApiImageInfo;
        if (dsApiPost.getPostType() != DsApiEnums.ArticleTypeEnum.Video) {
            shareable = true;
        } else {
            shareable = false;
        }
        Map<String, DsApiImageInfo> map = dsApiPost.images;
        // The lookup is assigned inside the condition, so the GIF check runs only when an
        // "Original" entry exists.
        if (map != null && (dsApiImageInfo = map.get("Original")) != null) {
            shareable &= !"image/gif".equals(dsApiImageInfo.mimeType);
        }
        List<DsApiPostMedia> list = dsApiPost.media;
        if (list == null || list.size() <= 0 || dsApiPost.media.get(0) == null) {
            return shareable;
        }
        // XOR with true negates the GIF test, and the non-short-circuit & keeps the earlier
        // result.
        return shareable & (true ^ "image/gif".equals(dsApiPost.media.get(0).mimeType));
    }

    /**
     * Enum valueOf is case-sensitive and throws on null or unknown names; both are caught, so
     * "twitter" or null map to None.
     */
    public static DsApiEnums.ChannelTypeEnum toChannelType(String str) {
        try {
            return DsApiEnums.ChannelTypeEnum.valueOf(str);
        } catch (Exception e) {
            return DsApiEnums.ChannelTypeEnum.None;
        }
    }

    /**
     * Returns the added ImageView, or null when no icon resource or drawable exists; nothing is
     * added to viewGroup in that case.
     */
    public static ImageView addChannelIcon(Context context, ViewGroup viewGroup, String str, boolean enabled, float marginDp) {
        int channelIconResId = getChannelIconResId(context, str, enabled);
        if (channelIconResId == 0) {
            Log.w("ChannelTypeHelper", "addIcon: resId is 0");
        } else {
            Drawable drawable = ViewUtils.getDrawable(context, channelIconResId);
            if (drawable != null) {
                ImageView imageView = new ImageView(context);
                // The width wraps the content and the height matches the parent (-2 and -1).
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                // Only icons after the first get a start margin, so the row begins flush and the
                // icons are spaced evenly.
                if (viewGroup.getChildCount() > 0) {
                    layoutParams.setMarginStart(ViewUtils.dpToPx(context, marginDp));
                }
                imageView.setAdjustViewBounds(true);
                imageView.setImageDrawable(drawable);
                imageView.setContentDescription(str);
                viewGroup.addView(imageView, layoutParams);
                return imageView;
            }
            Log.w("ChannelTypeHelper", "addIcon: no drawable");
        }
        return null;
    }

    /**
     * Every element must be a String, or the cast throws. Icons are spaced 8dp apart in list
     * order.
     */
    public static void addChannelIcons(Context context, ViewGroup viewGroup, List list, boolean enabled) {
        for (int i = 0; i < list.size(); i++) {
            addChannelIcon(context, viewGroup, (String) list.get(i), enabled, 8.0f);
        }
    }

    /**
     * Keeps the list order; a null list gives an empty array instead of null.
     */
    public static long[] toUserChannelIds(List<DsApiUserChannel> list) {
        if (list != null) {
            long[] ids = new long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ids[i] = (list.get(i)).userChannelId;
            }
            return ids;
        }
        return new long[0];
    }

    /**
     * Unlike the provider-name helpers, a null list returns null here, not an empty list.
     */
    public static List<String> describeChannels(List<DsApiUserChannel> list) {
        if (list == null) {
            return null;
        }
        return (List) list.stream().map(channel -> describeChannel(channel)).collect(Collectors.toList());
    }

    public static boolean containsChannelType(Collection<DsApiEnums.ChannelTypeEnum> collection, String str) {
        return collection.contains(toChannelType(str));
    }

    /**
     * Searches the session user's channels; returns null when no channel has this id.
     */
    public static DsApiUserChannel getUserChannel(long userChannelId) {
        return findUserChannelById(SessionManager2.getInstance().getUser().channels, userChannelId);
    }

    /**
     * The list must not be null. The first channel with a matching id wins.
     */
    public static DsApiUserChannel findUserChannelById(List<DsApiUserChannel> list, long userChannelId) {
        for (DsApiUserChannel dsApiUserChannel : list) {
            if (dsApiUserChannel.userChannelId == userChannelId) {
                return dsApiUserChannel;
            }
        }
        return null;
    }

    /**
     * Maps aliases to one base name and looks up a drawable named channel_<lowercase name>, with
     * _disabled appended when not enabled. Example: "LinkedInPage" with enabled false resolves
     * channel_linkedin_disabled. Types not listed, such as "YouTube", keep their own name, giving
     * channel_youtube. getIdentifier returns 0 when no such drawable exists, as does an
     * unsupported name.
     */
    public static int getChannelIconResId(Context context, String str, boolean enabled) {
        if (!isSupportedChannel(str)) {
            return 0;
        }
        switch (toChannelType(str)) {
            case FacebookNative:
                str = DsApiEnums.ChannelTypeEnum.Facebook.name();
                break;
            case FacebookPage:
                str = DsApiEnums.ChannelTypeEnum.FacebookPage.name();
                break;
            case LinkedInGroup:
            case LinkedInPage:
            case LinkedInNative:
            case LinkedIn:
                str = DsApiEnums.ChannelTypeEnum.LinkedIn.name();
                break;
            case InstagramBusiness:
            case InstagramNative:
                str = DsApiEnums.ChannelTypeEnum.Instagram.name();
                break;
            case Twitter:
            case TwitterNative:
                str = DsApiEnums.ChannelTypeEnum.Twitter.name();
                break;
            case MobileShareSheet:
                str = DsApiEnums.ChannelTypeEnum.MobileShareSheet.name();
                break;
            case JivePlace:
                str = DsApiEnums.ChannelTypeEnum.Jive.name();
                break;
            case XingNative:
            case Xing:
                str = DsApiEnums.ChannelTypeEnum.Xing.name();
                break;
        }
        return context.getResources().getIdentifier("channel_" + str.toLowerCase() + (enabled ? "" : "_disabled"), "drawable", context.getPackageName());
    }

    /**
     * Twitter channels get a formatted label built from the string resource with displayName as
     * its argument; all others show displayName unchanged.
     */
    public static String getChannelDisplayName(Context context, DsApiUserChannel dsApiUserChannel) {
        if (isTwitter(dsApiUserChannel.provider)) {
            return context.getString(R.string.label_twitter_channel_display_name, dsApiUserChannel.displayName);
        }
        return dsApiUserChannel.displayName;
    }

    public static List<DsApiOtherSharingOptionConfig> getOtherSharingOptions(DsApiPost dsApiPost) {
        // Copying into a new list lets the sort and the removals leave AppConfig's own list
        // untouched.
        List options = new ArrayList(AppConfig.getInstance().getOtherSharingOptionConfigs());
        Collections.sort(options, (first, second) -> compareByDisplayOrder((DsApiOtherSharingOptionConfig) first, (DsApiOtherSharingOptionConfig) second));
        Iterator it = options.iterator();
        // Removing through the iterator avoids ConcurrentModificationException. Each option and
        // its verdict is logged at debug level.
        while (it.hasNext()) {
            DsApiOtherSharingOptionConfig dsApiOtherSharingOptionConfig = (DsApiOtherSharingOptionConfig) it.next();
            boolean isOtherSharingOptionEnabled = isOtherSharingOptionEnabled(dsApiOtherSharingOptionConfig, dsApiPost);
            Log.d("ChannelTypeHelper", "getOtherSharingOptions: " + describeOtherSharingOption(dsApiOtherSharingOptionConfig) + ": " + (isOtherSharingOptionEnabled ? "enabled" : "disabled"));
            if (!isOtherSharingOptionEnabled) {
                it.remove();
            }
        }
        return options;
    }

    /**
     * Returns the configured provider's display name for the user channel, or null when the
     * channel or the provider entry is missing.
     */
    public static String getProviderDisplayName(long userChannelId) {
        DsApiUserChannel dsApiUserChannel;
        List<DsApiUserChannel> list = SessionManager2.getInstance().getUser().channels;
        int index = ChannelTaskFragment.indexOfChannel(list, userChannelId);
        // The bounds check also rejects a negative index from a failed search.
        if (index >= 0 && index < list.size() && (dsApiUserChannel = list.get(index)) != null) {
            DsApiProvider dsApiProvider = (DsApiProvider) AppConfig.getInstance().getProviders().get(dsApiUserChannel.provider);
            if (dsApiProvider != null) {
                return dsApiProvider.displayName;
            }
        }
        return null;
    }

    /**
     * The TreeSet de-duplicates and sorts the names. Example: ["Twitter", "Facebook", "Twitter",
     * ""] gives ["Facebook", "Twitter"]. A null list gives an immutable empty list.
     */
    public static List<String> getCommentProviderNames(List<DsApiPostCommentChannel> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        TreeSet treeSet = new TreeSet();
        for (DsApiPostCommentChannel dsApiPostCommentChannel : list) {
            if (!TextUtils.isEmpty(dsApiPostCommentChannel.provider)) {
                treeSet.add(dsApiPostCommentChannel.provider);
            }
        }
        return new ArrayList(treeSet);
    }

    public static List<String> getUserChannelProviderNames(List<DsApiUserChannel> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        TreeSet treeSet = new TreeSet();
        for (DsApiUserChannel dsApiUserChannel : list) {
            if (!TextUtils.isEmpty(dsApiUserChannel.provider)) {
                treeSet.add(dsApiUserChannel.provider);
            }
        }
        return new ArrayList(treeSet);
    }

    /**
     * Returns null for any non-Twitter provider.
     */
    public static String getTwitterDisplayName(DsApiPostCommentChannel dsApiPostCommentChannel) {
        if (isTwitter(dsApiPostCommentChannel.provider)) {
            return dsApiPostCommentChannel.displayName;
        }
        return null;
    }

    public static String getTwitterDisplayName(DsApiUserChannel dsApiUserChannel) {
        if (isTwitter(dsApiUserChannel.provider)) {
            return dsApiUserChannel.displayName;
        }
        return null;
    }

    /**
     * Requires a non-null directShares list, which callers ensure by checking hasDirectShares
     * first. Matching compares the enum name with the provider string exactly.
     */
    public static boolean hasDirectShareTo(DsApiEnums.ChannelTypeEnum channelTypeEnum, DsApiPost dsApiPost) {
        for (DsApiDirectShare dsApiDirectShare : dsApiPost.directShares) {
            if (channelTypeEnum.name().equals(dsApiDirectShare.provider)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDirectShares(DsApiPost dsApiPost) {
        List<DsApiDirectShare> list = dsApiPost.directShares;
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Ids with no matching session channel are skipped, so the result can be shorter than the
     * input. A null array gives an empty list.
     */
    public static List<DsApiUserChannel> toUserChannels(long[] userChannelIds) {
        ArrayList arrayList = new ArrayList();
        if (userChannelIds != null) {
            for (long id : userChannelIds) {
                DsApiUserChannel userChannel = getUserChannel(id);
                if (userChannel != null) {
                    arrayList.add(userChannel);
                }
            }
        }
        return arrayList;
    }

    /**
     * Any exception during the lookup is printed and reported as not configured.
     */
    public static boolean isProviderConfigured(DsApiEnums.ChannelTypeEnum channelTypeEnum) {
        try {
            return AppConfig.getInstance().getProviders().get(channelTypeEnum.name()) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFacebookChannel(String str) {
        // The alias is resolved before comparing, so provider names that PostHelper maps to
        // Facebook also count.
        return ViewUtils.areEqual(PostHelper.resolveProviderAlias(str), DsApiEnums.ChannelTypeEnum.Facebook.name());
    }

    public static boolean isFacebookInstalled() {
        try {
            ApplicationInfo applicationInfo = VoiceStormApp.instance.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo == null || !applicationInfo.enabled) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False for image-only posts. When direct shares exist, one of them must target
     * FacebookNative.
     */
    private static boolean canShareViaFacebookApp(DsApiPost dsApiPost) {
        if (!dsApiPost.shareImagesOnly && (!hasDirectShares(dsApiPost) || hasDirectShareTo(DsApiEnums.ChannelTypeEnum.FacebookNative, dsApiPost))) {
            // Short-circuits, so the package manager is queried only when hasFacebookAppId returns
            // false.
            return hasFacebookAppId() || isFacebookInstalled();
        }
        return false;
    }

    public static boolean isFacebookPage(String str) {
        return toChannelType(str) == DsApiEnums.ChannelTypeEnum.FacebookPage;
    }

    public static boolean hasFacebookAppId() {
        return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
    }
}
