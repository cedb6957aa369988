/*
 * Shows the subscription-management screen and, on first creation, adds a
 * ManageFeedSubscriptionFragment that receives the launching intent's extras as its arguments.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ManageFeedActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivityDelegate().isRedirecting()) return;

		// Runs only on first creation, because after recreation the fragment manager restores the
		// existing fragment and adding it again would stack a duplicate.
		if (savedInstanceState==null) {
			Bundle args = getIntent().getExtras();
			FragmentManager fm = getSupportFragmentManager();
			Fragment f = new ManageFeedSubscriptionFragment();
			f.setArguments(args);
			fm.beginTransaction().add(R.id.container, f, ManageFeedSubscriptionFragment.FRAGMENT_TAG).commit();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.managesubscriptionsactivity_ti;
	}
}
