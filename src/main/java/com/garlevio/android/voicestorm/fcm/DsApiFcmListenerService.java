/*
 * Receives Firebase push messages and turns each data payload into a system notification. Tapping
 * it opens MainActivity with extras that say which screen to show. onMessageReceived reuses one
 * static PushNotificationBuilder: readPayload must run first to reset and fill the shared intent,
 * then buildNotification tries its route methods in a fixed order and the first match sets the
 * title resource and the routing extras. After a notification is posted, a member-usage-compliance
 * check may refresh notification counts or open the compliance screen. Static helpers classify
 * type strings, map stored extras to a destination, create the channel and report a denied
 * notification permission.
 */
package com.garlevio.android.voicestorm.fcm;

import logging.AppLogger;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.locale.ErrorMessages;
import app.state.BuildVersion;

import config.SessionManager2;

import sync.ConfigRefresher;

import core.AppConfig;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.messaging.MessagingRelay;
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import api.CategoryApi;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class DsApiFcmListenerService extends FirebaseMessagingService {

    /**
     * Decoded lazily by loadLargeIcon and then shared by every notification for the life of the
     * process.
     */
    static Bitmap largeIcon;

    /**
     * A null type gives false, because equalsIgnoreCase(null) is false.
     */
    public static boolean isConversationType(String data){
        return "Conversation".equalsIgnoreCase(data);
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so only a stored positive id counts. readPayload
     * always stores one, defaulting to 1, so any intent built here passes.
     */
    public static boolean hasNotificationId(Intent intent){
        boolean hasNotification = false;
        if (intent != null){
            Bundle extras = intent.getExtras();
            if (extras != null && extras.getLong("com.garlevio.android.voicestorm.NotificationId")>0) {
                hasNotification = true;
            }
        }
        return hasNotification;
    }

    /**
     * Unlike hasNotificationId, the intent must not be null. The type read is the raw payload type
     * that readPayload stored, or "Unknown" if routeUnknownNotification rewrote it.
     */
    public static boolean isLiveStreamIntent(Intent intent) {
        return isLiveStreamType(intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType"));
    }

    public static boolean isLiveStreamType(String data) {
        return "LiveStream".equalsIgnoreCase(data);
    }

    public static boolean isNavigationIntent(Intent intent) {
        return isNavigationType(intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType"));
    }

    public static boolean isNavigationType(String data) {
        return "Navigation".equalsIgnoreCase(data);

    }

    /**
     * Created on the first message and reused for all later ones. As an inner-class instance, its
     * getApplicationContext, getResources and getString calls go through the service instance that
     * created it.
     */
    static PushNotificationBuilder pushBuilder;

    private static final String logTag = DsApiFcmListenerService.class.getName();
    static String getLogTag() {
        return logTag;
    }

    /** Creates the default notification channel. */
    public static void createDefaultChannel(Context context) {
        // The channel id must equal the one passed to NotificationCompat.Builder in
        // buildNotification, or posted notifications would target a different channel.
        NotificationChannelCompat channelCompat = new NotificationChannelCompat.Builder("com.example.app.notificationChannelId", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.notification_channel_name))
                .build();
        NotificationManagerCompat.from(context).createNotificationChannel(channelCompat);
    }

    /** Maps the activity type stored in the notification extras to the screen that should be opened. */
    public static ActivityNavigator.Destination getNotificationDestination(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // getString with a default also returns the default when the stored value is null, so the
        // switch never sees null. A missing type, or "NOTIFICATION", falls to the default and goes
        // to Notifications; "LIVESTREAM" from routeLiveStreamNotification shares ViewPostFull with
        // "POSTDETAILS".
        String activityType = extras.getString("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
        switch (activityType) {
            case "MESSAGING":
                return ActivityNavigator.Destination.Messaging;
            case "POSTDETAILS":
            case "LIVESTREAM":
                return ActivityNavigator.Destination.ViewPostFull;
            case "FEED":
                return ActivityNavigator.Destination.Feed;
            case "CUSTOMPAGE":
                return ActivityNavigator.Destination.CustomPage;
            case "AWARD":
                return ActivityNavigator.Destination.Profile;
            default:
                return ActivityNavigator.Destination.Notifications;
        }
    }

    /**
     * Holds the parsed fields of the current message and one intent that every message rewrites.
     * Each route method writes extras and titleResId only when it returns true, so a route that
     * declines leaves the intent as readPayload left it.
     */
    private class PushNotificationBuilder {
        Intent intent;
        Map payload;
        String title;
        String sphereId;
        String userId;
        String articleId;

        String type;
        /**
         * Set by whichever route matches; every matching route sets it to app_name.
         */
        int titleResId;

        /**
         * Parsed from "appNotifyId"; 1 when the value is missing or not a number.
         */
        long notifyId;

        /**
         * Null when the payload has no contentType.
         */
        Integer contentType;

        public PushNotificationBuilder() {
            // FLAG_ACTIVITY_CLEAR_TOP lets a tap reuse an existing MainActivity in the task rather
            // than stacking a new one.
            intent = new Intent(getApplicationContext(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        private Bitmap loadLargeIcon() {
            if (largeIcon ==null ) {
                largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dsrangers_badge);
            }
            return largeIcon;
        }

        private boolean routeArticleNotification() {
            if (!"Article".equalsIgnoreCase(type)) {
                return false;
            }
            titleResId = R.string.app_name;
            intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId)
                .putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            return true;
        }

        private boolean routeMentionNotification() {
            // Requires the normalized articleId and a positive comment id. A missing or
            // non-numeric "articleCommentId" makes parseLong throw; the exception is caught and
            // the id stays -1, so this route declines and later routes are tried.
            if (!"Mention".equalsIgnoreCase(type) || articleId == null) {
                return false;
            }
            long commentId = -1;
            try {
                commentId = Long.parseLong((String)payload.get("articleCommentId"));
            } catch (Exception formatEx) {
                Log.w(getLogTag(), formatEx.toString());
            }
            if (commentId <= 0) {
                return false;
            }
            titleResId = R.string.app_name;
            intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId)
                .putExtra("com.garlevio.android.voicestorm.ParentCommentId", commentId)
                .putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            return true;
        }

        private boolean routeActivityNotification() {
            if (!"Activity".equalsIgnoreCase(type)) {
                return false;
            }
            // For a declined subtype, the only later route that can still take an "Activity"
            // message is routeUnknownNotification.
            String subType = (String)payload.get("activityType");
            if ("ActivityShareArticle".equalsIgnoreCase(subType)) {
                // This local hides the field and reads the payload value directly, so
                // readPayload's normalization of articleId does not apply here.
                String articleId = (String)payload.get("articleId");
                if (articleId == null) {
                    return false;
                }
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId)
                    .putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                return true;
            }
            if ("ActivitySubmitArticle".equalsIgnoreCase(subType)) {
                // there is no navigation available for self submitted article
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                return true;
            }
            return false;
        }

        private boolean routeConversationNotification() {
            if (!isConversationType(type)) {
                return false;
            }

            // A missing conversationId is stored as a null extra; the route still matches.
            String conversationId = (String) payload.get("conversationId");
            intent.putExtra("com.garlevio.android.voicestorm.OpenConversation", true)
                    .putExtra("com.garlevio.android.voicestorm.ConversationId", conversationId)
                    .putExtra("com.garlevio.android.voicestorm.ActivityType", "MESSAGING");
            titleResId = R.string.app_name;

            return true;
        }

        private boolean routePostAutoNotification() {
            if (!"PostAutoNotification".equalsIgnoreCase(type)) {
                return false;
            }
            // articleId may be null here, and the PostId extra then holds null.
            intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
            intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            titleResId = R.string.app_name;
            return true;
        }

        private boolean routeLiveStreamNotification() {
            // Requires the normalized field to be non-null, then takes the id from the raw payload
            // value.
            if (!isLiveStreamType(type) || articleId == null) {
                return false;
            }
            String streamId = (String)payload.get("articleId");
            if (streamId == null) {
                return false;
            }
            titleResId = R.string.app_name;
            intent.putExtra("com.garlevio.android.voicestorm.PostId", streamId);
            intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "LIVESTREAM");
            return true;
        }

        private boolean routeNavigationNotification() {
            if (!isNavigationType(type)) {
                return false;
            }

            // Any Navigation message matches, even with no id or an unrecognized destination type.
            // In that case no ActivityType is written, and getNotificationDestination falls back
            // to Notifications.
            String id = (String) payload.get("destinationId");
            String destType = (String) payload.get("destinationType");
            String msg = (String) payload.get("message");

            titleResId = R.string.app_name;
            if (id != null) {
                if ("Post".equalsIgnoreCase(destType)) {
                    intent.putExtra("com.garlevio.android.voicestorm.PostId", id)
                            .putExtra("com.garlevio.android.voicestorm.ActivityType", "POSTDETAILS");
                } else if ("Page".equalsIgnoreCase(destType)) {
                    intent.putExtra("com.garlevio.android.voicestorm.CustomPageId", id)
                            .putExtra("com.garlevio.android.voicestorm.ActivityType", "CUSTOMPAGE");
                } else if ("Category".equalsIgnoreCase(destType)) {
                    // A non-numeric category id throws NumberFormatException. It is not caught
                    // here, so it reaches the catch in onMessageReceived and the message is
                    // dropped.
                    intent.putExtra("com.garlevio.android.voicestorm.CategoryId", Long.parseLong(id))
                            .putExtra("com.garlevio.android.voicestorm.ActivityType", "FEED");
                }
            }

            return true;
        }

        private boolean routeMilestoneNotification() {
            boolean isMilestoneNotification =
                    "BirthdayMilestone".equalsIgnoreCase(type) || "WorkAnniversaryMilestone".equalsIgnoreCase(type);

            if (!isMilestoneNotification)
                return false;

            titleResId = R.string.app_name;

            intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
            intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");

            return true;
        }

        private boolean routeAwardNotification() {
            // Covers AwardEarned, AwardAvailable and Workflow; the AWARD activity type maps to the
            // Profile destination.
            if (!isAwardType(type))
                return false;

            titleResId = R.string.app_name;

            intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "AWARD");

            return true;
        }

        private boolean routeUnknownNotification() {
            // Catch-all for any type that no earlier route took, including a missing type, as long
            // as title and sId are present. Otherwise buildNotification returns null.
            if (title == null || sphereId == null) {
                return false;
            }
            // Overwrites both the field and the NotificationType extra that readPayload wrote, so
            // the opened screen sees "Unknown" rather than the original type.
            type = "Unknown";
            intent.putExtra("com.garlevio.android.voicestorm.NotificationType", "Unknown")
                    .putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            titleResId = R.string.app_name;
            return true;
        }

        private boolean routeUsageLapseNotification() {
            if (!"UsageLapseReminder".equalsIgnoreCase(type)) {
                return false;
            }

            intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            titleResId = R.string.app_name;
            Log.d("DsApiPushNotification", "isUsageLapseReminderNotification: " + payload);
            return true;
        }

        private long parseAppNotifyId() {
            // Example: "abc" or a missing key makes parseLong throw; the exception is caught and
            // the id stays 1.
            long appNodifyId = 1;
            try {
                appNodifyId = Long.parseLong((String) payload.get("appNotifyId"));
            } catch (Exception numFormatEx) {
                Log.w(getLogTag(), numFormatEx.toString());
            }

            return appNodifyId;
        }

        public void readPayload(Map pushPayload) {
            // The reused intent starts each message without the extras of the last one (a message push's
            // conversation would open again from the next push).
            intent.replaceExtras((Bundle) null);
            this.payload = pushPayload;
            title = (String) payload.get("title");
            sphereId = (String) payload.get("sId");
            userId = (String) payload.get("userId");
            articleId = (String) payload.get("articleId");
            notifyId = parseAppNotifyId();
            type = (String) payload.get("type");

            String contentTypeString = (String) payload.get("contentType");
            contentType = null;
            if (!TextUtils.isEmpty(contentTypeString)) {
                // A non-numeric contentType throws here. The exception reaches the catch in
                // onMessageReceived and the message is dropped. When the key is absent,
                // contentType is null.
                contentType = Integer.parseInt(contentTypeString);
            }

            // An empty or nil-UUID articleId becomes null, so Mention and LiveStream decline and
            // the other routes store a null PostId.
            if (TextUtils.isEmpty(articleId) || articleId.equals("00000000-0000-0000-0000-000000000000")) {
                articleId = null;
            }

            // The Integer contentType goes through the Serializable overload of putExtra, so a
            // missing value is stored as null rather than unboxed.
            intent.putExtra("com.garlevio.android.voicestorm.NotificationId", notifyId)
                    .putExtra("com.garlevio.android.voicestorm.NotificationType", type)
                    .putExtra("com.garlevio.android.voicestorm.SphereId", sphereId)
                    .putExtra("com.garlevio.android.voicestorm.UserId", userId)
                    .putExtra("com.garlevio.android.voicestorm.Title", title)
                    .putExtra("com.garlevio.android.voicestorm.NotificationContentType", contentType);
        }

        public int getNotifyId() {
            // Folds the long id into a positive int. Examples: 0 gives 1, -5 gives 5,
            // Long.MIN_VALUE gives 1 (its abs stays negative), and 5000000000 is truncated by the
            // cast to 705032704.
            return (int) Math.max(Math.abs(notifyId), 1);
        }

        public Notification buildNotification() {
            boolean isChatNotification = false;
            // Order matters: the first route that returns true wins, and the later ones never run.
            // UsageLapse, Article, Mention and Activity are tried before Conversation; only a
            // conversation match marks the message as a chat.
            if (
                routeUsageLapseNotification()
                || routeArticleNotification()
                || routeMentionNotification()
                || routeActivityNotification()
            ) {
                // do nothing
            } else if (routeConversationNotification()) {
                isChatNotification = true;
            } else if (routePostAutoNotification()
                    || routeLiveStreamNotification()
                    || routeNavigationNotification()
                    || routeMilestoneNotification()
                    || routeAwardNotification()
                    || routeUnknownNotification()) {
                // do nothing
            } else {
                // No route matched, so the message posts no notification.
                return null;
            }

            // A chat push in the foreground is not shown. The relay is started instead, but only
            // when it is not already running and a user is logged in.
            if (isChatNotification && VoiceStormApp.instance.isInForeground()) {
                // Chat notifications are not shown while in foreground; start the relay if it is not running yet
                if (!AppLogger.getInstance().isRelayRunning() && SessionManager2.getInstance().isLoggedIn()) {
                    MessagingRelay.getInstance().start();
                    AppLogger.getInstance().log("Chat Push Notification Received. But Relay is not running.");
                }
                return null;
            }

            int notificationId = getNotifyId();

            // The notification id doubles as the request code, and FLAG_UPDATE_CURRENT replaces
            // the extras of an earlier PendingIntent with the same id. FLAG_IMMUTABLE is required
            // for PendingIntents on Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Each notification gets its own group named after its id. The payload title is both
            // the collapsed text and the expanded big text, while the app name is the heading.
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), "com.example.app.notificationChannelId")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setLargeIcon(loadLargeIcon())
                .setContentTitle(getString(titleResId))
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setGroup(Integer.toString(notificationId))
                .build();

            return notification;
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Map payload = message.getData();
        // A push with an empty data map is ignored entirely.
        if (!payload.isEmpty()) {
            try {
                if (pushBuilder == null) {
                    pushBuilder = new PushNotificationBuilder();
                }
                pushBuilder.readPayload(payload);

                Notification notification = pushBuilder.buildNotification();
                if (notification == null) {
                    return;
                }

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // Uses the same id as the PendingIntent request code, so a later message with the
                // same appNotifyId replaces the shown notification.
                notificationManager.notify(pushBuilder.getNotifyId(), notification);

                // Runs only after a notification was actually posted; suppressed and unrouted
                // messages returned earlier.
                if (AppConfig.getInstance().hasMemberUsageCompliance()) {
                    DsApiResponse userResponse = CategoryApi.getCurrentUser(0);
                    // On success, notification counts are refreshed in the background. On a
                    // compliance error, the compliance screen is opened from this non-activity
                    // context, which is why FLAG_ACTIVITY_NEW_TASK is passed. The refresher
                    // travels as a Serializable extra to run once the user agrees.
                    if (DsApiUtilities.isSuccess(userResponse)) {
                        // recheck compliance data on user we can proceed
                        DsApiFcmListenerService.UserStateRefresher.getInstance().run();
                    } else if (ErrorMessages.isMemberUsageComplianceError(userResponse.error)) {
                        ActivityNavigator.navigate(getApplicationContext(), ActivityNavigator.Destination.MemberUsageCompliance,
                            BundleBuilder.of()
                                .putSerializable(MUCActivity.RUN_POST_AGREE_EXTRA, DsApiFcmListenerService.UserStateRefresher.getInstance())
                                .putString("com.garlevio.android.voicestorm.Data", userResponse.error.data.toString()).getBundle(),
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        );
                    }
                }
            } catch (Exception parseError) {
                // Any failure in parsing, routing or the compliance check ends up here. If it
                // happens after notify, the notification stays posted.
                parseError.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageSent(String id) {
        super.onMessageSent(id);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // A new token triggers a config refresh with a null second argument.
        ConfigRefresher.refresh(getApplicationContext(), null);
    }

    @Override
    public void onSendError(String id, Exception error) {
        super.onSendError(id, error);
    }

    public static boolean isAwardType(String data) {
        return "AwardEarned".equalsIgnoreCase(data)
                || "AwardAvailable".equalsIgnoreCase(data)
                || "Workflow".equalsIgnoreCase(data);
    }

    /**
     * Creates the channel first, so it exists before any notification is posted. deniedTask runs
     * only when BuildVersion reports at least Tiramisu and POST_NOTIFICATIONS is not granted; on
     * older versions it never runs.
     */
    public static void runIfPermissionDenied(Context context, kotlin.jvm.functions.Function0<kotlin.Unit> deniedTask) {
        createDefaultChannel(context);
        if (BuildVersion.isAtLeastTiramisu()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                deniedTask.invoke();
            }
        }
    }

    /**
     * Holds no fields, so it can be put in a Bundle. A deserialized copy is a separate object from
     * INSTANCE, but its run method behaves the same.
     */
    public static class UserStateRefresher implements Runnable, Serializable {
        private final static UserStateRefresher INSTANCE = new UserStateRefresher();

        public static UserStateRefresher getInstance() {
            return INSTANCE;
        }

        @Override
        public void run() {
            // Queues the work on the app's job manager instead of running the three network calls
            // on the caller's thread. setRecentsLoaded is set only after the unread count and
            // summary have been stored.
            VoiceStormApp.instance.getJobManager().addJobInBackground(new ErrorTolerantTask() {
                @Override
                public void onRun() {
                    ContentCache.updateUnreadCount(CategoryApi.getUserNotifications(null, Collections.singletonList(DsApiEnums.UserNotificationState.New)));
                    ContentCache.storeNotificationSummary(CategoryApi.getNotificationSummary(null));
                    ContentCache.setRecentsLoaded(true);
                }
            });
        }
    }
}
