/*
 * Runs a member-name search for a mention as a queued job and hands the matches to the callback
 * along with the query token, so the caller can tie the results to the query that produced them.
 * Success and failure both end in deliver.
 */
package job;

import android.app.Activity;
import android.content.Context;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import java.util.Collections;

import api.ApiRequestor;
import api.requests.SearchApi;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;
import com.linkedin.android.spyglass.tokenization.QueryToken;

/**
 * Looks up the members whose names match a mention being typed; the callback gets the query and
 * the results (none on failure).
 */
public class TypeAheadJob extends DsApiTask {
    private final QueryToken query;
    private final Callback callback;

    public TypeAheadJob(Context context, String key, QueryToken query, Callback callback) {
        super(context, new Params(5).addTags(key));
        this.query = query;
        this.callback = callback;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(SearchApi.INSTANCE.typeahead(query.getKeywords(), DsApiEnums.SearchRequestType.User, 10,
                true, true, false, null, false, Collections.emptyList(), null));
    }

    @Override
    protected void onSuccess() {
        DsApiTypeAhead result = (DsApiTypeAhead) getResponse().result;
        // A successful call with no result or no results list still delivers an empty list, so the
        // callback never gets null from this job.
        deliver(result != null && result.results != null ? result.results : Collections.emptyList());
    }

    @Override
    protected void onFailure() {
        deliver(Collections.emptyList());
    }

    private void deliver(Object results) {
        // The callback needs an Activity; if the job was built with any other Context, the results
        // are dropped without notice.
        if (getContext() instanceof Activity) {
            callback.execute((Activity) getContext(), query, results);
        }
    }
}
