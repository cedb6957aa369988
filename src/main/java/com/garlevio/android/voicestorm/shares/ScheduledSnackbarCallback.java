/*
 * Runs after the reschedule snackbar is dismissed for any reason. It then shows a second long
 * snackbar with the list position given by `ScheduledPostFragment`, but only while the fragment is
 * still added.
 */
package com.garlevio.android.voicestorm.shares;

import com.garlevio.android.voicestorm.R;
import com.google.android.material.snackbar.Snackbar;

class ScheduledSnackbarCallback extends Snackbar.Callback {
  final int position;
  final ScheduledPostFragment fragment;

  ScheduledSnackbarCallback(ScheduledPostFragment f, int i) {
    super();
    fragment = f;
    position = i;
  }

  @Override
  public void onDismissed(Snackbar transientBottomBar, int event) {
    super.onDismissed(transientBottomBar, event);

    // A detached fragment has no view or resources to build the message from.
    if (fragment.isAdded())
      Snackbar.make(fragment.getView(),
          fragment.getString(R.string.you_are_now_viewing_position, position), Snackbar.LENGTH_LONG).show();
  }
}
