/*
 * Shows SharePostV8Fragment under its share tag, with the intent's extras as arguments, once
 * ShareBaseActivity has the post cached.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

import com.garlevio.android.voicestorm.R;

@SuppressWarnings({"unused", "SameParameterValue"})
public class SharePostV8Activity extends ShareBaseActivity {

	@Override
	protected void showFragment() {
		final SharePostV8Fragment sharePostV8Fragment = new SharePostV8Fragment();
		Bundle extras = this.getIntent().getExtras();
		sharePostV8Fragment.setArguments(extras);
		getSupportFragmentManager().beginTransaction().add(R.id.entry_fragment, sharePostV8Fragment, SharePostV8Fragment.SHARE_FRAGMENT_TAG).commit();
	}

}
