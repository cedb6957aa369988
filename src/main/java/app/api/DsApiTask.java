/*
 * Base for background API jobs on the birbit job queue. onRun() stores the result of the
 * subclass's call() and judges it with DsApiUtilities.isSuccess. It then posts onSuccess() or
 * onFailure() to the main thread unless the job is cancelled. Retries are off, and a throwable
 * from a run yields RetryConstraint.CANCEL.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.lang.ref.WeakReference;

public abstract class DsApiTask extends Job {
    public static final String TAG = "O";
    /**
     * Shared by all tasks; callbacks posted through it run on the main looper.
     */
    protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Holds the last outcome given to postFinished, or false after onCancel.
     */
    protected boolean finished;
    /**
     * This field stays null until onRun() has run.
     */
    protected transient DsApiResponse response;
    /**
     * Set only by the constructor that takes a Context; the other constructors leave it null.
     */
    protected WeakReference contextRef;
    
    public abstract DsApiResponse call();

    private void onFinishedOnMain() {
        onSuccess();
    }

    private void onFailedOnMain() {
        onFailure();
    }

    public DsApiResponse getResponse() {
        return this.response;
    }

    /**
     * Throws NullPointerException if it is called before onRun() has stored a response.
     */
    public Object getResult() {
        return this.response.result;
    }

    protected void postFinished(boolean success) {
        // Nothing is recorded or posted when isCancelled() returns true.
        if (isCancelled()) {
            return;
        }
        this.finished = success;
        if (success) {
            MAIN_HANDLER.post(() -> onFinishedOnMain());
        } else {
            MAIN_HANDLER.post(() -> onFailedOnMain());
        }
    }

    protected abstract void onSuccess();

    protected abstract void onFailure();

    public DsApiTask(String str) {
        // Priority 5, with the given string added as a tag.
        super(new Params(5).addTags(str));
    }

    public DsApiTask() {
        super(new Params(5));
    }

    public DsApiTask(Context context) {
        this(context, new Params(5));
    }

    public DsApiTask(Params params) {
        super(params);
    }

    public DsApiTask(Context context, Params params) {
        super(params);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected int getRetryLimit() {
        // Zero retries; together with shouldReRunOnThrowable returning CANCEL, a failed run is
        // never attempted again.
        return 0;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // postFinished(false) still posts onFailure only if isCancelled() is false at this point.
        this.finished = false;
        postFinished(false);
    }

    /**
     * Success is whatever DsApiUtilities.isSuccess decides about the response returned by call().
     */
    @Override
    public void onRun() {
        this.response = call();
        postFinished(DsApiUtilities.isSuccess(this.response));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    protected Context getContext() {
        // Needs contextRef set by a Context constructor, and returns null once the Context has
        // been collected.
        return (Context) this.contextRef.get();
    }
}
