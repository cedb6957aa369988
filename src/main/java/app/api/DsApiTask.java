package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import e.i_2;
import e.o_2;
import e.q_2;

import java.lang.ref.WeakReference;

/**
 * Runs call() off the main thread and delivers the outcome on the main looper through
 * MAIN_HANDLER.
 */
public abstract class DsApiTask extends i_2 {
    public static final String TAG = "O";
    protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    protected boolean finished;
    /**
     * This field stays null until p() has run.
     */
    protected transient DsApiResponse response;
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
     * Throws NullPointerException if it is called before p() has stored a response.
     */
    public Object getResult() {
        return this.response.result;
    }

    /**
     * Records the outcome in finished before posting the main-thread callback.
     */
    protected void postFinished(boolean z) {
        // Nothing is recorded or posted when l() returns true.
        if (l()) {
            return;
        }
        this.finished = z;
        if (z) {
            MAIN_HANDLER.post(() -> onFinishedOnMain());
        } else {
            MAIN_HANDLER.post(() -> onFailedOnMain());
        }
    }

    protected abstract void onSuccess();

    protected abstract void onFailure();

    public DsApiTask(String str) {
        super(new o_2(5).a(str));
    }

    public DsApiTask() {
        super(new o_2(5));
    }

    public DsApiTask(Context context) {
        this(context, new o_2(5));
    }

    public DsApiTask(o_2 params) {
        super(params);
    }

    /**
     * The Context is held only weakly, so the task does not keep it alive.
     */
    public DsApiTask(Context context, o_2 params) {
        super(params);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected int h() {
        return 0;
    }

    @Override
    public void n() {
    }

    /**
     * The error path always counts as not finished.
     */
    @Override
    protected void o(int i, Throwable th) {
        this.finished = false;
        postFinished(false);
    }

    /**
     * Success is whatever DsApiUtilities.isSuccess decides about the response returned by call().
     */
    @Override
    public void p() {
        this.response = call();
        postFinished(DsApiUtilities.isSuccess(this.response));
    }

    @Override
    protected q_2 v(Throwable th, int i, int i2) {
        return q_2.f;
    }

    /**
     * Throws NullPointerException when the task was built without a Context. It returns null once
     * the Context has been collected.
     */
    protected Context getContext() {
        return (Context) this.contextRef.get();
    }
}
