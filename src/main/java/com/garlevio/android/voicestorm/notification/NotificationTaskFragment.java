/*
 * Queues notification and notification-preference API calls on the app's job manager and sends
 * each outcome either to a caller's FragmentCallback or into ContentCache. One retained instance
 * per FragmentManager is found or created by tag. Most entry points are static and need no
 * instance; preference fetching and updating use the instance to reach its activity. Preference
 * responses are split into email and mobile lists by parsePreferences, which both the fetch here
 * and PreferenceUpdateTask run on the job thread before wrapping the split in a new DsApiResponse.
 * When the fragment stops, queued jobs carrying its tag are cancelled in the background.
 */
package com.garlevio.android.voicestorm.notification;

import jobs.NotificationPageJob;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;

import api.CategoryApi;
import config.SessionManager2;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.TagConstraint;

import app.api.ContentCache;
import app.api.DsApiTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Retained fragment that runs notification related API tasks.
 */
public class NotificationTaskFragment extends TaskFragment {
    /**
     * The same string is the fragment's FragmentManager tag and the job tag that onStop cancels
     * by, and sendNotificationAction hands it to NotificationPageJob.
     */
    public static final String NOTIFICATION_TAG = NotificationTaskFragment.class.getName() + ".FRAGMENT_TAG";


    /**
     * Looking the fragment up by tag first means repeated calls on the same FragmentManager reuse
     * one instance. setRetainInstance keeps that instance, and the jobs it started, across
     * activity recreation.
     */
    public static NotificationTaskFragment getInstance(FragmentManager fragmentManager) {
        NotificationTaskFragment notificationTaskFragment = (NotificationTaskFragment) fragmentManager.findFragmentByTag(NOTIFICATION_TAG);

        if (notificationTaskFragment == null) {
            notificationTaskFragment = new NotificationTaskFragment();
            notificationTaskFragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(notificationTaskFragment, NOTIFICATION_TAG).commit();
        }

        return notificationTaskFragment;
    }

    /**
     * TagConstraint.ANY with a single tag removes every queued job that carries this tag, even if
     * the job has other tags too.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cancel the queued tasks tagged with this fragment's tag
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, NOTIFICATION_TAG);
    }

    /**
     * Fetches a notification.
     *
     * @param helperActivity       activity passed back to the callback
     * @param notificationId       ID of notification to fetch
     * @param fragmentCallback receives the API response
     */
    public static void fetchNotification(final HelperActivity helperActivity, final Long notificationId, final FragmentCallback fragmentCallback) {
        // Success and failure both hand the raw response to the callback, so the callback has to
        // check the response for an error itself.
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(helperActivity) {

                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.getNotification(notificationId, null);
                    }

                    @Override
                    protected void onSuccess() {
                        fragmentCallback.execute(helperActivity, getResponse());
                    }

                    @Override
                    protected void onFailure() {
                        fragmentCallback.execute(helperActivity, getResponse());
                    }
                });
    }

    /**
     * Keeps the original response next to the two lists. The lists start empty, so a failed
     * response or an unknown category still leaves them non-null.
     */
    public static class PreferenceSplit {
        public DsApiResponse response;
        public List<DsApiUserNotificationPreference> emailPreferences = new ArrayList<>();
        public List<DsApiUserNotificationPreference> mobilePreferences = new ArrayList<>();

        public PreferenceSplit(DsApiResponse response) {
            this.response = response;
        }
    }

    /**
     * Sorts each preference by its category. For example, preferences with categories "Mobile",
     * "Email" and "Push" give one mobile entry and one email entry, and "Push" is dropped. An
     * unsuccessful response skips the loop and returns the split with both lists empty.
     */
    public static PreferenceSplit parsePreferences(DsApiResponse response) {
        PreferenceSplit split = new PreferenceSplit(response);

        if (DsApiUtilities.isSuccess(response)) {
            for (DsApiUserNotificationPreference currPref : ((DsApiUserNotificationPreferences) response.result).preferences) {
                // Categories are matched case-sensitively
                switch (currPref.category) {
                    case "Mobile":
                        split.mobilePreferences.add(currPref);
                        break;
                    case "Email":
                        split.emailPreferences.add(currPref);
                        break;
                    default:
                        break;
                }
            }
        }

        return split;
    }

    /**
     * Fetches notification preferences, results in a
     * DsApiResponse&lt;NotificationTaskFragment.PreferenceSplit&gt; posted to the
     * targetListener.
     *
     * @param targetListener FragmentCallback to receive response of DsApiResponse&lt;NotificationTaskFragment.PreferenceSplit&gt;
     */
    public void postUserNotificationPreferences(final FragmentCallback targetListener) {
        // Both outcomes deliver the same way, and a null listener means the result is discarded.
        // The activity is read with getActivity at delivery time, not when the job is queued.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

            @Override
            protected void onSuccess() {
                if (targetListener != null) {
                    targetListener.execute(NotificationTaskFragment.this.getActivity(), getResponse().result);
                }
            }

            @Override
            protected void onFailure() {
                if (targetListener != null) {
                    targetListener.execute(NotificationTaskFragment.this.getActivity(), getResponse().result);
                }
            }

            @Override
            public DsApiResponse call() {
                DsApiResponse response = CategoryApi.getUserNotificationPreferences(SessionManager2.getInstance().getUserId());
                DsApiUtilities.logResponse(NOTIFICATION_TAG, "postUserNotificationPreferences", response);
                // Parsing happens here on the job thread, so the listener receives the result of
                // this wrapping response rather than the raw server response.
                return new DsApiResponse<>(parsePreferences(response));
            }
        });
    }

    /**
     * Wraps the update in a PreferenceUpdateRunnable and hands it to runOrQueue from TaskFragment;
     * the runnable needs this fragment for its activity, strings and FragmentManager.
     */
    public void updatePreferences(Map preferenceValues, FragmentCallback targetListener) {
        runOrQueue(new PreferenceUpdateRunnable(this, preferenceValues, targetListener));
    }

    /**
     * On success ContentCache records the read as confirmed. On failure the response, targetValue
     * and notification go to ContentCache so whoever registered for targetValue can react.
     */
    public static void markNotifications(final Context context, final DsApiUserNotification notification, final int targetValue) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(context) {

                    @Override
                    protected void onSuccess() {
                        ContentCache.markReadConfirmed(notification);
                    }

                    @Override
                    protected void onFailure() {
                        ContentCache.notifyNotificationResponse(getResponse(), targetValue, notification);
                    }

                    @Override
                    public DsApiResponse call() {
                        // Sends the notification's whole notificationIds collection, so every id
                        // grouped under this notification is marked in one request.
                        return CategoryApi.postNotificationsRead(null, notification.notificationIds);
                    }
                });
    }

    /**
     * The fetched notification goes into ContentCache. A failed call, or a successful call whose
     * notification ContentCache declines to store, is reported through notifyNotificationResponse
     * with targetValue and the requested id.
     */
    public static void fetchUserNotification(final Context context, final Long userNotificationId, final int targetValue) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(context) {
                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.getUserNotification(userNotificationId, null);
                    }

                    @Override
                    protected void onSuccess() {
                        // A successful call whose result storeNotification rejects is turned into
                        // a "notification_unavailable" error, so listeners see it as a failure.
                        if (!ContentCache.storeNotification((DsApiUserNotification) response.result)) {
                            response.error = new DsApiError("notification_unavailable");
                            ContentCache.notifyNotificationResponse(response, targetValue, userNotificationId);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        ContentCache.notifyNotificationResponse(response, targetValue, userNotificationId);
                        DsApiUtilities.logResponse(NOTIFICATION_TAG, "fetchUserNotification", getResponse());
                    }
                });
    }

    /**
     * Delegates entirely to NotificationPageJob, passing this fragment's tag so the job can be
     * cancelled in onStop.
     */
    public static void sendNotificationAction(Context context, Long notificationId, int broadcastId, int targetCode) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new NotificationPageJob(context, broadcastId, notificationId, null, targetCode, NOTIFICATION_TAG));
    }

    public static void fetchNotificationSummary(Context context, int targetValue) {
        // Params(0) queues the job with priority 0 in the job queue.
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(context, new Params(0)) {
                    @Override
                    public DsApiResponse call()
                    {
                        return CategoryApi.getNotificationSummary(null);
                    }

                    @Override
                    protected void onSuccess() {
                        ContentCache.storeNotificationSummary(getResponse());
                    }

                    @Override
                    protected void onFailure() {
                        // The summary does not belong to one notification, so null is passed where
                        // the other methods pass a notification or id.
                        ContentCache.notifyNotificationResponse(getResponse(), targetValue, null);
                        DsApiUtilities.logResponse(NOTIFICATION_TAG, "getUserNotificationsSummary", getResponse());
                    }
                });
    }

    /**
     * Only broadcastInfo.id is used for the request; both outcomes pass the raw response to the
     * callback.
     */
    public static void fetchBroadcast(final HelperActivity activity, final DsApiBroadcastInfo broadcastInfo, final FragmentCallback fragmentCallback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(activity) {

                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.getBroadcast(broadcastInfo.id, null);
                    }

                    @Override
                    protected void onSuccess() {
                        fragmentCallback.execute(activity, getResponse());
                    }

                    @Override
                    protected void onFailure() {
                        fragmentCallback.execute(activity, getResponse());
                    }
                });
    }

    /**
     * On success ContentCache marks the notification read. On failure the response is reported for
     * targetValue and logged under the postNotificationAcknowledge label.
     */
    public static void acknowledgeNotification(final Context context, final DsApiUserNotification notification, final DsApiEnums.NotificationActionSource actionSource, final int targetValue) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(context) {

                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.postNotificationAcknowledge(null, notification.notificationIds, null, actionSource);
                    }

                    @Override
                    protected void onSuccess() {
                        ContentCache.markNotificationRead(notification);
                    }

                    @Override
                    protected void onFailure() {
                        ContentCache.notifyNotificationResponse(getResponse(), targetValue, notification);
                        DsApiUtilities.logResponse(NOTIFICATION_TAG, "postNotificationAcknowledge", getResponse());
                    }
                });
    }

}
