package com.garlevio.dsapi.v1;

import android.content.Context;
import android.util.Log;

import com.garlevio.android.voicestorm.R;

import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import api.ApiRequestor;
import network.ApiRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Static helpers around API responses. */
public final class DsApiUtilities {
    private DsApiUtilities() {
    }

    /** A call succeeded when the server answered with a 2xx status and no error. */
    public static boolean isSuccess(DsApiResponse response) {
        return response != null && response.success && response.error == null && response.exception == null
                && response.status >= 200 && response.status < 300;
    }

    /** Logs the outcome of a call; failures as warnings. */
    public static void logResponse(String tag, String method, DsApiResponse response) {
        if (isSuccess(response)) {
            Log.d(tag, method + ": " + response.status);
        } else {
            Log.w(tag, method + " failed: " + response, response != null ? response.exception : null);
        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses the API's ISO-8601 UTC timestamps ("2026-01-16T10:00:00Z"); null when unreadable. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The narrowest image with a URL that is at least width pixels wide, else the widest one; a
     * width of 0 or less asks for the widest. Null when there is no image with a URL.
     */
    public static DsApiImageInfo getImageForWidth(Map<String, DsApiImageInfo> images, int width) {
        DsApiImageInfo fit = null;
        DsApiImageInfo widest = null;
        if (images == null) {
            return null;
        }
        for (DsApiImageInfo image : images.values()) {
            if (image == null || image.url == null) {
                continue;
            }
            if (widest == null || image.width > widest.width) {
                widest = image;
            }
            if (width > 0 && image.width >= width && (fit == null || image.width < fit.width)) {
                fit = image;
            }
        }
        return fit != null ? fit : widest;
    }

    /** The post's image best fitting the width (see getImageForWidth). */
    public static DsApiImageInfo getPostImage(DsApiPost post, int width) {
        return getImageForWidth(post.images, width);
    }

    /**
     * The gallery's images that have a URL, each sized down (keeping its shape) to fit within
     * maxWidth x maxHeight; null when there is no gallery.
     */
    public static List<DsApiImageInfo> getGalleryImages(List<DsApiImageInfo> gallery, int maxWidth, int maxHeight) {
        if (gallery == null) {
            return null;
        }
        List<DsApiImageInfo> images = new ArrayList<>();
        for (DsApiImageInfo image : gallery) {
            if (image == null || image.url == null) {
                continue;
            }
            DsApiImageInfo fitted = new DsApiImageInfo(image.url, image.mimeType, image.width, image.height);
            if (image.width > 0 && image.height > 0) {
                float scale = Math.min(1f, Math.min((float) maxWidth / image.width, (float) maxHeight / image.height));
                fitted.width = Math.round(image.width * scale);
                fitted.height = Math.round(image.height * scale);
            }
            images.add(fitted);
        }
        return images;
    }

    /** The image stored for the given image version, else the original; null when there is none. */
    public static DsApiImageInfo getImageForVersion(Map<String, DsApiImageInfo> images, int version) {
        if (images == null) {
            return null;
        }
        DsApiImageInfo image = images.get(String.valueOf(version));
        return image != null ? image : images.get("Original");
    }

    /** The email address, or a line saying there is none. */
    public static String emailOrFallback(Context context, String email) {
        return email != null && !email.isEmpty() ? email : context.getString(R.string.no_email_address);
    }

    /** The participant's name, or a line saying it is unknown. */
    public static String getDisplayName(Context context, DsApiConversationParticipant participant) {
        return participant.fullName != null && !participant.fullName.isEmpty() ? participant.fullName : context.getString(R.string.unknown_participant);
    }

    public static String getUserDisplayName(Context context, DsApiUserOverview user) {
        return getMentionDisplayName(context, user != null ? user.displayName : null);
    }

    public static String getUserDisplayName(Context context, DsApiUser user) {
        return getMentionDisplayName(context, user != null ? user.displayName : null);
    }

    /** The name, or a line saying it is unknown. */
    public static String getMentionDisplayName(Context context, String name) {
        return name != null && !name.isEmpty() ? name : context.getString(R.string.unknown_participant);
    }

    /** Whether the comment is on the post itself rather than a reply to another comment. */
    public static boolean isTopLevelComment(DsApiDiscussionComment comment) {
        return comment.parentCommentId == 0;
    }

    /** Logs a failed response under the tag and method name; returns the response. */
    public static <T> DsApiResponse<T> checkResponse(String tag, String method, DsApiResponse<T> response) {
        if (!isSuccess(response)) {
            logResponse(tag, method, response);
        }
        return response;
    }

    /** Sends the request on this thread; a failure is logged under the tag and method name. */
    public static DsApiResponse<Object> execute(String tag, String method, ApiRequest request) {
        return checkResponse(tag, method, ApiRequestor.execute(request));
    }

    /** A map of the given keys and values, in pairs: key1, value1, key2, value2, ... */
    public static Map<String, String> makeMap(String... keysAndValues) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
