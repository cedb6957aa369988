/*
 * Runs background work for the contacts screen from a headless fragment that is retained across
 * configuration changes. getOrCreate reuses the instance registered under TAG. loadMobileContacts
 * starts the device contact scan, and inviteContacts queues the invite API call on the app's job
 * manager and hands the result back through runOrQueue.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import api.requests.MobileDeviceApi;

import app.api.DsApiTask;

import java.util.List;

public class ContactsTaskFragment extends TaskFragment {
    public static final String TAG = ContactsTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Looks the worker up by tag and adds one only when it is absent, so repeated calls share one
     * retained instance. The add is committed asynchronously.
     */
    public static ContactsTaskFragment getOrCreate(FragmentManager fragmentManager) {
        ContactsTaskFragment worker = (ContactsTaskFragment)fragmentManager.findFragmentByTag(TAG);
        if (worker == null) {
            worker = new ContactsTaskFragment();
            worker.setRetainInstance(true);
            fragmentManager.beginTransaction().add(worker, TAG).commit();
        }
        return worker;
    }

    public void loadMobileContacts(Activity activity, FragmentCallback callback) {
        ContactQueries.LoadContactsTask task = new ContactQueries.LoadContactsTask(activity, callback);
        // The thread-pool executor lets this scan run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the email list to the invite endpoint. Success and failure hand the callback the same
     * arguments, the activity, the response and the emails, so the receiver tells them apart from
     * the response itself.
     */
    public void inviteContacts(final List emails, final Callback callback) {
        DsApiTask apiTask = new DsApiTask() {
            @Override
            public DsApiResponse call() {
                return DsApiUtilities.execute(
                        "ContactsTaskFragment",
                        "postPrivateMobileInvitecontacts",
                        MobileDeviceApi.INSTANCE.inviteContacts(emails)
                );
            }

            @Override
            protected void onSuccess() {
                ContactsTaskFragment.this.runOrQueue(()->deliverSuccess(callback, emails));
            }

            @Override
            protected void onFailure() {
                ContactsTaskFragment.this.runOrQueue(()->deliverFailure(callback, emails));
            }

            private void deliverSuccess(Callback callback, List emails) { callback.execute(ContactsTaskFragment.this.getActivity(), getResponse(), emails); }
            private void deliverFailure(Callback callback, List emails) {
                callback.execute(ContactsTaskFragment.this.getActivity(), getResponse(), emails);
            }
        };
        // The request runs whenever the job manager schedules it, not on the calling thread.
        VoiceStormApp.instance.getJobManager().addJobInBackground(apiTask);
    }
}
