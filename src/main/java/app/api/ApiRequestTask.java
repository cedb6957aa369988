package app.api;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;

/**
 * A DsApiTask whose request comes from createRequest: on success it shows the result
 * (showLinkUrl), on failure it hides the view that would show it (hideLinkView), and either way it
 * ends with onRequestComplete, told whether the request succeeded.
 */
public abstract class ApiRequestTask extends DsApiTask {
    public ApiRequestTask(Context context) {
        super(context);
    }

    public abstract DsApiResponse createRequest();

    protected abstract void showLinkUrl();

    protected abstract void hideLinkView();

    protected void onRequestComplete(boolean shouldFinish) {
    }

    @Override
    public DsApiResponse call() {
        return createRequest();
    }

    @Override
    protected void onSuccess() {
        showLinkUrl();
        onRequestComplete(true);
    }

    @Override
    protected void onFailure() {
        hideLinkView();
        onRequestComplete(false);
    }
}
