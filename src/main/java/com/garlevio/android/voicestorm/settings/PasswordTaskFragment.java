/*
 * Retained background fragment with one job. login calls CategoryApi.changePassword with the
 * username and password. On success with a result, it saves the returned token, expiration,
 * refresh token and device id through SessionManager2.saveUser and returns that response.
 * Otherwise it returns a new response carrying only the error and exception. Delivery through
 * runOrQueue happens only when a callback was given and the task has an activity at that moment.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import config.SessionManager2;

import support.ApiResponseChecks;
import api.CategoryApi;

import app.api.DsApiTask;

public class PasswordTaskFragment extends TaskFragment {
    public static final String FRAGMENT_TAG = PasswordTaskFragment.class.getName() + ".FRAGMENT_TAG";

    public static PasswordTaskFragment getInstance(FragmentManager fragmentManager) {
        PasswordTaskFragment taskFragment = (PasswordTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (taskFragment == null) {
            taskFragment = new PasswordTaskFragment();
            taskFragment.setRetainInstance(true);
            // Plain commit throws if the manager's state is already saved, unlike the
            // commitAllowingStateLoss used by EmailTaskFragment.
            fragmentManager.beginTransaction().add(taskFragment, FRAGMENT_TAG).commit();
        }
        return taskFragment;
    }

    public void login(Context context, String username, String password, Callback callback) {
        // The background job keeps the application context rather than the caller's context.
        Context applicationContext = context.getApplicationContext();
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

            @Override
            public DsApiResponse call() {
                DsApiResponse<DsApiLogin> response = CategoryApi.changePassword(username, password);
                if (ApiResponseChecks.isSuccess(response) && response.result != null) {
                    return SessionManager2.saveUser(applicationContext, response.result.token, response.result.expiration,
                            response.result.refreshToken, response.result.deviceId, null);
                }
                // The failure response has no result, so callers must read error or exception.
                return new DsApiResponse(response.error, response.exception);
            }

            @Override
            protected void onSuccess() {
                // If there is no activity when the job ends, the callback is skipped, not queued,
                // and the result is lost.
                if (callback != null && getActivity() != null) {
                    runOrQueue(() -> notifySuccess(callback));
                }
            }

            @Override
            protected void onFailure() {
                if (callback != null && getActivity() != null) {
                    runOrQueue(() -> notifyFailure(callback));
                }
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
