/*
 * Carries the media state for a post: a main image, the first attached media item, a gallery of
 * images, plus flags and sizing values that callers set directly. fromPost builds it from a post,
 * the has methods report which parts are usable, and applySize turns width and the media's
 * dimensions into layout sizes. clear resets the content and selection.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;
import java.util.Map;

public class PostMediaHolder {
    public DsApiImageInfo image;
    public DsApiPostMedia media;
    /**
     * Defaults to no cap, so applySize keeps the aspect-ratio height unless a caller lowers it.
     */
    public int maxHeight = Integer.MAX_VALUE;
    public int width;
    public String label;

    public boolean isSelected;
    public boolean isVisible;
    public boolean isLoaded;
    public boolean isEnabled;
    public boolean loadDirectly;
    public boolean isArticle;

    public List<DsApiImageInfo> gallery;

    public PostMediaHolder() { }

    public PostMediaHolder(DsApiImageInfo image, DsApiPostMedia media, List<DsApiImageInfo> gallery) {
        this.image = image;
        this.media = media;
        this.gallery = gallery;
    }

    public static PostMediaHolder fromPost(DsApiPost post) {
        Map<String, DsApiImageInfo> images = post.images;
        // Only the entry keyed "Original" is used; a non-empty map without that key still yields a
        // null image.
        DsApiImageInfo image = images != null && images.size() > 0
                ? post.images.get("Original")
                : null;

        // Only the first media item is kept; the rest are not carried over.
        DsApiPostMedia media = post.media != null && post.media.size() > 0
                ? post.media.get(0)
                : null;

        return new PostMediaHolder(image, media, post.imageGallery);
    }

    // Scales the height to the media's aspect ratio, capped at maxHeight
    public void applySize(ViewGroup.LayoutParams layoutParams) {
        // Example: width 1080 with 1920x1080 media gives 1080 / 1920 = 0.5625, times 1080 = 607.5,
        // rounded to 608; the float cast keeps the ratio from being cut to 0 by integer division.
        layoutParams.height =  Math.round(((float) this.width / this.media.width) * this.media.height);
        layoutParams.width =  this.width;

        // When capped, width stays at the full width, so the box no longer matches the media's
        // aspect ratio.
        if (layoutParams.height > this.maxHeight) {
            layoutParams.width = this.width;
            layoutParams.height = this.maxHeight;
        }
    }

    public boolean hasImage() {
        return this.image != null && !TextUtils.isEmpty(this.image.url);
    }

    public boolean hasGallery() {
        return this.gallery != null && this.gallery.size() > 0;
    }

    public boolean hasMedia() {
        return this.media != null && !TextUtils.isEmpty(this.media.url);
    }

    public boolean hasAnyMedia() {
        // A selected holder counts as having media even when image, media and gallery are all
        // empty.
        return this.hasImage() || this.hasMedia() || this.hasGallery() || isSelected;
    }

    /**
     * The layout fields and the other flags are kept; only content, label and selection are reset.
     */
    public void clear() {
        this.image = null;
        this.media = null;
        this.gallery = null;
        this.label = null;
        this.isSelected = false;
    }
}
