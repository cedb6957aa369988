/*
 * Sends the preference map for the current user on the job thread, then splits the reply with
 * NotificationTaskFragment.parsePreferences. When the job finishes, whether it succeeded or not,
 * it switches to the main thread to dismiss the progress dialog and pass the result to the
 * runnable's callback.
 */
package com.garlevio.android.voicestorm.notification;

import app.locale.ViewUtils;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import api.CategoryApi;
import config.SessionManager2;

import app.api.DsApiTask;

class PreferenceUpdateTask extends DsApiTask {
    final PreferenceUpdateRunnable runnable;
    final GenericDialogFragment[] fragments;

    PreferenceUpdateTask(PreferenceUpdateRunnable runnable, GenericDialogFragment[] fragments) {
        this.runnable = runnable;
        this.fragments = fragments;
    }

    /** Runs on the job's thread: the dialog and the callback are handled on the main thread. */
    @Override
    protected void postFinished(boolean success) {
        DsApiTask.MAIN_HANDLER.post(this::finishOnMain);
    }

    private void finishOnMain() {
        // The dialog is found again by tag rather than taken from the array, since a retained
        // dialog can be a different instance after activity recreation.
        fragments[0] = (GenericDialogFragment) runnable.fragment.getFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
        if (fragments[0] != null) {
            fragments[0].dismiss();
        }

        if (runnable.callback != null) {
            runnable.callback.execute(runnable.fragment.getActivity(), getResponse().result);
        }
    }

    @Override
    public DsApiResponse call() {
        long startMillis = System.currentTimeMillis();
        DsApiResponse response = CategoryApi.postUserNotificationPreferences(
                SessionManager2.getInstance().getUserId(), runnable.preferences, null, null, null, null, null, null);
        DsApiUtilities.logResponse(NotificationTaskFragment.NOTIFICATION_TAG, "postUserNotificationPreferences", response);

        // Waits until at least two seconds have passed since the request started
        if (System.currentTimeMillis() - startMillis < 2000L) {
            ViewUtils.sleep(2000L);
        }

        return new DsApiResponse<>(NotificationTaskFragment.parsePreferences(response));
    }

    /**
     * Both hooks are empty because all finishing work runs from postFinished.
     */
    @Override
    protected void onSuccess() {
    }

    @Override
    protected void onFailure() {
    }
}
