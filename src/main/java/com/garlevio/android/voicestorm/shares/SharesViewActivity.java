/*
 * Hosts either the shared list or the scheduled list, depending on a `ShareScheduleType` name
 * passed in the launch intent. The type sets the title and decides which fragment goes into
 * `content_frame`. The fragment is added only on first creation; on recreation the fragment
 * manager keeps the existing one.
 */
package com.garlevio.android.voicestorm.shares;

import share.ShareScheduleType;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class SharesViewActivity extends HelperActivity {
  private ShareScheduleType shareType;

  @Override
  protected int getTitleResId() {
    // Types other than SHARED and SCHEDULED give 0, meaning no title resource.
    if (shareType == ShareScheduleType.SHARED)
      return R.string.shared;
    else if (shareType == ShareScheduleType.SCHEDULED)
      return R.string.scheduled_shares_and_posts;
    return 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (this.getIntent().getExtras() != null) {
      String type = this.getIntent().getExtras().getString("com.garlevio.android.voicestorm.ShareScheduleType");
      // `valueOf` throws if the extra is missing or not a constant name. Without any extras,
      // `shareType` stays null and neither fragment is added.
      shareType = ShareScheduleType.valueOf(type);
      setTitle(getTitleResId());
    }
    // Skipping this on recreation avoids adding a second copy of the fragment that was already
    // restored.
    if (savedInstanceState == null) {
      FragmentManager fm = this.getSupportFragmentManager();

      if (shareType == ShareScheduleType.SHARED)
        fm.beginTransaction()
            .add(R.id.content_frame, SharedPostFragment.newInstance(), SharedPostFragment.TAG)
            .commit();
      if (shareType == ShareScheduleType.SCHEDULED)
        fm.beginTransaction()
            .add(R.id.content_frame, ScheduledPostFragment.newInstance(), ScheduledPostFragment.TAG)
            .commit();
    }
  }
}
