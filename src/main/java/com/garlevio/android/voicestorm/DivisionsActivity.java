/*
 * Hosts a DivisionsFragment in the container view under the divisions title, passing it the
 * launching intent's extras as arguments.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;

public class DivisionsActivity extends HelperActivity {
	@Override
	protected int getTitleResId() {
		return R.string.title_divisions;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the activity delegate is redirecting, no fragment is added.
		if (getActivityDelegate().isRedirecting()) {
			return;
		}

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores it itself.
		if (savedInstanceState == null) {
			Fragment fragment = new DivisionsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
