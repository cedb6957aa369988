/*
 * Shows a retained "save changes" progress dialog over the notification fragment's activity and
 * then queues a PreferenceUpdateTask, sharing the dialog slot and its own fields with that task.
 */
package com.garlevio.android.voicestorm.notification;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;

import java.util.Map;

class PreferenceUpdateRunnable implements Runnable {
    /**
     * The task reads all three fields when it finishes: the fragment for its FragmentManager and
     * activity, the map to send, and the callback, which may be null.
     */
    final NotificationTaskFragment fragment;
    final Map preferences;
    final FragmentCallback callback;

    PreferenceUpdateRunnable(NotificationTaskFragment fragment, Map preferences, FragmentCallback target) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.callback = target;
    }

    @Override
    public void run() {
        // A one-element array lets this runnable and PreferenceUpdateTask share one mutable dialog
        // slot; the task later refills it with the dialog it finds by tag.
        final GenericDialogFragment[] fragments = new GenericDialogFragment[1];

        fragments[0] = GenericDialogFragment.showRetainedProgress(fragment.getActivity(), fragment.getString(R.string.save_changes), false);

        VoiceStormApp.instance.getJobManager().addJobInBackground(new PreferenceUpdateTask(this, fragments));
    }
}
