/*
 * Fills a post item layout from a post: the creator's comments, a preview image and a title.
 * buildMediaInfo sorts the post into one of three cases: media, a gallery of several images, or a
 * plain image, each sized to the screen width. loadImage uses that result to choose a foreground
 * icon and, through getImageUrl, the url that Glide loads. Every member is static and no state is
 * shared, so bind can run again on a reused view.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.MediaResolver;
import app.api.PostHelper;

import app.databinding.PostItemBinding;

import image.ImageOptions;

public abstract class PostBinder {

	/**
	 * Prefers the first gallery image over the single image and returns null when the holder has
	 * neither.
	 */
	private static String getImageUrl(PostMediaHolder info) {
		String url = null;
		if (info.hasGallery()) {
			url = info.gallery.get(0).url;
		} else if (info.hasImage()) {
			url = info.image.url;
		}
		return url;
	}

	private static PostMediaHolder buildMediaInfo(Context context, DsApiPost post) {
		PostMediaHolder info = new PostMediaHolder();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// resolveMedia fills the holder it is given, and its result picks the branch: media first,
		// then a gallery of several images, then a single image.
		boolean hasMedia = MediaResolver.resolveMedia(post, displayMetrics.widthPixels, info);
		if (hasMedia) {
			info.image = DsApiUtilities.getPostImage(post, displayMetrics.widthPixels);
			if (info.image == null && MediaResolver.MediaTypeChecker.isVideo(post)) {
				// Without an image, use the media URL itself unless it is an HLS stream.
				final DsApiImageInfo imageInfo = new DsApiImageInfo();
				if ("application/x-mpegURL".equalsIgnoreCase(imageInfo.mimeType = info.media.mimeType)) {
					imageInfo.url = null;
				} else {
					imageInfo.url = info.media.url;
				}
				info.image = imageInfo;
			}
			if (info.image != null) {
				// Media dimensions replace the image's own only when the media reports a positive
				// width, e.g. a 1280x720 video gives the image 1280x720.
				if (info.media.width > 0) {
					info.image.width = info.media.width;
					info.image.height = info.media.height;
				}
			}
		} else if (PostHelper.hasMultipleGalleryImages(post)) {
			// Gallery images are requested at the full screen width and at most half the screen
			// height, e.g. 1080 and 1170 on a 1080x2340 display.
			info.gallery = DsApiUtilities.getGalleryImages(post.imageGallery, displayMetrics.widthPixels, context.getResources().getDisplayMetrics().heightPixels / 2);
			info.image = null;
			info.media = null;
		} else {
			info.image = DsApiUtilities.getPostImage(post, displayMetrics.widthPixels);
			info.media = null;
		}
		return info;
	}

	private static void loadImage(ForegroundImageView v, DsApiPost post) {
		PostMediaHolder info = buildMediaInfo(v.getContext(), post);
		if (info != null && info.hasAnyMedia()) {
			// Only posts with media get a foreground icon, drawn at 80 by 80. It is the play
			// drawable when isVisible is set and the other drawable otherwise.
			if (info.hasMedia()) {
				if (info.isVisible) {
					v.setForegroundResource(R.drawable.ic_play, 80, 80);
				} else {
					v.setForegroundResource(R.drawable.ic_engai, 80, 80);
				}
			}
			String url = getImageUrl(info);

			ImageOptions options = new ImageOptions().centerCrop().error(R.drawable.ic_voicestorm_logo_square);

			// A null url, as in the HLS case, makes Glide show the error drawable set in the
			// options.
			Glide.with(v.getContext()).load(url).apply(options).into(v);
			v.setVisibility(View.VISIBLE);
		} else {
			// When the holder has nothing to show, the image view is removed from the layout.
			v.setVisibility(View.GONE);
		}
	}

	private static void bindComments(TextView commentsTextView, DsApiPost post) {
		if (!TextUtils.isEmpty(post.creatorComments)) {
			commentsTextView.setVisibility(View.VISIBLE);
			String message = post.creatorComments;
			commentsTextView.setText(message);
		} else {
			commentsTextView.setVisibility(View.GONE);
		}
	}

	public static void bind(PostItemBinding binding, DsApiPost post) {
		// A null post leaves every view as it was.
		if (post != null) {
			bindComments(binding.comments, post);
			loadImage(binding.postImage, post);
			bindTitle(binding.title, post);
		}
	}

	private static void bindTitle(TextView textView, DsApiPost post) {
		String detailTitle = PostHelper.getPostTitle(post);

		// For shareable providers whose post has links, the title comes from the first link, but
		// only when the provider alias names the Facebook or LinkedIn channel type. Any other post
		// keeps the PostHelper title.
		if (PostHelper.isProviderShareable(post.provider) && PostView.hasLinks(post)) {
			String providerAlias = PostHelper.resolveProviderAlias(post.provider);
			// valueOf needs the alias to match an enum constant name exactly.
			DsApiEnums.ChannelTypeEnum channelType = DsApiEnums.ChannelTypeEnum.valueOf(providerAlias);
			if (channelType == DsApiEnums.ChannelTypeEnum.Facebook || channelType == DsApiEnums.ChannelTypeEnum.LinkedIn) {
				detailTitle = post.links.get(0).title;
			}
		}
		textView.setText(detailTitle);
	}

}
