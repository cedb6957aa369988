/*
 * Hosts the approved-post list: once the base class has set up the screen, a new
 * ApprovedPostFragment is added to the container with the launch extras as its arguments, and the
 * home button closes the screen.
 */
package com.garlevio.android.voicestorm.approved;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ApprovedPostActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.page_title_approved_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early while the delegate is redirecting, so no fragment is added.
        if(getActivityDelegate().isRedirecting()) {
            return;
        }

        // Only on first creation; after recreation the fragment manager restores the fragment
        // already added under FRAGMENT_TAG.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            ApprovedPostFragment fragment = ApprovedPostFragment.newInstance();
            fragment.setArguments(extras);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, ApprovedPostFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled as a plain finish and is not passed to the base class.
        if(item.getItemId()==android.R.id.home) {
            finish();
            return(true);
        }
        return super.onOptionsItemSelected(item);
    }
}
