/*
 * Static helpers for the post-submission screens: two background loaders, a set of config and
 * permission checks, and a few text scanners. loadCategoryCounts and loadManageUserPostConfig
 * queue a DsApiTask on the app's job manager. On success they store the server result in shared
 * singletons and in the static postAutoNotificationStatus, then run the caller's Callback with the
 * activity. The predicates read AppConfig submission settings or SessionManager2 user settings on
 * every call, so they reflect whatever those singletons hold at that moment.
 */
package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.R;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryWarning;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryPermissionCache;
import com.garlevio.android.voicestorm.submit.cache.TargetPermissionCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;

import core.AppConfig;
import api.CategoryApi;
import config.SessionManager2;

import app.api.DsApiTask;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PostSubmitHelper {
    /**
     * Shared across the app and written only by a successful loadManageUserPostConfig; until then
     * it is null, so isPostAutoNotificationEnabled returns false.
     */
    public static DsApiEnums.PostAutoNotificationStatusEnum postAutoNotificationStatus;

    /**
     * Either callback may be null and is then skipped; the warning singleton is updated before the
     * success callback runs, so the callback can read the new counts.
     */
    public static void loadCategoryCounts(List categoryIds, final Activity activity, final Callback successCallback, final Callback failureCallback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
            @Override
            public DsApiResponse call() {
                return CategoryApi.fetchCategoryCounts(categoryIds);
            }

            @Override
            protected void onSuccess() {
                LargeCategoryWarning.getInstance().updateWarning((DsApiCategorySubCounts) getResult());
                Callback callback = successCallback;
                if (callback != null) {
                    callback.execute(activity);
                }
            }

            @Override
            protected void onFailure() {
                Callback callback = failureCallback;
                if (callback != null) {
                    callback.execute(activity);
                }
            }
        });
    }

    /**
     * Unlike loadCategoryCounts, both callbacks are invoked without a null check, so callers must
     * pass non-null callbacks.
     */
    public static void loadManageUserPostConfig(final long userId, final Activity activity, final Callback successCallback, final Callback failureCallback) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
            @Override
            public DsApiResponse call() {
                return CategoryApi.fetchManageUserPostConfig(userId);
            }

            @Override
            protected void onSuccess() {
                // Session defaults are overwritten only when the loaded config belongs to the
                // signed-in user; loading another user's config still replaces the static
                // notification status and all three permission caches.
                if (userId == SessionManager2.getInstance().getUserId()) {
                    SessionManager2.getInstance().setDefaults(((DsApiManageUserPostConfig) this.response.result).defaults);
                }
                PostSubmitHelper.postAutoNotificationStatus = ((DsApiManageUserPostConfig) getResult()).getPostAutoNotification();
                OpenCategoryPermissionCache.getInstance().setPermissions(((DsApiManageUserPostConfig) getResult()).openCategoryPermissions);
                CategorySelectionCache.getInstance().applyPermissions(((DsApiManageUserPostConfig) getResult()).managedCategoryPermissions);
                TargetPermissionCache.getInstance().setPermissions(((DsApiManageUserPostConfig) getResult()).targetPermissions);
                // The success callback runs only after every cache has been updated, so it sees
                // the complete new permissions.
                successCallback.execute(activity);
            }

            @Override
            protected void onFailure() {
                // The failure callback also receives the response's error object, not just the
                // activity.
                failureCallback.execute(activity, getResponse().error);
            }
        });
    }

    public static String getUrlFromSpans(int start, Editable text) {
        URLSpan[] spans = (URLSpan[]) text.getSpans(start, text.length(), URLSpan.class);
        for (int i = 0; i < spans.length; i++) {
            String url = spans[i].getURL();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
                        return url;
                    }
                }
            }
        }
        return null;
    }

    // Bounds of the first match from start, or null when that match directly follows an '@'.
    public static int[] findMatchOutsideMention(int start, Editable text, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        // Only the first match at or after start is examined: with text "@foo bar", pattern \w+
        // and start 0, the match "foo" sits at 1..4 after '@', so the result is null even though
        // "bar" would have qualified.
        if (matcher.find(start)) {
            int matchStart = matcher.start();
            int matchEnd = matcher.end();
            // The matchStart == 0 test avoids reading charAt(-1) when the match begins the text.
            if (matchStart == 0 || text.charAt(matchStart - 1) != '@') {
                return new int[]{matchStart, matchEnd};
            }
        }
        return null;
    }

    /**
     * Not the negation of isApprovalRequired: a logged-out session makes this false whatever the
     * approval setting.
     */
    public static boolean isApprovalNotRequired() {
        SessionManager2 sm = SessionManager2.getInstance();
        return sm.isLoggedIn() && !sm.getUserSettings().postsRequireApproval;
    }

    public static boolean isShareableSettingAllowed() {
        return SessionManager2.getInstance().getPermissions().canSetPostShareable;
    }

    public static boolean isImageSubmissionAllowed() {
        return AppConfig.getInstance().getSubmissionSettings().getAllowImageSubmission() == DsApiEnums.AllowImageSubmissionEnum.Enabled;
    }

    public static boolean isVideoSubmissionAllowed() {
        // A maximum video size of zero or less turns video submission off.
        return 0 < AppConfig.getInstance().getSubmissionSettings().maximumVideoFileSize;
    }

    /**
     * Both conditions must hold: documents must be enabled and allowed at least one file per
     * upload.
     */
    public static boolean isDocumentSubmissionAllowed() {
        boolean enabledDocumentAttachments = AppConfig.getInstance().getSubmissionSettings().enableDocumentAttachments;
        boolean isDocMaxUpload = AppConfig.getInstance().getSubmissionSettings().documentAttachmentMaxFileUploadCount > 0;
        return enabledDocumentAttachments && isDocMaxUpload;
    }

    public static boolean isMediaSubmissionAllowed() {
        return isImageSubmissionAllowed() || isVideoSubmissionAllowed();
    }

    public static boolean isPostAutoNotificationEnabled() {
        return postAutoNotificationStatus == DsApiEnums.PostAutoNotificationStatusEnum.Enabled;
    }

    public static DsApiEnums.AllowOrRequireEnum getCategorizationSetting() {
        DsApiEnums.AllowOrRequireEnum categorization = AppConfig.getInstance().getSubmissionSettings().getAllowUsersToCategorizePosts();
        // A null setting from the server is treated as Disabled, so callers never get null.
        return categorization == null ? DsApiEnums.AllowOrRequireEnum.Disabled : categorization;
    }

    public static String getSubmissionConfirmationMessage(Context context) {
        String message = AppConfig.getInstance().getMessages().postSubmissionConfirmation;
        // A null or empty configured message falls back to the bundled submit_confirmation string.
        return TextUtils.isEmpty(message) ? context.getString(R.string.submit_confirmation) : message;
    }

    public static int getSubmitLabelRes() {
        // The label, the menu item id and the action menu item id below all switch on the same
        // approval flag, so they change together.
        return isApprovalRequired() ? R.string.submit_for_approval : R.string.submit_post;
    }

    public static boolean isDefaultPostShareable() {
        DsApiUserDefaults userDefaults = SessionManager2.getInstance().getUserSettings().defaults;
        // Missing user defaults count as not shareable.
        return userDefaults != null && userDefaults.getDefaultPostState() == DsApiEnums.PostSharingStateEnum.Shareable;
    }

    public static int getSubmitMenuItemId() {
        // With approval required the submit item is used; otherwise the schedule item is used.
        return isApprovalRequired() ? R.id.submit : R.id.schedule;
    }

    public static int getSubmitActionMenuItemId() {
        return isApprovalRequired() ? R.id.submit : R.id.post;
    }

    public static DsApiEnums.AllowOrRequireEnum getTaggingSetting() {
        DsApiEnums.AllowOrRequireEnum setting = AppConfig.getInstance().getSubmissionSettings().getAllowUsersToTagPosts();
        // As with categorization, a null server value becomes Disabled.
        return setting == null ? DsApiEnums.AllowOrRequireEnum.Disabled : setting;
    }

    public static boolean isApprovalRequired() {
        return SessionManager2.getInstance().getUserSettings().postsRequireApproval;
    }

    public static boolean isValidUrl(CharSequence text) {
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * Single-method supplier that yields an untyped value on request.
     */
    public interface ValueSupplier {
        Object get();
    }
}
