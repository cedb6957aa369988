/*
 * Holds one submission's arguments in a lambda built by the constructor, and when the job queue
 * calls run it hands them, in the order received, to SubmitCache.submitPost together with the
 * LiveData that takes the result.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

/** One submission, run on the job queue: sends the post and reports the result to the cache and to result. */
class SubmitPostTask implements Runnable {
    /**
     * Filled once in the constructor, so the task carries every argument until the queue runs it;
     * nothing is sent before run.
     */
    private final Runnable submit;

    SubmitPostTask(boolean isPostEnabled, String summary, String description, String attachmentName, String attachmentContentType,
            Boolean forwardingEnabled, List categoryIds, List tagIds, List groupIds, DsApiPostImport importPost, Long originalId,
            Uri attachmentUri, Uri pictureUri, Uri[] pictureUris, Uri[] videoUris, Boolean isQuality,
            MutableLiveData<SubmitPostUtils.SubmitResult> result) {
        // The arguments pass across in the constructor's order; many neighbours share a type
        // (Strings, Lists, Uris), so their positions must match submitPost's.
        submit = () -> SubmitCache.submitPost(isPostEnabled, summary, description, attachmentName, attachmentContentType,
                forwardingEnabled, categoryIds, tagIds, groupIds, importPost, originalId, attachmentUri, pictureUri, pictureUris,
                videoUris, isQuality, result);
    }

    @Override
    public void run() {
        submit.run();
    }
}
