/*
 * Runs a post search in the background and hands its response to a FragmentCallback. getOrCreate
 * keeps one headless, retained instance per FragmentManager under a fixed tag. startPostSearch
 * queues a DsApiTask on the app's job manager; the task's call runs the search and logs the
 * response. Its success and failure hooks each pass the callback the query and the task's response
 * through runOrQueue.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;

import app.api.DsApiTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import api.CategoryApi;

public class FeedTaskFragment extends TaskFragment {

    public static final String FRAGMENT_TAG = FeedTaskFragment.class.getName() + ".FRAGMENT_TAG";

    public static FeedTaskFragment getOrCreate(FragmentManager fm) {
        FeedTaskFragment fragment = (FeedTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new FeedTaskFragment();
            // Retaining the instance keeps this fragment, and the tasks it started, across
            // activity recreation; it is added without a view or container.
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    public void startPostSearch(final String query, final FragmentCallback callback, final int offset, final int limit) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

            @Override
            public DsApiResponse call() {
                DsApiResponse dsApiResponse = CategoryApi.search(query, DsApiEnums.SearchRequestType.Post,
                        DsApiEnums.ArticleSearchSortModeEnum.Relevance, offset, limit, 465);
                DsApiUtilities.logResponse("FeedTaskFragment", "postSearch", dsApiResponse);
                return dsApiResponse;
            }

            @Override
            protected void onSuccess() {
                // Delivery goes through runOrQueue from the TaskFragment base, not straight to the
                // callback.
                FeedTaskFragment.this.runOrQueue(() -> notifySuccess(callback, query));
            }

            @Override
            protected void onFailure() {
                FeedTaskFragment.this.runOrQueue(() -> notifyFailure(callback, query));
            }

            private void notifySuccess(FragmentCallback callback, String query) {
                callback.invokeOnFragment(FeedTaskFragment.this.getFragmentManager(), query, getResponse());
            }

            private void notifyFailure(FragmentCallback callback, String query) {
                callback.invokeOnFragment(FeedTaskFragment.this.getFragmentManager(), query, getResponse());
            }
        });
    }
}
