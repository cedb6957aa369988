/*
 * Hosts ShareViewFragment for the post named in the intent, taking the post from ContentCache or
 * loading it first and adding the fragment in onLoadPost. It follows the same start-up flow as
 * ShareBaseActivity. It also routes activity results to the share task fragment, so that
 * fragment's Facebook handling sees them first.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Intent;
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

@SuppressWarnings({"unused"})
public class SharePostActivity extends HelperActivity {

	@Override
	protected int getTitleResId() {
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share task fragment gets each result first. Default handling receives only the
		// results it does not claim, or every result when the fragment is absent.
		SharePostTaskFragment sptf = (SharePostTaskFragment)getSupportFragmentManager().findFragmentByTag(SharePostTaskFragment.FRAGMENT_TAG);
		if (sptf == null || !sptf.handleFacebookActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The 0 gives the screen underneath no enter animation, while this one leaves with
		// activity_close_exit.
		overridePendingTransition(0, R.anim.activity_close_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivityDelegate().isRedirecting()) {
			return;
		}

		setNavigationIconRes(R.drawable.ic_close, R.string.button_close);
		overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_hold);

		// This runs only on first creation; on recreation the fragment manager restores
		// ShareViewFragment.
		if (savedInstanceState == null) {
			Bundle extras = this.getIntent().getExtras();
			String postId = extras.getString("com.garlevio.android.voicestorm.PostId");
			DsApiPost post = ContentCache.getPost(postId);
			if (post == null) {
				// onLoadPost is named by string, so renaming it means changing this literal too.
				PostTaskFragment.obtain(getSupportFragmentManager()).loadPost(postId, createActivityCallback("onLoadPost"));
			} else {
				final ShareViewFragment fragment = new ShareViewFragment();
				fragment.setArguments(extras);
				getSupportFragmentManager().beginTransaction().add(R.id.entry_fragment, fragment, ShareViewFragment.FRAGMENT_TAG).commit();
			}
		}
	}


	@CallbackKeep
	@SuppressWarnings("unused")
	private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> updatedFields) {
		if (DsApiUtilities.isSuccess(response)) {
			// Storing the posts first puts the loaded post in ContentCache before the fragment is
			// added.
			ContentCache.storePosts(response.result.posts);
			final ShareViewFragment fragment = new ShareViewFragment();
			fragment.setArguments(this.getIntent().getExtras());
			// commitAllowingStateLoss lets the add run even when the response arrives after the
			// activity saved its state.
			getSupportFragmentManager().beginTransaction().add(R.id.entry_fragment, fragment, ShareViewFragment.FRAGMENT_TAG).commitAllowingStateLoss();
		} else {
			// An error that handleDsApiErrors does not handle replaces the content with the
			// not-loaded message.
			if (!handleDsApiErrors(true, getString(R.string.post_not_loaded_message), null, response.error)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.entry_fragment, TextViewFragment.newInstanceFromResId(R.string.post_not_loaded_message))
						.commitAllowingStateLoss();
			}
		}
	}

}
