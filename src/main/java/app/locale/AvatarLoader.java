package app.locale;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Map;

/**
 * Loads member pictures into image views through Glide, cropped to a circle, with the default
 * user picture while loading, on failure and when there is no picture. The session keeps no
 * member record yet, so the signed-in member's own views show the default picture.
 */
public final class AvatarLoader {
    private static final int PLACEHOLDER = R.drawable.ic_placeholder_default_user;

    private AvatarLoader() {
    }

    /** The signed-in member's picture. */
    public static void load(ImageView view) {
        showPlaceholder(view);
    }

    public static void loadInto(ImageView view) {
        load(view);
    }

    public static void loadAvatar(ImageView view) {
        load(view);
    }

    /** Loads the signed-in member's picture when the header is, or holds, an image view. */
    public static void setUp(View header) {
        ImageView view = findImageView(header);
        if (view != null) load(view);
    }

    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void load(ImageView view, DsApiUserOverview user) {
        loadAvatar(view, user);
    }

    public static void loadAvatar(ImageView view, DsApiUserOverview user) {
        if (user == null) {
            showPlaceholder(view);
        } else {
            loadAvatar(view, pictureUrl(user.profilePictureImages), user.userId);
        }
    }

    public static void loadAvatar(ImageView view, String url, long userId) {
        loadProfileImage(view, url, PLACEHOLDER);
    }

    /** The picture at url, with placeholderRes shown while loading, on failure and for no url. */
    public static void loadProfileImage(ImageView view, String url, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(view).clear(view);
            view.setImageResource(placeholderRes);
            return;
        }
        Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).circleCrop().into(view);
    }

    /** The picture with the given transformation, and the badge (if any) drawn over it. */
    public static void load(long userId, String url, ImageView view, Transformation<Bitmap> transformation, Drawable badge) {
        view.setForeground(badge);
        if (TextUtils.isEmpty(url)) {
            showPlaceholder(view);
            return;
        }
        Glide.with(view).load(url).placeholder(PLACEHOLDER).error(PLACEHOLDER).transform(transformation).into(view);
    }

    public static void showPlaceholder(ImageView view) {
        Glide.with(view).clear(view);
        view.setImageResource(PLACEHOLDER);
    }

    public static void loadPlaceholder(ImageView view) {
        showPlaceholder(view);
    }

    public static void loadDefault(ImageView view) {
        showPlaceholder(view);
    }

    public static void resetAvatar(ImageView view) {
        showPlaceholder(view);
    }

    /** Stops any load and leaves the view empty. */
    public static void clear(ImageView view) {
        Glide.with(view).clear(view);
        view.setImageDrawable(null);
    }

    /** The first picture URL in the map, or null. */
    static String pictureUrl(Map<String, String> images) {
        if (images != null) {
            for (String url : images.values()) {
                if (!TextUtils.isEmpty(url)) return url;
            }
        }
        return null;
    }

    /** Crops pictures to a circle. */
    public static class CircleTransform extends CircleCrop {
    }
}
