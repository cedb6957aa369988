/*
 * Shows a post preview with one row for each extra sharing option of that post, plus a button that
 * lists suggested share texts. The post comes from ContentCache, looked up by the id in the
 * activity's intent, and PostBinder draws the preview. Each option row maps its channel type to an
 * icon, a label and, when tapped, a SharePostTaskFragment action. The suggestion sheet opens with
 * rows that can only be copied.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.ContentCache;

import util.TintUtils;

import app.databinding.ShareMoreBinding;
import app.databinding.ShareOptionBinding;

import java.util.List;

@SuppressWarnings({"unused"})
public class ShareMoreFragment extends HelperFragment {
	private static final String TAG = ShareMoreFragment.class.getSimpleName();

	// Tag under which ShareMoreActivity adds this fragment.
	public static final String FRAGMENT_TAG = ShareMoreFragment.class.getName() + ".FRAGMENT_TAG";

	private DsApiPost post;
	private ShareMoreBinding binding;

	// Throws IllegalStateException for a channel type with no case; getChannelLabel and
	// shareToChannel follow the same pattern.
	private static int getChannelIcon(DsApiOtherSharingOptionConfig otherSharingOptionConfig) {
		switch (otherSharingOptionConfig.getChannelType()) {
			case Email:
				return R.drawable.ic_envelope;
			case CutAndPaste:
				return R.drawable.ic_copy;
			case FacebookNative:
				return R.drawable.ic_facebook_square_brands;
			case InstagramNative:
				return R.drawable.ic_instagram_brands_s;
			case TwitterNative:
				return R.drawable.ic_twitter_brands;
			case XingNative:
				return R.drawable.ic_xing_brands;
			case MobileShareSheet:
				return R.drawable.ic_more_horizontal;
			case LinkedInNative:
				return R.drawable.ic_linkedin_brands_s;
		}
		throw new IllegalStateException("Unexpected value: " + otherSharingOptionConfig.getChannelType());
	}

	private static int getChannelLabel(DsApiOtherSharingOptionConfig otherSharingOptionConfig) {
		switch (otherSharingOptionConfig.getChannelType()) {
			case Email:
				return R.string.send_email;
			case CutAndPaste:
				return R.string.copy_to_clipboard;
			case FacebookNative:
				return R.string.share_to_facebook;
			case InstagramNative:
				return R.string.share_to_instagram;
			case TwitterNative:
				return R.string.share_to_x;
			case XingNative:
				return R.string.share_to_xing;
			case MobileShareSheet:
				return R.string.more;
			case LinkedInNative:
				return R.string.share_to_linkedin;
		}
		throw new IllegalStateException("Unexpected value: " + otherSharingOptionConfig.getChannelType());
	}

	private void showSuggestions(View view) {
		// With replaceMessage false and a null callback, the rows are not clickable and only their
		// copy buttons act.
		TextSuggestionsBottomFragment.show(getFragmentManager(), post.suggestedShareTextList, false, true, null);
	}

	private void onChannelClicked(DsApiOtherSharingOptionConfig otherSharingOptionConfig, View view) {
		shareToChannel(otherSharingOptionConfig);
	}

	private void shareToChannel(DsApiOtherSharingOptionConfig otherSharingOptionConfig) {
		// Finds the existing task fragment or adds one; when none comes back, nothing is shared.
		SharePostTaskFragment sptf = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
		if (sptf != null) {
			switch (otherSharingOptionConfig.getChannelType()) {
				case Email:
					sptf.queueSharePost(post);
					break;
				case CutAndPaste:
					sptf.copyPostLink(post);
					break;
				case FacebookNative:
					// Only the Facebook share reports back, through onShareOnFacebookResult, which
					// is named here by string.
					sptf.sharePostOnFacebook(post, createCallback("onShareOnFacebookResult"));
					break;
				case TwitterNative:
					sptf.sharePostOnTwitter(post);
					break;
				case XingNative:
					sptf.sharePostOnXing(post);
					break;
				case MobileShareSheet:
					sptf.sharePostWithImagesAsync(post);
					break;
				case LinkedInNative:
					sptf.sharePostOnLinkedIn(post);
					break;
				default:
					throw new IllegalStateException("Unexpected value: " + otherSharingOptionConfig.getChannelType());
			}
		}
	}

	@CallbackKeep
	public void onShareOnFacebookResult(boolean success, String message) {
		Log.d(TAG, "onShareOnFacebookResult: success: " + success + ", message: " + message);
	}

	private void addChannelOptions(DsApiPost post) {
		// One row is inflated straight into optionsContainer for each option, in list order; an
		// empty list adds no rows.
		List<DsApiOtherSharingOptionConfig> otherSharingOptions = ChannelTypeHelper.getOtherSharingOptions(post);
		if (!otherSharingOptions.isEmpty()) {
			for (final DsApiOtherSharingOptionConfig option : otherSharingOptions) {
				ShareOptionBinding binding = ShareOptionBinding.inflate(LayoutInflater.from(getContext()), this.binding.optionsContainer, true);
				binding.label.setText(getChannelLabel(option));
				binding.icon.setImageResource(getChannelIcon(option));
				// The option's display name serves as the icon's accessibility description.
				binding.icon.setContentDescription(option.displayName);
				// Each listener captures its own option, so a tap shares to that row's channel.
				binding.getRoot().setOnClickListener((view) -> onChannelClicked(option, view));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		binding = ShareMoreBinding.inflate(inflater, container, false);
		binding.setLifecycleOwner(this);

		// Reads the id from the activity's intent rather than the fragment arguments. With no id
		// or no cached post, the layout is returned unfilled.
		String postId = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		if (postId != null) {
			post = ContentCache.getPost(postId);
			if (post != null) {
				PostBinder.bind(this.binding.postItem, post);
				addChannelOptions(post);

				TintUtils.tint(this.binding.suggestionsButton, VoiceStormApp.instance.getAccentColor());
				// The suggestions button stays only when the post has at least one suggested text.
				if (post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
					binding.suggestionsButton.setOnClickListener((view) -> showSuggestions(view));
				} else {
					binding.suggestionsButton.setVisibility(View.GONE);
				}
			}
		}
		return binding.getRoot();
	}

}
