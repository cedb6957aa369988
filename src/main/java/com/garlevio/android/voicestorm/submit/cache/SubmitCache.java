/*
 * Coordinates a post submission and exposes its outcome to lifecycle-aware observers through three
 * ObservableCache channels: the success result, the failure result and an operation status.
 * submitPostAsync marks the status as started, clears old results and queues a background job. The
 * static submitPost path builds the post synchronously, posts the result to the caller's LiveData
 * and then updates the singleton's caches. releaseInstance unregisters all observers and drops the
 * singleton, so observers must register again on the next instance.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunnableTask;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import com.birbit.android.jobqueue.JobManager;

import java.util.List;

/**
 * Tracks the status, the result and the error of an asynchronous post submission.
 */
public class SubmitCache {
    private static SubmitCache instance = null;
    /**
     * Holds the last successful result; onSubmitResult keeps it and errorCache mutually exclusive.
     */
    private ObservableCache submitCache = new ObservableCache("SubmitPost");
    private ObservableCache statusCache = new ObservableCache("SubmitPost-Status");
    private ObservableCache errorCache = new ObservableCache("SubmitPost-Errors");

    /**
     * Runs the whole submission on the calling thread; the caller's LiveData receives the result
     * before the caches change.
     */
    public static void submitPost(boolean isPostEnabled, String summary, String description, String attachmentName, String attachmentContentType, Boolean forwardingEnabled, List categoryIds, List tagIds, List groupIds, DsApiPostImport importPost, Long originalId, Uri attachmentUri, Uri pictureUri, Uri[] pictureUris, Uri[] videoUris, Boolean isQuality, MutableLiveData<SubmitPostUtils.SubmitResult> result) {
        SubmitCache.submitNow(isPostEnabled, summary, description, attachmentName, attachmentContentType, forwardingEnabled, categoryIds, tagIds, groupIds, importPost, originalId, attachmentUri, pictureUri, pictureUris, videoUris, isQuality, result);
    }

    public static SubmitCache getInstance() {
        if (instance == null) {
            instance = new SubmitCache();
        }

        return instance;
    }

    private static void submitNow(boolean isPostEnabled, String summary, String description, String attachmentName, String attachmentContentType, Boolean forwardingEnabled, List categoryIds, List tagIds, List groupIds, DsApiPostImport importPost, Long originalId, Uri attachmentUri, Uri pictureUri, Uri[] pictureUris, Uri[] videoUris, Boolean isQuality, MutableLiveData<SubmitPostUtils.SubmitResult> result) {
        // The success flag of the returned SubmitResult decides which cache receives it.
        SubmitPostUtils.SubmitResult saved = SubmitPostUtils.createPost(isPostEnabled, summary, description, attachmentName, attachmentContentType, forwardingEnabled, categoryIds, tagIds, groupIds, importPost, originalId, attachmentUri, pictureUri, pictureUris, videoUris, isQuality);
        result.postValue(saved);
        // getInstance here creates a fresh singleton if releaseInstance ran while the post was
        // being built, and the result then lands in that new instance.
        SubmitCache.getInstance().onSubmitResult(saved);
    }

    private void onSubmitResult(SubmitPostUtils.SubmitResult result) {

        if (result.success) {
            this.submitCache.setValue(result);
            this.errorCache.clearValue();
        } else {
            this.submitCache.clearValue();
            this.errorCache.setValue(result);
        }

        // The status moves to OpCompleted for both outcomes, which is what lets submitPostAsync
        // start another submission.
        this.statusCache.setValue(CacheEvents.CacheEvent.OpCompleted);

    }

    public static void releaseInstance() {

        // Observers are unregistered and values cleared before each field is nulled; the released
        // object must not be used afterwards because its cache fields are null.
        SubmitCache cache = instance;
        if (cache != null) {
            if (cache.submitCache != null) {
                cache.submitCache.unregisterAll();
                instance.submitCache.clearValue();
                instance.submitCache = null;
            }

            if (cache.statusCache != null) {
                cache.statusCache.unregisterAll();
                instance.statusCache.clearValue();
                instance.statusCache = null;
            }

            if (cache.errorCache != null) {
                cache.errorCache.unregisterAll();
                instance.errorCache.clearValue();
                instance.errorCache = null;
            }

            instance = null;
        }

    }

    public void observeErrors(Lifecycle owner, ObservableCache.ResultCallback observer) {
        this.errorCache.observe(owner, observer);
    }

    public void observeSubmit(Lifecycle owner, ObservableCache.ResultCallback observer) {
        this.submitCache.observe(owner, observer);
    }

    public void observeStatus(Lifecycle owner, ObservableCache.ResultCallback observer) {
        this.statusCache.observe(owner, observer);
    }

    public CacheEvents.CacheEvent getStatus() {

        // Casts whatever the status channel holds; the values this class sets are OpStarted and
        // OpCompleted.
        return (CacheEvents.CacheEvent) this.statusCache.getValue();
    }

    /**
     * Resets all three channels including the status, so a later submitPostAsync is not blocked by
     * a leftover OpStarted.
     */
    public void clearAll() {
        this.submitCache.clearValue();
        this.statusCache.clearValue();
        this.errorCache.clearValue();
    }

    public LiveData<SubmitPostUtils.SubmitResult> submitPostAsync(boolean isPostEnabled, String summary, String description, String attachmentName, String attachmentContentType, Boolean forwardingEnabled, List categoryIds, List tagIds, List groupIds, DsApiPostImport importPost, Long originalId, Uri attachmentUri, Uri pictureUri, Uri[] pictureUris, Uri[] videoUris, Boolean isQuality) {

        // A fresh LiveData per call; when the status is already OpStarted this one is returned
        // without being given to any job, so this call never feeds it.
        MutableLiveData<SubmitPostUtils.SubmitResult> resultLive = new MutableLiveData<>();
        Object value = this.statusCache.getValue();
        // A submission that is already running is not started twice.
        if (value != CacheEvents.CacheEvent.OpStarted) {
            // Status, submit and error channels change before the job is queued, so observers see
            // the start and the old results vanish before any new result can arrive.
            this.statusCache.setValue(CacheEvents.CacheEvent.OpStarted);
            this.submitCache.clearValue();
            this.errorCache.clearValue();
            JobManager jobs = VoiceStormApp.instance.getJobManager();
            SubmitPostTask action = new SubmitPostTask(isPostEnabled, summary, description, attachmentName, attachmentContentType, forwardingEnabled, categoryIds, tagIds, groupIds, importPost, originalId, attachmentUri, pictureUri, pictureUris, videoUris, isQuality, resultLive);
            // addJobInBackground queues the job without blocking the caller; the task is given
            // resultLive along with the post fields.
            jobs.addJobInBackground(new RunnableTask(action));
        }

        return resultLive;
    }

}
