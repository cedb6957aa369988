/*
 * Runs the shared start-up flow of the share screens. On first creation it looks up the post named
 * in the intent's extras in ContentCache, then either shows the subclass's fragment at once or
 * loads the post and shows the fragment from onLoadPost. Subclasses supply only showFragment.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import app.api.ContentCache;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public abstract class ShareBaseActivity extends HelperActivity {

	@Override
	protected int getTitleResId() {
		return 0;
	}

	protected abstract void showFragment();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_close_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the delegate reports a redirect, the rest of setup and the fragment are skipped.
		if (getActivityDelegate().isRedirecting()) {
			return;
		}

		setNavigationIconRes(R.drawable.ic_close, R.string.button_close);
		overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_hold);

		// This runs only on first creation; after recreation the fragment manager restores the
		// fragment that was already added.
		if (savedInstanceState == null) {
			String postId = this.getIntent().getExtras().getString("com.garlevio.android.voicestorm.PostId");
			DsApiPost post = ContentCache.getPost(postId);
			if (post == null) {
				// The callback names onLoadPost by string, so the method name and this literal
				// must stay in step.
				PostTaskFragment.obtain(getSupportFragmentManager()).loadPost(postId, createActivityCallback("onLoadPost"));
			} else {
				showFragment();
			}
		}
	}

	@CallbackKeep
	private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> updatedFields) {
		if (DsApiUtilities.isSuccess(response)) {
			// Caching the posts first lets the fragment find the post in ContentCache when
			// showFragment adds it.
			ContentCache.storePosts(response.result.posts);
			showFragment();
		} else {
			// When handleDsApiErrors returns false, the content area shows the not-loaded message
			// instead. commitAllowingStateLoss lets this run even if the result arrives after
			// state was saved.
			if (!handleDsApiErrors(true, getString(R.string.post_not_loaded_message), null, response.error)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.entry_fragment, TextViewFragment.newInstanceFromResId(R.string.post_not_loaded_message))
						.commitAllowingStateLoss();
			}
		}
	}

}
