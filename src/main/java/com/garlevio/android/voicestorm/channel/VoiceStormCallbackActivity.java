/*
 * Receives deep links on the app's configured callback scheme and turns them into events for the
 * screen that started a sign-in or add-channel flow. onCreate hands the intent URI to checkUri and
 * then always finishes, opening the main screen only when the link was not handled. checkUri first
 * tries a matcher stored in preferences under the URI scheme. If that fails, it reads the target
 * screen from the URI authority, as written by buildActivityUri. It then dispatches either
 * onAddChannel or handleLoginCompletion through TargetCallback.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.google.gson.Gson;

import restrictions.AppRestrictions;

import app.api.StringPairMatcher;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;

public class VoiceStormCallbackActivity extends BaseActivity {
    private static final String LOG_TAG = VoiceStormCallbackActivity.class.getName();
    /**
     * Read once when the class loads; CALLBACK_URI_PREFIX and checkUri both depend on it.
     */
    private static final String scheme = AppRestrictions.getCallbackScheme();
    public static final String CALLBACK_URI_PREFIX = scheme + "://";

    /**
     * Replaces the authority with the destination's enum name; for example, the prefix plus
     * Channels gives <scheme>://Channels, which getActivityTypeFromUri reverses.
     */
    public static Uri buildActivityUri(Uri uri, ActivityNavigator.Destination destination) {
        return uri.buildUpon().authority(destination.name()).build();
    }

    /**
     * Falls back to Main for a missing or unknown authority, since valueOf throws on null or
     * unmatched names.
     */
    public static ActivityNavigator.Destination getActivityTypeFromUri(Uri uri) {
        ActivityNavigator.Destination destination = ActivityNavigator.Destination.Main;
        String authority = uri.getAuthority();
        try {
            destination = ActivityNavigator.Destination.valueOf(authority);
        } catch (Exception e) {
            Log.w(LOG_TAG, "getActivityTypeFromUri: no matching ActivityType found for " + authority);
        }
        return destination;
    }

    public static boolean handleLoginCompletion(String str) {
        return TargetCallback.dispatch("handleLoginCompletion", str);
    }

    /**
     * Parses the text after the callback marker as a query string. Example:
     * ...#VoiceStormSocialCallback&userChannelId=42 gives "userChannelId=42" and dispatches
     * onAddChannel(true, null, 42). Without the marker it dispatches onAddChannel(false, null, 0).
     */
    public static boolean handleAddChannelCallback(String str, Activity activity, ActivityNavigator.Destination destination) {
        int indexOf = str.indexOf("#VoiceStormSocialCallback");
        boolean added = false;
        String errorMessage = null;
        long userChannelId = 0;
        if (indexOf >= 0) {
            // skip past the 25-character callback marker to reach the query part
            String substring = str.substring(indexOf + 25);
            if (!substring.isEmpty() && substring.charAt(0) == '&') {
                substring = substring.substring(1);
            }
            // A fixed https base is prepended only so Uri can split the remaining text into query
            // parameters, which getQueryParameter returns decoded.
            Uri callbackUri = Uri.parse("https://www.social.example/callback?" + substring);
            String error = callbackUri.getQueryParameter("error");
            if (error != null) {
                Log.d(LOG_TAG, "parseAddChannelUri: " + error);
                HashMap hashMap = null;
                try {
                    // The error is expected to be a JSON object with a "messages" array, and only
                    // its first entry is kept. Malformed JSON leaves hashMap null, so errorMessage
                    // stays null.
                    hashMap = (HashMap) new Gson().fromJson(error, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                }
                Object obj = hashMap != null ? hashMap.get("messages") : null;
                if (obj != null && (obj instanceof Iterable)) {
                    Iterator it = ((Iterable) obj).iterator();
                    if (it.hasNext()) {
                        errorMessage = it.next().toString();
                    }
                }
            } else {
                String queryParameter = callbackUri.getQueryParameter("userChannelId");
                if (queryParameter != null) {
                    // A non-numeric id throws NumberFormatException, which is not caught here and
                    // leaves onCreate.
                    userChannelId = Long.parseLong(queryParameter);
                    added = true;
                }
            }
        }
        TextUtils.isEmpty(errorMessage);
        return TargetCallback.dispatch("onAddChannel", added, errorMessage, userChannelId);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!checkUri(getIntent().getData())) {
            ActivityNavigator.navigate(this, ActivityNavigator.Destination.Main);
        }
        // Runs whether or not the link was handled, so the activity never stays on screen.
        finish();
    }

    public boolean checkUri(Uri uri) {
        // The scheme comparison is case-sensitive; a null URI is logged as "null".
        if (uri == null || !scheme.equals(uri.getScheme())) {
            Log.w(LOG_TAG, "checkUri: unknown scheme: " + (uri != null ? uri.getScheme() : "null"));
            return false;
        } else if (handleRegisteredScheme(uri)) {
            return true;
        } else {
            ActivityNavigator.Destination activityTypeFromUri = getActivityTypeFromUri(uri);
            switch (activityTypeFromUri) {
                case AddChannel:
                case Channels:
                case SharePostV8:
                    return handleAddChannelCallback(uri.toString(), this, activityTypeFromUri);
                case Login:
                    return handleLoginCompletion(uri.toString());
                default:
                    Log.w(LOG_TAG, "checkUri: unsupported activity: " + activityTypeFromUri);
                    return false;
            }
        }
    }

    /**
     * checkUri reaches this only after confirming the scheme, so the preferences key is always the
     * callback scheme. The matcher's verdict decides whether the later destination handling is
     * skipped.
     */
    public boolean handleRegisteredScheme(Uri uri) {
        String uriScheme = uri.getScheme();
        String uriString = uri.toString();
        StringPairMatcher matcher = VoiceStormApp.instance.getPreferences().get(uriScheme);
        if (matcher != null) {
            return matcher.matches(uriScheme, uriString);
        }
        return false;
    }
}
