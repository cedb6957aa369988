/*
 * Shows ShareMoreFragment, passing along the intent's extras, once ShareBaseActivity has the post
 * in the cache.
 */
package com.garlevio.android.voicestorm.sharepost;

import com.garlevio.android.voicestorm.R;

@SuppressWarnings("WeakerAccess")
public class ShareMoreActivity extends ShareBaseActivity {

	@Override
	protected void showFragment() {
		final ShareMoreFragment fragment = new ShareMoreFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.entry_fragment, fragment, ShareMoreFragment.FRAGMENT_TAG).commit();
	}

}
