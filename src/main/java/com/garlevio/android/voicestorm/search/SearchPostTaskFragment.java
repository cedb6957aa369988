/*
 * Runs post searches for SearchPostFragment as background jobs from one retained fragment, found
 * or created by tag in the given FragmentManager. Both searches ask for up to 25 Post results, one
 * through plain and one through managed type-ahead. Each delivers on the main handler after the
 * job finishes, whether it succeeded or not, by calling the callback with the activity, the search
 * text and the result list, or null when the response has no result.
 */
package com.garlevio.android.voicestorm.search;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import api.CategoryApi;

import app.api.DsApiTask;

public class SearchPostTaskFragment extends TaskFragment {
    public static final String SEARCH_POST_TASK_TAG = SearchPostTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * The tag lookup makes every call on the same FragmentManager share one retained instance, so
     * a search still in flight outlives activity recreation.
     */
    public static SearchPostTaskFragment getInstance(FragmentManager fragmentManager) {
        SearchPostTaskFragment searchPostTaskFragment = (SearchPostTaskFragment) fragmentManager.findFragmentByTag(SEARCH_POST_TASK_TAG);

        if (searchPostTaskFragment == null) {
            searchPostTaskFragment = new SearchPostTaskFragment();
            searchPostTaskFragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(searchPostTaskFragment, SEARCH_POST_TASK_TAG).commit();
        }

        return searchPostTaskFragment;
    }

    public void searchTypeAhead(final String searchText, final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(getContext()) {
                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.searchTypeAhead(
                                null, searchText, DsApiEnums.SearchRequestType.Post, 25, null, null, null, null, null, 17,
                                false);
                    }

                    @Override
                    protected void postFinished(boolean success) {
                        super.postFinished(success);
                        // Delivers the result through the main handler
                        DsApiTask.MAIN_HANDLER.post(() -> deliverResult(callback, searchText));
                    }

                    private void deliverResult(Callback callback, String searchText) {
                        callback.execute(SearchPostTaskFragment.this.getActivity(), searchText, getResponse().result == null ? null : ((DsApiTypeAhead) getResponse().result).results);
                    }

                    @Override
                    protected void onSuccess() {
                    }

                    @Override
                    protected void onFailure() {
                    }
                });
    }

    /**
     * Same flow as searchTypeAhead but calls the managed type-ahead endpoint; SearchPostFragment
     * picks it when its managed argument is true.
     */
    public void searchPosts(final String searchText, final Callback callback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(
                new DsApiTask(getContext()) {

                    private void deliverResult(Callback callback, String result) {
                        callback.execute(SearchPostTaskFragment.this.getActivity(), result, getResponse().result == null ? null : ((DsApiTypeAhead) getResponse().result).results);
                    }

                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.searchManagedTypeAhead(searchText, DsApiEnums.SearchRequestType.Post, 25, null, null, null, null, null, 17,
                                false);
                    }

                    @Override
                    protected void postFinished(boolean success) {
                        super.postFinished(success);
                        // Delivers the result through the main handler
                        DsApiTask.MAIN_HANDLER.post(() -> deliverResult(callback, searchText));
                    }

                    @Override
                    protected void onSuccess() {
                    }

                    @Override
                    protected void onFailure() {
                    }
                });
    }
}
