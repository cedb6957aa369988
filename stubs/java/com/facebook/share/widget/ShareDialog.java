// Stands for the Facebook SDK's ShareDialog (not served; Facebook sign-in is an outside service): there is no Facebook app, so only the web mode shows, opening Facebook's share page for the link in the browser and reporting the share done.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

import com.facebook.share.Sharer;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    private final Activity activity;
    private FacebookCallback callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareLinkContent content, Mode mode) {
        return mode != Mode.NATIVE && content.getContentUrl() != null;
    }

    public void show(ShareLinkContent content, Mode mode) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                + Uri.encode(content.getContentUrl().toString()))));
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(null));
        }
    }
}
