package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Which stats a broadcast's report shows, in the order of its rows and of the stats screen's tabs.
 */
final class BroadcastStatsHelper {
  private BroadcastStatsHelper() {
  }

  /**
   * The labels of the available stats: recipients and views, read confirmations when they were
   * requested, then shares of a sharable post or views of another post. None without stats.
   */
  static int[] getAvailableStats(DsApiBroadcastDetails details) {
    if (details.stats == null || details.recipients == null) {
      return new int[0];
    }
    List<Integer> stats = new ArrayList<>();
    stats.add(R.string.app_strBroadcastRecipients);
    stats.add(R.string.app_strViewed);
    if (details.readConfirmationRequested) {
      stats.add(R.string.app_strAcknowledged);
    }
    if (details.posts != null && !details.posts.isEmpty()) {
      stats.add(details.posts.get(0).sharable ? R.string.app_strShares : R.string.app_strViews);
    }
    int[] out = new int[stats.size()];
    for (int i = 0; i < out.length; i++) {
      out[i] = stats.get(i);
    }
    return out;
  }
}
