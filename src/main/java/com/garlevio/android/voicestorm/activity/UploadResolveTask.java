/*
 * Scales an image URI off the main thread while a progress dialog shows. Back on the main thread
 * it dismisses that dialog, then either shows a no-file alert or passes the scaled URI to the
 * fragment's Callback. doInBackground and onPostExecute only delegate to resolveUriInBackground
 * and onUriResolved.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.BitmapUtils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.DialogFragment;

import com.garlevio.android.voicestorm.R;

class UploadResolveTask extends AsyncTask<Void, Void, Uri> {
    final UploadResolveRunnable runnable;
    final Context context;

    UploadResolveTask( UploadResolveRunnable runnable, Context context) {
        this.runnable = runnable;
        this.context = context;
    }

    protected Uri resolveUriInBackground( Void... params) {
        return BitmapUtils.resolveScaled( context, runnable.uri, runnable.maxSize, 5000);
    }

    protected void onUriResolved( Uri resolvedUri) {
        super.onPostExecute( resolvedUri);

        // If the fragment has no activity, no dialog is touched and the fragment's imageUri,
        // callback and maxSize are left set.
        if (runnable.fragment.getActivity() == null) {
            return;
        }
        // The dialog shown in onPreExecute is found again by its tag rather than held by this
        // task.
        DialogFragment oldDialog = (GenericDialogFragment) runnable.fragment.getActivity().getSupportFragmentManager().findFragmentByTag( GenericDialogFragment.FRAGMENT_TAG);
        if( oldDialog != null) {
            oldDialog.dismiss();
        }

        if( resolvedUri == null) {
            GenericDialogFragment.showDefaultDialog( runnable.fragment.getActivity(), runnable.fragment.getString(R.string.dialog_alert_no_file), true);
        }
        else {
            UploadTaskFragment.getCallback(runnable.fragment).execute( runnable.fragment.getActivity(), resolvedUri);
            // Clearing the URI, callback and size after delivery means onSaveInstanceState stops
            // saving them, so a recreated fragment does not resume this upload.
            UploadTaskFragment.setImageUri(runnable.fragment, null);
            UploadTaskFragment.setCallback(runnable.fragment, null);
            UploadTaskFragment.setMaxSize(runnable.fragment, 0);
        }
    }

    @Override
    protected Uri doInBackground( Void... params) {
        return resolveUriInBackground( params);
    }

    @Override
    protected void onPostExecute( Uri resolvedUri) {
        onUriResolved( resolvedUri);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        GenericDialogFragment.showRetainedProgress( runnable.fragment.getActivity(), runnable.fragment.getString(R.string.dialog_message_posting), true);
    }
}
