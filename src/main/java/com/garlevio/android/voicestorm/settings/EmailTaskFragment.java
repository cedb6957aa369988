/*
 * Runs the three email API calls (delete, send verification, verify PIN) as background jobs on the
 * app's job manager. Callers obtain the single instance for a FragmentManager through getInstance
 * and pass a Callback. Each job logs its response; onSuccess and onFailure both hand delivery to
 * runOrQueue from TaskFragment and invoke the same callback with getActivity() and the task's
 * response. The receiver must therefore check success itself, as EmailSettingFragment does.
 */
package com.garlevio.android.voicestorm.settings;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import api.CategoryApi;

import app.api.DsApiTask;

public class EmailTaskFragment extends TaskFragment {
    /**
     * Lookup key for the existing instance in getInstance. It is built from the simple class name
     * and is private, unlike PasswordTaskFragment's public tag.
     */
    private static final String FRAGMENT_TAG = EmailTaskFragment.class.getSimpleName() + ".FRAGMENT_TAG";

    /**
     * Returns the fragment already added under the tag, or creates, retains and adds a new one.
     * commitAllowingStateLoss lets the add go through even after the host's state has been saved.
     */
    public static EmailTaskFragment getInstance(FragmentManager fragmentManager) {
        EmailTaskFragment taskFragment = (EmailTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (taskFragment == null) {
            taskFragment = new EmailTaskFragment();
            // Retained so the same instance survives activity recreation while its jobs are
            // running.
            taskFragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(taskFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return taskFragment;
    }

    public void deleteEmail(long userId, Callback callback) {
        // The job's call() runs in the background; onSuccess and onFailure deliver its stored
        // response to the callback.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

            @Override
            public DsApiResponse call() {
                DsApiResponse response;
                response = CategoryApi.deleteEmail(userId);
                DsApiUtilities.logResponse("EmailTaskFragment", "deleteEmail", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // Success and failure both run the same callback with the same response, so the
                // outcome is read from the response itself.
                runOrQueue(() -> notifySuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> notifyFailure(callback));
            }

            private void notifyFailure(Callback callback) {
                callback.execute(getActivity(), getResponse());
            }

            private void notifySuccess(Callback callback) {
                callback.execute(getActivity(), getResponse());
            }

        });
    }

    /**
     * Sends a verification email to the given address for the user; the caller passes whatever
     * text is in the field.
     */
    public void sendVerifyEmail(long userId, String email, Callback callback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

            @Override
            public DsApiResponse call() {
                DsApiResponse response;
                response = CategoryApi.sendVerifyEmail(userId, email);
                DsApiUtilities.logResponse("EmailTaskFragment", "sendVerifyEmail", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> notifySuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> notifyFailure(callback));
            }

            private void notifyFailure(Callback callback) {
                callback.execute(getActivity(), getResponse());
            }

            private void notifySuccess(Callback callback) {
                callback.execute(getActivity(), getResponse());
            }

        });
    }

    /**
     * Checks the entered PIN for the user; the last argument to the API is always Boolean.FALSE
     * here.
     */
    public void verifyEmail(long userId, String pin, Callback callback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

            @Override
            public DsApiResponse call() {
                DsApiResponse response;
                response = CategoryApi.verifyEmail(userId, pin, Boolean.FALSE);
                DsApiUtilities.logResponse("EmailTaskFragment", "verifyEmail", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> notifySuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> notifyFailure(callback));
            }

            private void notifyFailure(Callback callback) {
                callback.execute(getActivity(), getResponse());
            }

            private void notifySuccess(Callback callback) {
                callback.execute(getActivity(), getResponse());
            }

        });
    }
}
