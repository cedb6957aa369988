/*
 * Hosts the broadcast detail fragment in a helper activity, adding it only when no fragment with
 * its tag exists, and lets that code turn the back action on or off.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ViewBroadcastDetailActivity extends HelperActivity {
  /**
   * Back is allowed until setBackEnabled turns it off.
   */
  boolean backEnabled = true;

  @Override
  protected int getTitleResId() {
    return -1;
  }

  public void setBackEnabled(boolean enabled) {
    backEnabled = enabled;
    // The navigation icon is updated with the negation of the enabled flag.
    updateNavigationIcon(!enabled);
  }

  @Override
  public void onBackPressed() {
    // While back is disabled, the back press is ignored.
    if (backEnabled) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivityDelegate().isRedirecting()) {
      return;
    }

    // After recreation the fragment manager already holds the tagged fragment, so a second copy is
    // not added.
    if (getSupportFragmentManager().findFragmentByTag(ViewBroadcastDetailFragment.TAG) == null) {
      getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_container, ViewBroadcastDetailFragment.newInstance(getIntent().getExtras()),
          ViewBroadcastDetailFragment.TAG).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up just finishes this activity.
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
