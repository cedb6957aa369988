/*
 * Turns server notification records into display objects for a notification list. The static
 * factory picks a subclass from the record's type; for broadcasts it also checks whether a survey
 * or newsletter is attached. It reuses a pooled instance of that class, or builds one reflectively
 * through its Context constructor, then attaches the record. Subclasses read the record's payload
 * to supply title, subtitle, body and sender, and onOpen turns a tap into a destination and
 * argument bundle for the listener. Instances go back to the pool through recycle; a reused one
 * keeps its listener and gets a new record only when create calls setNotification.
 */
package com.garlevio.android.voicestorm.notification;

import app.locale.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentBinder;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNotificationLikeOnComment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import app.api.SpannableBuilder;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Base for every notification kind: holds the current record, an optional tap listener and a
 * weakly held Context. Read, confirmation and urgency state come only from the record's dates and
 * priority.
 */
public abstract class Notification {
    // Pool of recycled instances, keyed by notification class
    private static Map cache = new HashMap();
    /**
     * Replaced on each create, including for pooled instances, so any value cached from it in a
     * subclass must be refreshed in setNotification.
     */
    private DsApiUserNotification notification;
    /**
     * Stays null until setListener is called; while null, dispatchAction drops the tap.
     */
    private NotificationListener listener;
    /**
     * Held weakly so a notification object does not keep its Context reachable; getContext falls
     * back to the application instance once it is cleared.
     */
    private WeakReference contextRef;

    /**
     * Maps the record's type to a subclass. Several types share a class, and any type not listed
     * gets UnknownNotification, whose text and sender are all null.
     */
    public static Notification create(Context context, DsApiUserNotification dsApiUserNotification) {
        Notification obtain;
        switch (dsApiUserNotification.getNotificationType()) {
            case UserMention:
                obtain = obtain(context, UserMentionNotification.class);
                break;
            case ArticleBroadcast:
                // Checks the survey first, so a broadcast carrying both a survey and a newsletter
                // shows as a survey; one with neither is a plain article broadcast. The broadcast
                // payload is read without a null check, so ArticleBroadcast records must carry
                // one.
                obtain = dsApiUserNotification.broadcast.survey != null ? obtain(context, ArticleBroadcastSurveyNotification.class) : dsApiUserNotification.broadcast.newsletter != null ? obtain(context, ArticleBroadcastNewsletterNotification.class) : obtain(context, ArticleBroadcastNotification.class);
                break;
            case ArticleCommentLike:
                obtain = obtain(context, ArticleCommentLikeNotification.class);
                break;
            case ArticleCommentReply:
                obtain = obtain(context, ArticleCommentReplyNotification.class);
                break;
            case PostApproval:
                obtain = obtain(context, PostApproveNotification.class);
                break;
            case PostAutoNotification:
                obtain = obtain(context, PostAutoNotification.class);
                break;
            // Birthday and WorkAnniversary fall through to the same milestone class, which reads
            // its text from the broadcast headline.
            case Birthday:
            case WorkAnniversary:
                obtain = obtain(context, MilestoneNotification.class);
                break;
            case AwardAvailable:
                obtain = obtain(context, AwardAvailableNotification.class);
                break;
            // Workflow records map to the award workflow class, which shows the workflow display
            // heading.
            case Workflow:
                obtain = obtain(context, AwardWorkflowNotification.class);
                break;
            case AwardEarned:
                obtain = obtain(context, AwardEarnedNotification.class);
                break;
            case SocialChannelRenewal:
                obtain = obtain(context, SocialRenewalNotification.class);
                break;
            default:
                obtain = obtain(context, UnknownNotification.class);
                break;
        }
        // Runs for new and pooled instances alike. For survey notifications it also refreshes the
        // cached survey settings and status, so it must come after obtain and before any getter.
        obtain.setNotification(dsApiUserNotification);
        return obtain;
    }

    // Reuses a pooled instance of the given class if one is available, otherwise creates one reflectively
    private static Notification obtain(Context context, Class clazz) {
        // A class never recycled has no stack at all, and a recycled one may have an emptied
        // stack; both cases build a fresh instance.
        if (cache.get(clazz) == null || ((Stack) cache.get(clazz)).isEmpty()) {
            Notification notification = null;
            try {
                // Looks up the constructor that takes exactly one Context; getDeclaredConstructor
                // also finds the non-public constructors most subclasses declare. Any reflective
                // failure is printed, and null is returned.
                notification = (Notification) clazz.getDeclaredConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return notification;
        }
        // Pops the most recently recycled instance of this class (last in, first out); it still
        // holds its previous record until create replaces it.
        Notification pooled = (Notification) ((Stack) cache.get(clazz)).pop();
        // Keeps the pooled instance's old Context if it is still alive, so the Context passed here
        // is used only when the old one has been collected.
        pooled.updateContext(context);
        return pooled;
    }

    /**
     * Pools by the instance's runtime class, so a survey notification returns to the survey pool,
     * not the plain broadcast pool. Null is ignored. Nothing guards against duplicates: recycling
     * one instance twice pushes it twice, and two later creates could then get the same object.
     */
    public static void recycle(Notification notification) {
        if (notification != null) {
            if (cache.get(notification.getClass()) == null) {
                cache.put(notification.getClass(), new Stack());
            }
            ((Stack) cache.get(notification.getClass())).push(notification);
        }
    }

    /**
     * A missing user, or one with id 0 or below, counts as invalid. Broadcast subtitles then fall
     * back to wording without a sender name.
     */
    public static boolean isInvalidUser(DsApiUserOverview dsApiUserOverview) {
        return dsApiUserOverview == null || dsApiUserOverview.userId <= 0;
    }

    public void setNotification(DsApiUserNotification dsApiUserNotification) {
        this.notification = dsApiUserNotification;
    }

    public Notification(Context context) {
        this.contextRef = new WeakReference(context);
    }

    public abstract CharSequence getBody();

    /**
     * Returns the Context given at construction or pooling while it is still alive. After it is
     * collected, returns the application instance, so string and colour lookups keep working.
     */
    public Context getContext() {
        Context context = (Context) contextRef.get();
        return context != null ? context : VoiceStormApp.instance;
    }

    /**
     * Milliseconds since the epoch of the grouped creation date, taken from the same field getDate
     * returns.
     */
    public long getGroupedCreatedTime() {
        return this.notification.groupedCreatedDate.getTime();
    }

    public DsApiUserNotification getNotification() {
        return this.notification;
    }

    public DsApiEnums.UserNotificationPriorityEnum getPriority2() {
        return this.notification.getPriority();
    }

    public abstract DsApiUserOverview getSender();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public Date getDate() {
        return this.notification.groupedCreatedDate;
    }

    /**
     * Looks only at the grouped read date. A read notification still waiting for confirmation is
     * therefore not unread, though isDone is false for it.
     */
    public boolean isUnread() {
        return !isGroupedRead();
    }

    /** Read, and confirmed when the sender asked for a confirmation. */
    public boolean isDone() {
        // For example, a read record with readConfirmationRequested true and no confirmation date
        // gives false; the same record without the request gives true.
        return isGroupedRead() && (!this.notification.readConfirmationRequested || isReadConfirmed());
    }

    /** The icon shown before the subtitle; 0 for none. */
    public int getReasonIcon() {
        return 0;
    }

    public boolean isReadConfirmed() {
        // Confirmation is just a non-null confirmation date; it does not depend on the record
        // having been read.
        return this.notification.readConfirmationDate != null;
    }

    public boolean isUrgentUnread() {
        // True only for Urgent priority with neither a grouped read date nor a confirmation date.
        // Setting either date clears it, even while the other stays null.
        return this.notification.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent && !isGroupedRead() && !isReadConfirmed();
    }

    public boolean isGroupedRead() {
        return this.notification.groupedReadDate != null;
    }

    /**
     * Subclasses call this from onOpen; a null bundle is passed through unchanged, as the social
     * renewal notification does.
     */
    protected void dispatchAction(ActivityNavigator.Destination destination, Bundle bundle) {
        if (this.listener != null) {
            this.listener.onAction(destination, bundle);
        }
    }

    public abstract void onOpen();

    /**
     * Protected, so only subclasses and code in this package can set the listener. Setting it
     * again replaces the earlier one, and recycling does not clear it.
     */
    protected void setListener(NotificationListener notificationListener) {
        this.listener = notificationListener;
    }

    // Only replaces the context if the previous one has been collected
    public void updateContext(Context context) {
        // A live earlier Context is never overwritten, even when the caller passes a different
        // one.
        if (this.contextRef.get() == null) {
            this.contextRef = new WeakReference(context);
        }
    }

    /**
     * Receives the navigation request produced when a notification is opened.
     */
    public interface NotificationListener {
        void onAction(ActivityNavigator.Destination destination, Bundle bundle);
    }

    /**
     * Plain broadcast: body is the formatted headline, and title and subtitle depend on
     * confirmation state, priority and whether the sender is valid. The survey and newsletter
     * kinds extend it.
     */
    public static class ArticleBroadcastNotification extends Notification {
        /**
         * One builder is shared by every broadcast instance and by the static survey status
         * helper; every use begins with reset.
         */
        static SpannableBuilder builder = new SpannableBuilder();

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment.buildBroadcastArgs(getNotification()));
        }

        @Keep
        ArticleBroadcastNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            // A confirmed broadcast gets a title in the Secondary5 colour. This check runs before
            // the request check, so a confirmed one never shows the response-required text.
            if (isReadConfirmed()) {
                return builder.reset().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.Secondary5))).append(getContext().getString(R.string.readConfirmedTitle)).popSpan().build();
            }
            // With no confirmation date and no request there is no title at all, so callers must
            // handle null.
            return getNotification().readConfirmationRequested ? getContext().getString(R.string.responseRequiredTitle) : null;
        }

        @Override
        public CharSequence getBody() {
            // Unlike the milestone kind, which returns the headline as is, this passes it through
            // ViewUtils.formatText.
            return ViewUtils.formatText(getNotification().broadcast.headline);
        }

        @Override
        public CharSequence getSubtitle() {
            // Four outcomes: with no valid sender, the generic broadcast label is shown, wrapped
            // in the urgent label when priority is Urgent. With a valid sender, the label names
            // them, and is wrapped the same way.
            if (Notification.isInvalidUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.urgentNotificationLabel, new Object[]{getContext().getString(R.string.thisBroadcast)}) : getContext().getString(R.string.thisBroadcast);
            }
            return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.urgentNotificationLabel, new Object[]{getContext().getString(R.string.thisBroadcastFrom, new Object[]{getSender().displayName})}) : getContext().getString(R.string.thisBroadcastFrom, new Object[]{getSender().displayName});
        }

        @Override
        public DsApiUserOverview getSender() {
            return getNotification().broadcast.senderInfo;
        }
    }

    /**
     * Chosen by create only when the broadcast carries a survey. The title shows the user's
     * progress in it instead of confirmation state.
     */
    public static class ArticleBroadcastSurveyNotification extends ArticleBroadcastNotification {
        /**
         * Both cached in setNotification from the current record's survey, so pooled instances
         * pick up the new survey's values.
         */
        DsApiSurveySettings settings;
        String status;

        @Keep
        ArticleBroadcastSurveyNotification(Context context) {
            super(context);
        }

        /**
         * Order of checks: a Finished status wins and shows the expired text, whatever the dates.
         * Otherwise no completion date gives start or continue, depending on the start date. A
         * completion date gives edit if the survey allows editing after completion, or a coloured
         * completed label. Example: status null, start date set, no completion date gives
         * continue. valueOf throws for a status string that is not a constant name.
         */
        public static CharSequence getSurveyStatusText(Context context, String status, Date startDate, Date completeDate, DsApiSurveySettings dsApiSurveySettings) {
            if (!(status == null || status.isEmpty()) && DsApiEnums.SurveyStatusEnum.valueOf(status) == DsApiEnums.SurveyStatusEnum.Finished) {
                return builder.reset().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.Secondary5))).append(context.getString(R.string.resultsAreExpired)).popSpan().build();
            }
            // The settings are read only when a completion date exists, so a caller may pass null
            // settings for a survey that is not completed.
            return completeDate == null ? startDate == null ? context.getString(R.string.startSurvey) : context.getString(R.string.continueSurvey) : dsApiSurveySettings.isEditableAfterComplete ? context.getString(R.string.editSurvey) : builder.reset().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.Secondary5))).append(context.getString(R.string.completed)).popSpan().build();
        }

        @Override
        public void setNotification(DsApiUserNotification dsApiUserNotification) {
            super.setNotification(dsApiUserNotification);
            // No null check is needed when called through create, since this class is chosen only
            // when the survey is present.
            DsApiSurveyWithAnswers dsApiNotificationSurvey = dsApiUserNotification.broadcast.survey;
            this.settings = dsApiNotificationSurvey.settings;
            this.status = dsApiNotificationSurvey.status;
        }

        @Override
        public CharSequence getTitle() {
            // Status and settings come from the cached fields, while the two dates are read fresh
            // from the current record.
            return getSurveyStatusText(getContext(), this.status, getNotification().broadcast.survey.userStartDate, getNotification().broadcast.survey.userCompleteDate, this.settings);
        }

        @Override
        public CharSequence getSubtitle() {
            // Same four-way choice as the parent's subtitle, with survey wording in place of
            // broadcast wording.
            if (Notification.isInvalidUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.urgentNotificationLabel, new Object[]{getContext().getString(R.string.thisSurvey)}) : getContext().getString(R.string.thisSurvey);
            }
            return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.urgentNotificationLabel, new Object[]{getContext().getString(R.string.thisSurveyFrom, new Object[]{getSender().displayName})}) : getContext().getString(R.string.thisSurveyFrom, new Object[]{getSender().displayName});
        }

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment.buildBroadcastArgs(getNotification()));
        }
    }

    /**
     * Chosen when a broadcast has a newsletter but no survey. It opens the newsletter view, with a
     * fixed title and no urgency wording in the subtitle.
     */
    public static class ArticleBroadcastNewsletterNotification extends ArticleBroadcastNotification {
        @Keep
        ArticleBroadcastNewsletterNotification(Context context) {
            super(context);
        }

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.ViewNewsletter, NotificationFragment.buildNewsletterArgs(getNotification()));
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.newsletterReadyTitle);
        }

        @Override
        public CharSequence getSubtitle() {
            // An invalid sender gives the generic ready text. Otherwise the sender's display name
            // fills the from-sender string.
            if (Notification.isInvalidUser(getSender())) {
                return getContext().getString(R.string.anewsletterReady);
            }
            return getContext().getString(R.string.newsletterFromSt, new Object[]{getSender().displayName});
        }
    }

    /**
     * Post approval: no title and no sender. The body is the approved post's title, and opening it
     * shows the full post.
     */
    private static class PostApproveNotification extends Notification {
        @Keep
        PostApproveNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().postApproved.title;
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.titlePostApprovedNotification);
        }

        @Override
        public void onOpen() {
            // Passes PostApproval as the reason and null as the last argument, where the auto-post
            // kind passes its broadcast id.
            dispatchAction(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildPostArgs(getNotification().postApproved.postId, DsApiEnums.UserActivityReasonEnum.PostApproval, null));
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Auto-posted notification: the body is the broadcast's post title, and opening it shows that
     * post.
     */
    private static class PostAutoNotification extends Notification {
        @Keep
        public PostAutoNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().broadcast.post.title;
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.titlePostAutoNotification);
        }

        @Override
        public void onOpen() {
            // Sends the post id, the PostAutoNotification reason and the broadcast id, so the post
            // view gets the broadcast as well.
            dispatchAction(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildPostArgs(getNotification().broadcast.post.postId, DsApiEnums.UserActivityReasonEnum.PostAutoNotification, getNotification().broadcast.broadcastId));
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Shared by Birthday and WorkAnniversary records. The body is the broadcast headline
     * unformatted, and opening it shows the broadcast detail.
     */
    private static class MilestoneNotification extends Notification {
        @Keep
        public MilestoneNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().broadcast.headline;
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.titleMestoneNotification);
        }

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment.buildBroadcastArgs(getNotification()));
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Comment reply: the sender is the author of the first reply, and the subtitle names up to two
     * repliers plus a count of the rest. At least one reply is required, since element 0 is read
     * in onOpen, getSender and getSubtitle.
     */
    private static class ArticleCommentReplyNotification extends Notification {
        @Keep
        ArticleCommentReplyNotification(Context context) {
            super(context);
        }

        private int getReplyCount() {
            return getNotification().replyToComment.replies.size();
        }

        @Override
        public void onOpen() {
            // Opens the post positioned at the first reply in the list.
            dispatchAction(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildPostCommentArgs(getNotification().replyToComment.postId, null, getNotification().replyToComment.replies.get(0)));
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            // Shows the original comment only while it is Visible; any other status gives an empty
            // string. Mentions are coloured with the application's accent colour, not a colour
            // looked up through this notification's Context.
            if (getNotification().replyToComment.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                return DiscussionCommentBinder.highlightMentions(getNotification().replyToComment.originalComment.commentTextWithEntities, VoiceStormApp.instance.getAccentColor().intValue());
            }
            return "";
        }

        @Override
        public DsApiUserOverview getSender() {
            return getNotification().replyToComment.replies.get(0).creatorInfo;
        }

        @Override
        public CharSequence getSubtitle() {
            // Example: 1 reply gives one name; 2 replies give two names. 5 replies use the plural
            // string with quantity 3, so the wording covers the three replies beyond the first
            // two.
            if (getReplyCount() < 2) {
                return getContext().getString(R.string.replyCommentTitle, new Object[]{getNotification().replyToComment.replies.get(0).creatorInfo.displayName});
            } else if (getReplyCount() < 3) {
                return getContext().getString(R.string.replyCommentTitle2, new Object[]{getNotification().replyToComment.replies.get(0).creatorInfo.displayName, getNotification().replyToComment.replies.get(1).creatorInfo.displayName});
            } else {
                Context context = getContext();
                Resources resources = context.getResources();
                return resources.getQuantityString(R.plurals.replyCommentTitle3, getReplyCount() - 2, new Object[]{getNotification().replyToComment.replies.get(0).creatorInfo.displayName, getNotification().replyToComment.replies.get(1).creatorInfo.displayName, Integer.valueOf(getReplyCount() - 2)});
            }
        }
    }

    /**
     * Comment like: the subtitle names up to two likers plus a count of the rest, with extra
     * wording when the likes carry points.
     */
    private static class ArticleCommentLikeNotification extends Notification {
        @Keep
        ArticleCommentLikeNotification(Context context) {
            super(context);
        }

        @Override
        public void onOpen() {
            // Passes the liked comment itself, so the post view can show that comment's likes.
            dispatchAction(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildCommentLikesArgs(getNotification().likeOnComment.postId, null, getNotification().likeOnComment.originalComment));
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            if (getNotification().likeOnComment.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                return DiscussionCommentBinder.highlightMentions(getNotification().likeOnComment.originalComment.commentTextWithEntities, VoiceStormApp.instance.getAccentColor().intValue());
            }
            return "";
        }

        @Override
        public DsApiUserOverview getSender() {
            // The first liker in the list is the sender, so the list must not be empty.
            return getNotification().likeOnComment.likes.get(0);
        }

        @Override
        public CharSequence getSubtitle() {
            boolean hasPoints;
            DsApiNotificationLikeOnComment dsApiNotificationLikeOnComment = getNotification().likeOnComment;
            int size = dsApiNotificationLikeOnComment.likes.size();
            // Any nonzero total, positive or negative, selects the wording that includes points.
            int points = (int) dsApiNotificationLikeOnComment.totalPointValue;
            if (points != 0) {
                hasPoints = true;
            } else {
                hasPoints = false;
            }
            // Example: one like worth 5 points gives likeCommentTitle3 with the name and 5. Four
            // likes and no points give plural likeCommentTitle6 with quantity 2. Two or more likes
            // need both element 0 and element 1.
            if (size == 1) {
                String likerName = getNotification().likeOnComment.likes.get(0).displayName;
                if (hasPoints) {
                    return getContext().getString(R.string.likeCommentTitle3, new Object[]{likerName, Integer.valueOf(points)});
                }
                return getContext().getString(R.string.likeCommentTitle, new Object[]{likerName});
            }
            String firstName = getNotification().likeOnComment.likes.get(0).displayName;
            String secondName = getNotification().likeOnComment.likes.get(1).displayName;
            if (size == 2) {
                if (hasPoints) {
                    return getContext().getString(R.string.likeCommentTitle4, new Object[]{firstName, secondName, Integer.valueOf(points)});
                }
                return getContext().getString(R.string.likeCommentTitle2, new Object[]{firstName, secondName});
            } else if (hasPoints) {
                Context context = getContext();
                Resources resources = context.getResources();
                // The quantity is likes beyond the first two. It is passed both to pick the plural
                // form and as the third format argument, with points as the fourth.
                return resources.getQuantityString(R.plurals.likeCommentTitle5, size - 2, new Object[]{firstName, secondName, Integer.valueOf(size - 2), Integer.valueOf(points)});
            } else {
                Context context = getContext();
                Resources resources = context.getResources();
                return resources.getQuantityString(R.plurals.likeCommentTitle6, size - 2, new Object[]{firstName, secondName, Integer.valueOf(size - 2)});
            }
        }
    }

    /**
     * Asks the user to renew a social channel. All three texts are fixed strings, there is no
     * sender, and opening it goes to AddChannel with no bundle.
     */
    public static class SocialRenewalNotification extends Notification {
        @Keep
        SocialRenewalNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.socialNotificationTitle);
        }

        @Override
        public CharSequence getBody() {
            return getContext().getString(R.string.socialNotificationHelp);
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.socialNotificationSubtitle);
        }

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.AddChannel, null);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Mention in a comment: the sender and the name in the subtitle are both the original
     * comment's author.
     */
    private static class UserMentionNotification extends Notification {
        @Keep
        UserMentionNotification(Context context) {
            super(context);
        }

        @Override
        public void onOpen() {
            // Opens the post that holds the mention, positioned at the original comment.
            dispatchAction(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildPostCommentArgs(getNotification().mention.post.postId, null, getNotification().mention.originalComment));
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            // Same visibility rule as the reply and like kinds: hidden comments give an empty
            // body.
            if (getNotification().mention.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                return DiscussionCommentBinder.highlightMentions(getNotification().mention.originalComment.commentTextWithEntities, VoiceStormApp.instance.getAccentColor().intValue());
            }
            return "";
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.mentionCommentTitle, new Object[]{getNotification().mention.originalComment.creatorInfo.displayName});
        }

        @Override
        public DsApiUserOverview getSender() {
            return getNotification().mention.originalComment.creatorInfo;
        }
    }

    /**
     * Award availability: fixed body and subtitle strings, and opening it goes to the profile with
     * arguments built from the record.
     */
    public static class AwardAvailableNotification extends Notification {
        @Keep
        public AwardAvailableNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getContext().getString(R.string.YouAvailableForAward);
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.titleAvailableAward);
        }

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.Profile, NotificationFragment.buildProfileArgs(getNotification()));
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Workflow notification: the body is the workflow display heading under a fixed subtitle, with
     * no title and no sender.
     */
    private static class AwardWorkflowNotification extends Notification {
        @Keep
        public AwardWorkflowNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().workflowNotificationDisplay.heading;
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.titleWorkflowNotification);
        }

        @Override
        public void onOpen() {
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Earned award: the body names the award and the subtitle is fixed; opening it goes to the
     * profile, as the available-award kind does.
     */
    public static class AwardEarnedNotification extends Notification {
        @Keep
        public AwardEarnedNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            // With no awardEarned payload the body is null instead of a string with an empty
            // title.
            if (getNotification().awardEarned != null) {
                return getContext().getString(R.string.YouEarnedAnAward, new Object[]{getNotification().awardEarned.title});
            }
            return null;
        }

        @Override
        public CharSequence getSubtitle() {
            return getContext().getString(R.string.titleEarnedAward);
        }

        @Override
        public void onOpen() {
            dispatchAction(ActivityNavigator.Destination.Profile, NotificationFragment.buildProfileArgs(getNotification()));
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }

    /**
     * Fallback for types create does not map: title, subtitle, body and sender are all null, so
     * list code must handle all four missing.
     */
    private static class UnknownNotification extends Notification {
        @Keep
        public UnknownNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return null;
        }

        @Override
        public CharSequence getSubtitle() {
            return null;
        }

        @Override
        public void onOpen() {
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }
    }
}
