/*
 * Holds the recipients, content and delivery options of a broadcast being composed, and feeds them
 * into the compose screen. PostBroadcastParams collects recipient ids from type-ahead results and
 * answers questions about which kinds of recipient are present. The static helpers read those
 * answers to build bold-labelled summary text in a SpannableBuilder. showComposeScreen either
 * pushes BroadcastComposeFragment with the params or shows a permission alert. Each append helper
 * clears the builder it is given before writing, so the builder's earlier contents are lost.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.ViewUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.google.android.gms.common.annotation.KeepName;

import config.SessionManager2;

import app.api.SpannableBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

public abstract class BroadcastComposeHelper {
    /**
     * The bundle keys below are built from this value. For example, waitUntilReadyKey ends in
     * "BroadcastComposeHelperTAG.waitUntilReady".
     */
    private static final String logTag = BroadcastComposeHelper.class.getName() + "TAG";
    static final String sendBroadcastArgsKey = logTag + ".sendBroadcastArgs";
    public static final String waitUntilReadyKey = logTag + ".waitUntilReady";

    @Parcel
    @KeepName
    public static class PostBroadcastParams {
        List<Long> divisionsIds = new ArrayList<>();
        List<Long> userIds = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        List<Long> tagIds = new ArrayList<>();
        Uri attachmentImage; // photo
        String headline;
        String customMsg;
        Boolean[] notificationChannels;
        long selectedManagerId;
        /**
         * Defaults to the current session user's id, read once when the instance is created.
         */
        Long senderId = SessionManager2.getInstance().getUserId();// send it as current user
        /**
         * Stored as the enum's text. getPriority converts it back to the enum.
         */
        String priority = DsApiEnums.UserNotificationPriorityEnum.Normal.toString();
        boolean requestAck; // Whether to request an acknowledgement
        Date sendDate;
        String organizationalSearchType;

        String attachmentPostId;
        /**
         * Carried with the rest of the draft but not read anywhere in these helpers.
         */
        boolean waitUntilReady;

        PostBroadcastParams() {
            // Only the first notification channel is enabled by default
            notificationChannels = new Boolean[]{Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE};
        }

        /**
         * Makes an independent copy through ViewUtils.deepCopy, so edits to the copy do not touch
         * the original's lists.
         */
        static PostBroadcastParams from(PostBroadcastParams origParams) {
            return (PostBroadcastParams) ViewUtils.deepCopy(origParams);
        }

        /**
         * Sorts a type-ahead result into the list for its type. Results of any other type are
         * ignored. Long.parseLong throws NumberFormatException if the id is not numeric.
         */
        void addRecipient(DsApiTypeAheadResult result) {
            switch (result.getType()) {
                case User:
                    userIds.add(Long.parseLong(result.id));
                    break;
                case Group:
                    groupIds.add(Long.parseLong(result.id));
                    break;
                case Tag:
                    tagIds.add(Long.parseLong(result.id));
                    break;
            }
        }

        /**
         * Division ids and the organization are left unchanged. Only the three person-type lists
         * are emptied.
         */
        void clearRecipients() {
            userIds.clear();
            tagIds.clear();
            groupIds.clear();
        }

        /**
         * True when at least two of the three lists are non-empty. For example, 1 user, 0 groups
         * and 2 tags gives true.
         */
        boolean hasMixedRecipients() {
            return !ViewUtils.isEmpty(userIds) && !ViewUtils.isEmpty(groupIds)
                    || !ViewUtils.isEmpty(groupIds) && !ViewUtils.isEmpty(tagIds)
                    || !ViewUtils.isEmpty(tagIds) && !ViewUtils.isEmpty(userIds);
        }

        boolean hasUserRecipients() {
            return !ViewUtils.isEmpty(userIds);
        }

        boolean hasGroupRecipients() {
            return !ViewUtils.isEmpty(groupIds);
        }

        boolean hasOrganization() {
            return !TextUtils.isEmpty(organizationalSearchType);
        }

        boolean hasDivisions() {
            return !ViewUtils.isEmpty(divisionsIds);
        }

        boolean hasTagRecipients() {
            return !ViewUtils.isEmpty(tagIds);
        }

        /**
         * valueOf throws for null or an unknown name. Both cases return null instead.
         */
        DsApiEnums.UserNotificationPriorityEnum getPriority() {
            try {
                return DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
            } catch (Exception ignore) {
                return null;
            }
        }

        /**
         * Counts users, groups and tags only. Divisions are not included.
         */
        int recipientsCount() {
            return userIds.size() + groupIds.size() + tagIds.size();
        }
    }

    /**
     * Only two outcomes return a builder: users alone with no groups or tags, or divisions alone
     * with no recipients of any kind. For example, 3 users gives the label followed by the plural
     * text for 3. Mixed recipients, groups or tags, or nothing selected all return null.
     */
    static SpannableBuilder appendRecipientsSummary(final Context context, SpannableBuilder builder, PostBroadcastParams params) {
        builder.clear();
        builder.pushSpan(new StyleSpan(Typeface.BOLD)).append(context.getString(R.string.msgcomposer_recipients))
                .popSpan().append(" ");

        if (params.hasMixedRecipients()) {
            return null;
        } else if (params.hasUserRecipients()) {
            builder.append(context.getResources().getQuantityString(R.plurals.message_user_recipients,
                    params.userIds.size(), params.userIds.size())).appendLine();
        } else if (params.hasGroupRecipients() || params.hasTagRecipients()) {
            return null;
        } else if (params.hasDivisions()) {
            builder.append(context.getResources().getQuantityString(R.plurals.message_divisions_selected,
                    params.divisionsIds.size(), params.divisionsIds.size())).appendLine();
        } else {
            return null;
        }
        return builder;
    }

    /**
     * Lists each division's name after a bold label. Every name is followed by ", ", including the
     * last one.
     */
    static SpannableBuilder appendDivisionNames(final Context context, SpannableBuilder builder, final List<DsApiDivision> divisions) {
        builder.clear();
        builder.pushSpan(new StyleSpan(Typeface.BOLD))
                .append(context.getString(R.string.bcst_who_will_see)).append(" ").popSpan();

        for (DsApiDivision division : divisions) {
            builder.append(division.name).append(", ");
        }
        return builder;
    }

    /**
     * A null or empty recipients list leaves just the bold label in the builder.
     */
    static SpannableBuilder appendTypeAheadNames(final Context context, SpannableBuilder builder, final List<DsApiTypeAheadResult> recipients) {
        builder.clear();
        builder.pushSpan(new StyleSpan(Typeface.BOLD))
                .append(context.getString(R.string.bcst_recipients)).append(" ").popSpan();

        if (null != recipients && !recipients.isEmpty()) {
            for (DsApiTypeAheadResult recipient : recipients) {
                builder.append(recipient.name).append(", ");
            }
        }
        return builder;
    }

    /**
     * Opens the compose screen if broadcasting is allowed or the params already name at least one
     * recipient, division or organization. Otherwise it shows a permission alert.
     */
    static void showComposeScreen(final HelperActivity act, boolean isBroadcastEnabled, BroadcastComposeHelper.PostBroadcastParams params) {
        if (isBroadcastEnabled || params.recipientsCount() >= 1 || params.hasDivisions() || params.hasOrganization()) {
            FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                    R.anim.slide_left_in, R.anim.slide_right_out);
            // The screen replaces the fragment in frag_container and is added to the back stack,
            // so pressing Back returns to the previous screen with the reverse animations.
            ft.replace(R.id.frag_container, BroadcastComposeFragment.newInstance(params),
                    BroadcastComposeFragment.TAG).addToBackStack(BroadcastComposeFragment.TAG).commit();
        } else {
            GenericDialogFragment.showSimpleAlert(act, act.getString(R.string.bcst_dont_have_permission), false);
        }
    }

}
