// Stands for the Facebook SDK's ShareLinkContent (not served): a link to share, with its hashtag.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's class, this stub is not Parcelable and has no quote, people, place or page
 * fields.
 */
public class ShareLinkContent {
    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    private ShareLinkContent(Uri contentUrl, ShareHashtag shareHashtag) {
        this.contentUrl = contentUrl;
        this.shareHashtag = shareHashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    public static class Builder {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, shareHashtag);
        }
    }
}
