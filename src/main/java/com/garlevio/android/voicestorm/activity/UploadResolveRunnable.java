/*
 * Defers building and starting an UploadResolveTask until run; UploadTaskFragment.resolveUri hands
 * it to runOrQueue.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.net.Uri;

class UploadResolveRunnable implements Runnable {
    final UploadTaskFragment fragment;
    final Uri uri;
    final int maxSize;

    UploadResolveRunnable( UploadTaskFragment fragment, Uri uri, int maxSize) {
        this.fragment = fragment;
        this.uri = uri;
        this.maxSize = maxSize;
    }

    @Override
    public void run() {
        // The task keeps the application context instead of the fragment's activity for its
        // background scaling step.
        Context appContext = fragment.getContext().getApplicationContext();
        new UploadResolveTask( this, appContext).execute();
    }
}
