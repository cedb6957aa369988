/*
 * Hosts ManagerBroadcastReportFragment in detail_container and passes the intent extras to it as
 * fragment arguments. The fragment is added only on a fresh start, so recreating the activity does
 * not add a second copy. Nothing is added while the activity delegate is redirecting.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ManagerBroadcastReportActivity extends HelperActivity {

  @Override
  protected int getTitleResId() {
    return 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivityDelegate().isRedirecting()) {
      return;
    }
    if (savedInstanceState == null) {
      Bundle args = getIntent().getExtras();
      Fragment fragment = new ManagerBroadcastReportFragment();
      fragment.setArguments(args);
      getSupportFragmentManager().beginTransaction().add(R.id.detail_container, fragment, ManagerBroadcastReportFragment.FRAGMENT_TAG).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button finishes this activity rather than navigating up.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
