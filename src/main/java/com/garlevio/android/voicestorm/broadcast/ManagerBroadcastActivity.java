/*
 * Hosts ManagerBroadcastFragment, titled with nav_broadcasts. On a fresh start it adds the
 * fragment and passes the launching intent's extras as its arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ManagerBroadcastActivity extends HelperActivity {
    @Override
    protected int getTitleResId() {
        return R.string.nav_broadcasts;
    }

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is added while the delegate is redirecting. On recreation the fragment manager
        // restores the existing fragment, so checking for saved state keeps a second copy from
        // being added.
        if (!getActivityDelegate().isRedirecting()) {
            if (savedInstanceState == null) {
                Bundle args = getIntent().getExtras();
                Fragment fragment = new ManagerBroadcastFragment();
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment, ManagerBroadcastFragment.FRAGMENT_TAG).commit();
            }
        }
    }
}
