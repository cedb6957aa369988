package app.api;

import android.net.Uri;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;

/**
 * Picks the media a post shows (its video, or a video page such as YouTube) and tells which
 * channels a post may be shared to.
 */
public final class MediaResolver {
    private MediaResolver() {
    }

    /** Puts the post's media for the width into holder; false when the post has none. */
    public static boolean resolveMedia(DsApiPost post, int width, PostMediaHolder holder) {
        if (post == null || post.media == null || post.media.isEmpty()) {
            return false;
        }
        DsApiPostMedia media = MediaTypeChecker.getVideoUrl(post.media, width);
        if (media == null) {
            media = UrlMediaHelper.getMediaUrl(post.media, width);
            if (media != null) {
                holder.label = UrlMediaHelper.buildEmbedHtml(UrlMediaHelper.extractId(media));
            }
        }
        if (media == null) {
            media = post.media.get(0);
        }
        holder.media = media;
        holder.width = width;
        return true;
    }

    /** Posts that may go only to the channels they name. */
    public static boolean hasChannelRestrictions(DsApiPost post) {
        return post.directShares != null && !post.directShares.isEmpty();
    }

    /** Restricted posts are shared only to their channels, not as links, mail or through other apps. */
    public static boolean hasRestrictedContent(DsApiPost post) {
        return hasChannelRestrictions(post);
    }

    /** Posts the member may share whatever the restrictions. */
    public static boolean isForceShareable(DsApiPost post) {
        return post.userShareable && !hasChannelRestrictions(post);
    }

    public static boolean isLinkedInShareBlocked(DsApiPost post) {
        if (!hasChannelRestrictions(post)) {
            return false;
        }
        for (DsApiDirectShare share : post.directShares) {
            if (share.provider != null && share.provider.startsWith(DsApiEnums.ChannelTypeEnum.LinkedIn.name())) {
                return false;
            }
        }
        return true;
    }

    /** What kind of media an entry is. */
    public static final class MediaTypeChecker {
        private MediaTypeChecker() {
        }

        public static boolean isVideo(DsApiPostMedia media) {
            String type = media != null ? media.mimeType : null;
            return type != null && (type.startsWith("video/") || "application/x-mpegURL".equalsIgnoreCase(type));
        }

        public static boolean isVideo(DsApiPost post) {
            return post.getPostType() == DsApiEnums.ArticleTypeEnum.Video || getVideoUrl(post.media, 0) != null;
        }

        /** A video page (YouTube, Vimeo) rather than a video file. */
        public static boolean isExternalVideo(DsApiPostMedia media) {
            return media != null && UrlMediaHelper.isMediaUrl(media.url);
        }

        /** The post has a video file the app plays itself. */
        public static boolean isNativeVideo(DsApiPost post) {
            DsApiPostMedia media = getVideoUrl(post.media, 0);
            return media != null && !isExternalVideo(media);
        }

        public static boolean hasPlayableMedia(DsApiPost post) {
            return getVideoUrl(post.media, 0) != null || UrlMediaHelper.getMediaUrl(post.media, 0) != null;
        }

        /** The video entry closest to the width (the smallest at least that wide, else the widest); null without one. */
        public static DsApiPostMedia getVideoUrl(List<DsApiPostMedia> media, int width) {
            DsApiPostMedia fit = null;
            DsApiPostMedia widest = null;
            if (media == null) {
                return null;
            }
            for (DsApiPostMedia entry : media) {
                if (!isVideo(entry)) {
                    continue;
                }
                if (widest == null || entry.width > widest.width) {
                    widest = entry;
                }
                if (entry.width >= width && (fit == null || entry.width < fit.width)) {
                    fit = entry;
                }
            }
            return fit != null ? fit : widest;
        }
    }

    /** Video pages (YouTube, Vimeo) shown in a web view. */
    public static final class UrlMediaHelper {
        private UrlMediaHelper() {
        }

        public static boolean isMediaUrl(String url) {
            String host = url != null ? Uri.parse(url).getHost() : null;
            return host != null && (host.endsWith("youtube.com") || host.equals("youtu.be") || host.endsWith("vimeo.com"));
        }

        /** The first entry that is a video page; null without one. */
        public static DsApiPostMedia getMediaUrl(List<DsApiPostMedia> media, int width) {
            if (media != null) {
                for (DsApiPostMedia entry : media) {
                    if (isMediaUrl(entry.url)) {
                        return entry;
                    }
                }
            }
            return null;
        }

        /** The video's id in the page's address: YouTube's v parameter or the last path part. */
        public static String extractId(DsApiPostMedia media) {
            if (media == null || media.url == null) {
                return null;
            }
            Uri uri = Uri.parse(media.url);
            String v = uri.getQueryParameter("v");
            return !TextUtils.isEmpty(v) ? v : uri.getLastPathSegment();
        }

        /** The HTML that embeds the YouTube video with that id. */
        public static String buildEmbedHtml(String id) {
            return "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/" + Uri.encode(id) + "\" frameborder=\"0\" allowfullscreen></iframe>";
        }
    }
}
