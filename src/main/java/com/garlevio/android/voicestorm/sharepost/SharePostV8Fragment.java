/*
 * Builds a share screen for one cached post and sends the share or reaction through
 * SharePostTaskFragment. onCreate loads the post and decides whether the Twitter and LinkedIn
 * types are offered. onCreateView builds up to three channel rows, each holding its own text: slot
 * 0 for Twitter, slot 1 for other sharable channels with LinkedIn first, and slot 2 for Facebook
 * pages. It also adds action cards and "share more" icons. The toolbar share item is enabled only
 * while some row can share and slot 0 stays within its character limit. The channel picker is
 * started with request code 1 and its result rebuilds every row, while typed text is saved in
 * onStop and put back when a row is rebound.
 */
package com.garlevio.android.voicestorm.sharepost;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.BindingAdapters;
import app.api.MediaResolver;
import app.api.PostHelper;
import databinding.ActionCardBinding;
import databinding.ChannelRowBinding;
import databinding.SharePostBinding;
import app.leaderboard.LeaderboardRepository;
import app.locale.CustomTabHelper;
import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import core.AppConfig;
import config.SessionManager2;

import image.ImageOptions;

import session.SessionManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.channel.SocialAddChannelLauncher;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the DialogCallback for the manual schedule dialog, so that dialog's result arrives in
 * onDialogButtonPressed.
 */
public class SharePostV8Fragment extends HelperFragment implements GenericDialogFragment.DialogCallback {

    /**
     * Tag derived from the fully qualified class name plus a suffix, public so other code can use
     * the same tag for this fragment.
     */
    public static final String SHARE_FRAGMENT_TAG = SharePostV8Fragment.class.getName() + ".FRAGMENT_TAG";

    private static final ShareOptions DEFAULT_TWITTER_OPTIONS = new ShareOptions(true, false, 3);
    private static final ShareOptions DEFAULT_LINKEDIN_OPTIONS = new ShareOptions(false, false, 3);
    private static final ShareOptions DEFAULT_FACEBOOK_OPTIONS = new ShareOptions(false, true, 1);

    /**
     * Starts true only when AppConfig has a provider keyed by the LinkedIn enum name, and may be
     * turned off by the post's channel restrictions; read by bindLinkedInOption and
     * noChannelsConnected.
     */
    private boolean linkedInEnabled;
    /**
     * Held as text because it is handed on as a String to startShare and startReaction.
     */
    private String activityId;
    private DsApiPost post;
    /**
     * Passed unchanged to both startShare and startReaction.
     */
    private DsApiEnums.UserActivityReasonEnum userActivityReason;
    /**
     * Null means a normal share, which goes through the schedule sheet; non-null means submitting
     * sends a reaction and only the post's own provider type gets a Twitter or LinkedIn option.
     */
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    /**
     * The share icon's filter as inflated, kept so tintIcon can put it back when sharing is
     * disabled.
     */
    private ColorFilter iconColorFilter;
    private MenuItem shareMenuItem;
    /**
     * Derived the same way as linkedInEnabled but for the Twitter type; also gates slot 0.
     */
    private boolean twitterEnabled;

    private SharePostBinding binding;

    /**
     * First set in onCreateView from the post's available channels, then replaced from the
     * picker's result in onActivityResult.
     */
    private List<DsApiUserChannel> connectedChannels;
    private List<DsApiUserChannel> selectedChannels;
    /**
     * Channel rows keyed by slot 0, 1 or 2; entries survive rebuilds, so a slot keeps its text and
     * suggestion index when its views are recreated.
     */
    private SparseArray<ChannelItem> channelItems;
    /**
     * Created in each onStart and unbound in onStop; it is handed to the launcher that opens the
     * add-channel URL.
     */
    private CustomTabHelper shareTaskHelper;
    /**
     * Display text of the reaction matching reactionType, used in the thanks messages; stays null
     * when no reaction matches.
     */
    private String reactionText;

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = getArgs();
        // Bundle.getLong returns 0 when the key is missing, so a missing activity id becomes the
        // text "0".
        activityId = String.valueOf(args.getLong("com.garlevio.android.voicestorm.ActivityId"));
        userActivityReason = (DsApiEnums.UserActivityReasonEnum) getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, args,
                "com.garlevio.android.voicestorm.Reason");
        // A provider counts as enabled only when the AppConfig providers map has an entry under
        // the enum's name.
        twitterEnabled = AppConfig.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.Twitter.name()) != null;
        linkedInEnabled = AppConfig.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.LinkedIn.name()) != null;

        String postId = args.getString("com.garlevio.android.voicestorm.PostId");
        // When the id is missing or the post is not cached, post stays null, and onCreateView then
        // skips all channel binding.
        if (postId != null) {
            post = ContentCache.getPost(postId);
            if (post != null) {
                // Restrictions can only narrow the flags: a flag already false stays false, and a
                // true flag becomes whatever isChannelAllowed says for that type.
                if (MediaResolver.hasChannelRestrictions(post)) {
                    if (twitterEnabled) {
                        twitterEnabled = ChannelTaskFragment.isChannelAllowed(post,
                                DsApiEnums.ChannelTypeEnum.Twitter.name());
                    }
                    if (linkedInEnabled) {
                        linkedInEnabled = ChannelTaskFragment.isChannelAllowed(post,
                                DsApiEnums.ChannelTypeEnum.LinkedIn.name());
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);

        // The original color filter is read before setShareEnabled runs, because tintIcon would
        // otherwise have already replaced it with the accent filter and the disabled state could
        // never be restored.
        shareMenuItem = menu.findItem(R.id.share_post);
        iconColorFilter = shareMenuItem.getIcon().getColorFilter();
        // Starts enabled; onPrepareOptionsMenu then recomputes the real state with
        // isTextWithinLimit.
        setShareEnabled(true);

        if (getHelperActivity() != null) {
            getHelperActivity().refreshToolbarTint();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_post) {
            // Slot 0 is the Twitter row; when it could share but its text is empty, a warning is
            // shown first and onEmptyTwitterWarning decides whether to go on.
            ChannelItem firstItem = channelItems.get(0);
            if (firstItem != null && firstItem.canShare() && firstItem.rowBinding.textInput.length() == 0) {
                new AlternativeDialogFragment.AlternativeDialogBuilder()
                        .setTitleRes(R.string.share_report_title_error)
                        .setMessageRes(R.string.share_twitter_empty_warning)
                        .setPositiveButton(R.string.share_twitter_empty_submit)
                        .setNegativeButton(R.string.share_twitter_empty_cancel)
                        .setCallback(createCallback("onEmptyTwitterWarning"))
                        .show(getFragmentManager());
            } else {
                submitShare();
            }

            // Returning true marks the share item as handled, whichever branch ran.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after each invalidateOptionsMenu, which bindChannels and onTextPercentChanged
        // trigger, so the share item follows row changes and text length.
        setShareEnabled(isTextWithinLimit());
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup container,
            final @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching to the container; the root is returned at the end for the
        // framework to attach.
        binding = SharePostBinding.inflate(inflater, container, false);
        binding.messageField.setOnClickListener(this::onKeyboardDismissClick);
        binding.channelsContainer.setOnClickListener(this::onFocusClick);

        // Read here rather than in onCreate; it must be set before the channel binding below,
        // which branches on it.
        reactionType = (DsApiEnums.ProviderReactionTypeEnum) getEnumFromBundle(DsApiEnums.ProviderReactionTypeEnum.class, getArgs(),
                "com.garlevio.android.voicestorm.ReactionType");

        List<DsApiProviderReaction> reactions =
                Arrays.asList(PostHelper.getReactions(getContext(), post));
        // When several reactions share the type, the last match wins; with no match reactionText
        // stays null.
        for (DsApiProviderReaction reaction : reactions) {
            if (reaction.getReactionType() == reactionType) {
                reactionText = reaction.displayText;
            }
        }

        // Registered with the app state here and unregistered in onDestroyView, so registration
        // follows the view's lifetime.
        VoiceStormApp.instance.getAppState().add(this);

        if (post != null) {
            // The second argument tells the channel query whether a reaction is being made.
            List<DsApiUserChannel> channels = ChannelTaskFragment.getAvailableChannels(post,
                    reactionType != null, null);
            List<DsApiUserChannel> selectedChannels = ChannelTaskFragment.getDefaultChannels(channels);

            // Stored on the fragment so editAccounts, reactToPost and noChannelsConnected see the
            // same lists the rows were built from; the local variable shadows the field.
            connectedChannels = channels;
            this.selectedChannels = selectedChannels;
            PostBinder.bind(binding.postView, post);
            bindChannels(post, channels, selectedChannels);
            bindOtherProviders(post);
        }

        return binding.getRoot();
    }

    /**
     * Hides the "share more" button when the post offers no other sharing options; otherwise shows
     * it with provider icons, and a tap opens the ShareMore screen.
     */
    private void bindOtherProviders(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> otherProviders = ChannelTypeHelper.getOtherSharingOptions(post);
        if (otherProviders.isEmpty()) {
            binding.shareMoreButton.setVisibility(View.GONE);
        } else {
            binding.shareMoreButton.setVisibility(View.VISIBLE);
            addProviderIcons(post, otherProviders);
            binding.shareMoreButton.setOnClickListener(
                    view -> SharePostV8Fragment.shareMore(post, view));
        }
    }

    /**
     * Counts only icons that were actually added, so a null result from addChannelIcon does not
     * use up a place. For example, with five configs where the second returns null, icons come
     * from the first, third and fourth.
     */
    private void addProviderIcons(DsApiPost post, List<DsApiOtherSharingOptionConfig> otherProviders) {
        int addedCount = 0;
        for (DsApiOtherSharingOptionConfig providerConfig : otherProviders) {
            View providerIcon = ChannelTypeHelper.addChannelIcon(
                    getContext(), binding.otherProvidersContainer,
                    providerConfig.channelType.name(), true, 8);
            if (providerIcon != null) {
                providerIcon.setContentDescription(providerConfig.displayName);
                // Pre-increment makes the loop stop right after the third added icon.
                if (3 <= ++addedCount) {
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        // Request code 1 is the one editAccounts uses; a cancelled picker or missing data leaves
        // the current channels and rows as they are.
        if ((1 == requestCode) && (Activity.RESULT_OK == resultCode) && (intent != null)) {
            long[] connectedIds = intent.getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS");
            // The picker returns only ids, which are turned back into channel objects before the
            // rows are rebuilt.
            connectedChannels = ChannelTypeHelper.toUserChannels(connectedIds);
            long[] selectedIds = intent.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS");
            selectedChannels = ChannelTypeHelper.toUserChannels(selectedIds);
            bindChannels(post, connectedChannels, selectedChannels);
        }
    }

    /**
     * Rebuilds every row from scratch. On the first call it creates the slot array; on later calls
     * it clears each existing item's selection, so a slot that is not re-added no longer passes
     * canShare and drops out of sharing, while its saved text and suggestion index remain for the
     * next rebind.
     */
    private void bindChannels(@NonNull DsApiPost post,
            @NonNull List<DsApiUserChannel> accounts,
            @NonNull List<DsApiUserChannel> selectedChannels) {
        Log.d("SharePostV8Fragment", "connectedChannels: " + ChannelTypeHelper.describeChannels(accounts));
        Log.d("SharePostV8Fragment", " selectedChannels: " + ChannelTypeHelper.describeChannels(selectedChannels));
        if (channelItems == null) {
            channelItems = new SparseArray<>(3);
        } else {
            clearChannelText();
        }
        // Old views are removed before re-adding. The call order below fixes the on-screen order:
        // Twitter, LinkedIn card, other channels, then Facebook pages.
        binding.channelsContainer.removeAllViews();

        bindShareHeader(post);

        bindTwitterOption(post, accounts, selectedChannels);
        bindLinkedInOption(post, accounts, selectedChannels);
        bindOtherChannels(post, selectedChannels);
        bindFacebookOption(post, selectedChannels);

        getHelperActivity().hideKeyboard(null);

        // Triggers onPrepareOptionsMenu so the share item reflects the new rows.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * In a reaction, Twitter appears only if the post's own provider is Twitter. With no connected
     * Twitter accounts an "add" card is shown; with accounts but none selected a "select" card is
     * shown; otherwise the selected accounts become the row in slot 0.
     */
    private void bindTwitterOption(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels,
            @NonNull List<DsApiUserChannel> selectedChannels) {
        if (twitterEnabled) {
            if (reactionType == null || ChannelTypeHelper.isTwitter(post.provider)) {
                DsApiEnums.ChannelTypeEnum type = DsApiEnums.ChannelTypeEnum.Twitter;
                List<DsApiUserChannel> accounts = ChannelTaskFragment.filterByType(connectedChannels, type);
                List<DsApiUserChannel> selected = ChannelTaskFragment.filterByType(selectedChannels, type);
                if (accounts.isEmpty()) {
                    addActionCard(R.drawable.twitter_icon, R.string.share_lbl_add_twitter,
                            view -> onTwitterAddClick(view));
                } else if (selected.isEmpty()) {
                    addActionCard(R.drawable.twitter_icon, R.string.share_lbl_select_twitter,
                            view -> onTwitterSelectClick(post, view));
                } else {
                    bindTwitterSuggestions(post, selected);
                }
            }
        }
    }

    /**
     * Slot 0 uses the post's short suggestion list, shows the character counter, and has a channel
     * limit of 0, so no extra provider icons or "more" text appear.
     */
    private void bindTwitterSuggestions(DsApiPost post, List<DsApiUserChannel> selectedChannels) {
        if (!selectedChannels.isEmpty()) {
            addChannelView(0, selectedChannels,
                    post.shortSuggestedShareTextList, true, 0);
        }
    }

    /**
     * Offers only the add and select cards; selected LinkedIn accounts are shown in slot 1 by
     * bindOtherChannels rather than here.
     */
    private void bindLinkedInOption(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels,
            @NonNull List<DsApiUserChannel> selectedChannels) {
        if (linkedInEnabled) {
            if (reactionType == null || ChannelTypeHelper.isLinkedIn(post.provider)) {
                DsApiEnums.ChannelTypeEnum type = DsApiEnums.ChannelTypeEnum.LinkedIn;
                List<DsApiUserChannel> accounts = ChannelTaskFragment.filterByType(connectedChannels, type);
                List<DsApiUserChannel> selected = ChannelTaskFragment.filterByType(selectedChannels, type);
                if (accounts.isEmpty()) {
                    addActionCard(R.drawable.linkedin_icon, R.string.share_lbl_add_linkedin,
                            view -> onLinkedInAddClick(view));
                } else if (selected.isEmpty()) {
                    addActionCard(R.drawable.linkedin_icon, R.string.share_lbl_select_linkedin,
                            view -> onLinkedInSelectClick(post, view));
                }
            }
        }
    }

    /**
     * Slot 1 gathers every selected channel except Twitter and Facebook pages, uses the full
     * suggestion list without a counter, and shows up to three extra provider icons.
     */
    private void bindOtherChannels(@NonNull DsApiPost post,
            @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> filteredAccounts = filterSharableChannels(selectedChannels);
        if (!filteredAccounts.isEmpty()) {
            addChannelView(1, filteredAccounts, PostHelper.getSuggestedShareTextList(post), false, 3);
        }
    }

    /**
     * Slot 2 holds selected Facebook pages with no suggestions, no counter and a single extra
     * provider icon.
     */
    private void bindFacebookOption(@NonNull DsApiPost post,
            @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> selected = ChannelTaskFragment.filterByType(selectedChannels,
                DsApiEnums.ChannelTypeEnum.FacebookPage);
        if (!selected.isEmpty()) {
            addChannelView(2, selected, null, false, 1);
        }
    }

    /**
     * With nothing connected and neither type enabled, the title is centered with a 16dp margin,
     * the connect hint is shown and the channel container is hidden; otherwise the layout is
     * reversed. The account button always opens the channel picker.
     */
    private void bindShareHeader(@NonNull DsApiPost post) {
        if (noChannelsConnected()) {
            binding.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewUtils2.setMargin(ViewUtils.dpToPx(getContext(), 16), binding.titleText);
            binding.connectHint.setVisibility(View.VISIBLE);
            binding.channelsContainer.setVisibility(View.GONE);
        } else {
            binding.titleText.setGravity(Gravity.END);
            ViewUtils2.setMargin(0, binding.titleText);
            binding.connectHint.setVisibility(View.GONE);
            binding.channelsContainer.setVisibility(View.VISIBLE);
        }
        binding.accountButton.setAccentColor(VoiceStormApp.instance.getAccentColor());
        binding.accountButton.setOnClickListener(
                view -> onAccountButtonClick(post, view));
    }

    /**
     * True only when both provider flags are off and no channel is connected; connectedChannels
     * must already be assigned, which onCreateView does when a post exists.
     */
    private boolean noChannelsConnected() {
        return !twitterEnabled
                && !linkedInEnabled
                && connectedChannels.isEmpty();
    }

    /**
     * The reaction path skips the schedule sheet entirely.
     */
    private void submitShare() {
        if (reactionType == null) {
            showShareTypeSheet();
        } else {
            reactToPost();
        }
    }

    /**
     * Builds the add-channel URL for one channel type and opens it through a launcher that holds
     * the current shareTaskHelper and activity.
     */
    private void addChannelByType(String channelType) {
        AddChannelActivity.AddChannelFlow flow =
                new SocialAddChannelLauncher(ActivityNavigator.Destination.SharePostV8,
                        shareTaskHelper, getActivity());

        flow.openUrl(flow.buildUrl(channelType));
    }

    /**
     * On success the current user is saved first, and the outcome continues in onChannelAdded with
     * channelId placed before the response argument by withArgs; on failure the error text is
     * shown in a simple alert.
     */
    @CallbackKeep
    protected void onAddChannel(boolean ok, String errorMessage, long channelId) {
        Log.d("SharePostV8Fragment", "onAddChannel: success: " + ok + ", error: " + errorMessage
                + ", channelId: " + channelId);
        if (ok) {
            ProfileTaskFragment.Companion.getOrCreateFragment(getFragmentManager())
                    .saveCurrentUser(createCallback("onChannelAdded").withArgs(channelId));
        } else {
            GenericDialogFragment.showSimpleAlert(getActivity(), errorMessage, true);
        }
    }

    /**
     * A successful save is only logged; a failed one goes to handleApiErrors with the generic
     * share error text.
     */
    @CallbackKeep
    private void onChannelAdded(long channelId, DsApiResponse<DsApiUser> userResponse) {
        if (DsApiUtilities.isSuccess(userResponse)) {
            Log.d("SharePostV8Fragment", "onChannelAdded successful: channelId: " + channelId
                    + ", userResponse: " + userResponse);
        } else {
            Log.d("SharePostV8Fragment", "onChannelAdded error: channelId: " + channelId
                    + ", userResponse: " + userResponse);
            handleApiErrors(true, getString(R.string.share_error_message), null,
                    userResponse.error);
        }
    }

    @Override
    public void onDestroyView() {
        VoiceStormApp.instance.getAppState().unregister(this);
        super.onDestroyView();
    }

    private void focusTextField() {
        binding.messageField.requestFocus();
    }

    /**
     * When no channel is selected nothing is sent and no feedback is given; otherwise the reaction
     * goes to all selected channels at once and ends in onReactionComplete.
     */
    private void reactToPost() {
        if (!selectedChannels.isEmpty()) {
            SharePostTaskFragment shareFragment = SharePostTaskFragment.findOrAddFragment(
                    getFragmentManager());

            long userId = SessionManager.getInstance(getActivity()).getUserId();
            // The user id comes from the session, and the channel ids are boxed into a List by
            // toLongList.
            shareFragment.startReaction(post.postId,
                    reactionType, userId,
                    toLongList(ChannelTypeHelper.toUserChannelIds(selectedChannels)),
                    null, userActivityReason, activityId,
                    createCallback("onReactionComplete"));
        }
    }

    /**
     * Boxes each id in the original order; an empty array gives an empty list.
     */
    private static List toLongList(long[] ids) {
        List<Long> ids2 = new ArrayList<>();
        for (long id : ids) {
            ids2.add(id);
        }
        return ids2;
    }

    /**
     * Opens the leaderboards for the session user with the first one set to open automatically;
     * reached from the positive button of ShareResultsDialogFragment.
     */
    private static void openLeaderboards(FragmentActivity activity) {
        long userId = SessionManager2.getInstance().getUserId();
        Bundle args = BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.UserId", userId)
                .putBoolean("BUNDLE_AUTO_OPEN_FIRST", true)
                .build();
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.AllLeaderboards,
                args);
    }

    /**
     * On success the thanks message goes back under BUNDLE_SHARE_SUCCESS_MESSAGE, which
     * handleShareResult reads when no BUNDLE_SHARE_MESSAGE is present, and the activity finishes.
     * On failure the message built from the same reaction text and provider name goes to
     * handleApiErrors.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
        if (DsApiUtilities.isSuccess(response)) {
            Intent data = new Intent();
            String message = getString(R.string.thanks_for_sharing_message, reactionText,
                    SharePostTaskFragment.getProviderName(post));

            data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
            data.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);

            getActivity().setResult(Activity.RESULT_OK, data);
            ContentCache.setSharesChanged(true);
            getActivity().finish();
        } else {
            String message = getString(R.string.thanks_for_sharing_error_message,
                    reactionText, SharePostTaskFragment.getProviderName(post));
            handleApiErrors(true, message, null, response.error);
        }
    }

    /**
     * The codes 101, 102 and 103 are the ones onBottomSheetBuild matches: share now, auto
     * schedule, and manual schedule.
     */
    protected void showShareTypeSheet() {
        BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
        builder.setTitleResId(R.string.share_url_title);
        builder.addBranchResource(R.string.share_url_now, 101);
        builder.addBranchResource(R.string.share_url_auto_schedule, 102);
        builder.addBranchResource(R.string.share_url_manually_schedule, 103);
        builder.setCallback(createCallback("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }

    @CallbackKeep
    private void onBottomSheetBuild(final int action) {
        switch (action) {
            case 101:
                doShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 102:
                doShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 103:
                new ScheduledOptionsDialogFragment()
                        .setDialogCallback(SharePostV8Fragment.this, SharePostV8Fragment.this)
                        .show(getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
                break;
        }
    }

    /**
     * Retry target given to handleApiErrors in onShareComplete; the schedule type arrives as text,
     * and valueOf works because the enum's default toString is the constant's name.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(final String scheduleTypeEnumString, List<Date> list) {
        doShare(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleTypeEnumString), list);
    }

    /**
     * Shows the progress dialog first, then builds one channel group per sharable slot in order 0,
     * 1, 2, each with the text currently in that row.
     */
    private void doShare(DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduledToDate) {
        setLoading(true);

        List<SharePostTaskFragment.ChannelShareGroup> channelShareGroups = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            // For example, a Twitter row with text in slot 0, no slot 1 and a slot 2 needing
            // authorization gives exactly one group.
            ChannelItem item = channelItems.get(i);
            if (item != null) {
                if (item.canShare()) {
                    String message = item.rowBinding.textInput.getText().toString();
                    channelShareGroups.add(new SharePostTaskFragment.ChannelShareGroup(item.selectedChannels,
                            message));
                }
            }
        }

        // With no sharable group the request is not sent and only a warning is logged.
        if (!channelShareGroups.isEmpty()) {
            helperActivity.hideKeyboard(null);
            SharePostTaskFragment shareFragment = SharePostTaskFragment.findOrAddFragment(
                    getFragmentManager());
            if (shareFragment != null) {
                shareFragment.startShare(
                        post.postId,
                        scheduleType,
                        userActivityReason,
                        activityId,
                        createCallback("onShareComplete")
                                .withArgs(scheduleType, scheduledToDate),
                        scheduledToDate,
                        channelShareGroups);
            }
        } else {
            Log.w("SharePostV8Fragment", "doShare: no share");
        }
    }

    /**
     * True shows a retained, blocking progress dialog; false dismisses the dialog through the
     * fragment manager.
     */
    private void setLoading(final boolean isLoading) {
        if (isLoading) {
            GenericDialogFragment.showRetainedProgress(getActivity(),
                    getString(R.string.submitting), true);
        } else {
            GenericDialogFragment.dismissDialog(getFragmentManager());
        }
    }

    @CallbackKeep
    private void onShareComplete(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType,
            List<Date> scheduledToDate, @NonNull SharePostTaskFragment.ShareResult shareResult) {
        // The progress dialog is closed before anything else, including the early return below.
        setLoading(false);
        boolean finishActivity;
        String message;

        // Only the first response's error is checked; when handleApiErrors returns true the method
        // stops here, and that call is given a retry with the same type and dates.
        if (handleApiErrors(false, null,
                createCallback("doShareAfterMucIsResolved")
                        .withArgs(scheduleType.toString(), scheduledToDate),
                shareResult.responses[0].error)) {
            return;
        }

        // The leaderboard option needs the app setting enabled and a post that awards share
        // points.
        boolean showLeaderboards = AppConfig.getInstance().getSettings().enableLeaderboards && post.sharePoints > 0;

        if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
            ContentCache.markShared(post.postId);
            if (!shareResult.isFullySuccessful()) {
                finishActivity = false;
                if (shareResult.isPartiallySuccessful()) {
                    // The first argument counts failed channels: with 4 selected and 3 successes
                    // the message gets 1 and 4.
                    message = getString(R.string.share_failed_message, shareResult.totalSelectedChannels - shareResult.successCount,
                            shareResult.totalSelectedChannels);
                } else {
                    message = ErrorMessages.getMessage(getContext(), R.string.share_error_fallback_message,
                            shareResult.responses[0].error);
                }
            } else {
                finishActivity = true;
                message = getString(showLeaderboards ? R.string.share_leaderboard_success_message
                            : R.string.share_success_message);
            }
        } else if (scheduleType != DsApiEnums.ScheduleTypeEnum.Auto) {
            ContentCache.setScheduledChanged(true);
            if (!shareResult.isFullySuccessful()) {
                finishActivity = false;
                if (shareResult.isPartiallySuccessful()) {
                    message = getString(R.string.schedule_failed_message, shareResult.totalSelectedChannels - shareResult.successCount,
                            shareResult.totalSelectedChannels, shareResult.getFormattedShareDate());
                } else {
                    message = ErrorMessages.getMessage(getContext(), R.string.schedule_error_fallback_message,
                            shareResult.responses[0].error);
                }
            } else {
                finishActivity = true;
                message = getString(R.string.schedule_success_message, shareResult.getFormattedShareDate());
            }
        } else {
            ContentCache.setScheduledChanged(true);
            if (!shareResult.isFullySuccessful()) {
                finishActivity = false;
                if (shareResult.isPartiallySuccessful()) {
                    message = getString(R.string.schedule_failed_message, shareResult.totalSelectedChannels - shareResult.successCount,
                            shareResult.totalSelectedChannels, shareResult.getFormattedShareDate());
                } else {
                    message = ErrorMessages.getMessage(getContext(), R.string.schedule_error_fallback_message,
                            shareResult.responses[0].error);
                }
            } else {
                finishActivity = true;
                message = getString(R.string.schedule_success_message, shareResult.getFormattedShareDate());
            }
        }

        // Set on every path that gets past the error check, whatever the outcome.
        ContentCache.setSharesChanged(true);

        // Only a full success closes the screen with a result; otherwise the message is shown in a
        // dialog and the user stays on the share screen.
        if (finishActivity) {
            finishWithResult(message, showLeaderboards);
        } else {
            showResultMessage(message);
        }

        // An optional Callback from the arguments runs last with the schedule type and whether
        // every channel succeeded.
        Callback cb = getArgs().getParcelable("com.garlevio.android.voicestorm.Callback");
        if (cb != null) {
            cb.execute(getActivity(), scheduleType, shareResult.isFullySuccessful());
        }
    }

    /**
     * Puts the message and leaderboard flag into the activity result, where handleShareResult
     * reads them.
     */
    private void finishWithResult(String message, boolean showLeaderboards) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_SHARE_MESSAGE", message);
        data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", showLeaderboards);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void showResultMessage(String message) {
        showResultDialog(message, false, getFragmentManager());
    }

    /**
     * Static so the screen that started the share can show its outcome. It checks
     * BUNDLE_SHARE_MESSAGE first, then the success message, then the error message. The
     * leaderboard button appears only when the flag is set and the leaderboard cache is not empty,
     * and never with the error message. A cancelled result or missing data shows nothing.
     */
    public static void handleShareResult(int resultCode, Intent data, FragmentManager fm) {
        if (Activity.RESULT_CANCELED != resultCode) {
            if (data != null) {
                Bundle args = data.getExtras();
                if (args != null) {
                    boolean showLbd = args.getBoolean("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false)
                            && !LeaderboardRepository.INSTANCE.isLeaderboardCacheEmpty();

                    String message = args.getString("BUNDLE_SHARE_MESSAGE");
                    if (!TextUtils.isEmpty(message)) {
                        showResultDialog(message, showLbd, fm);
                    } else {
                        message = args.getString("BUNDLE_SHARE_SUCCESS_MESSAGE");
                        if (!TextUtils.isEmpty(message)) {
                            showResultDialog(message, showLbd, fm);
                        } else {
                            message = args.getString("BUNDLE_SHARE_ERROR_MESSAGE");
                            if (!TextUtils.isEmpty(message)) {
                                showResultDialog(message, false, fm);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The anonymous builder subclass swaps in ShareResultsDialogFragment, so a positive click
     * opens the leaderboards; the positive button is added only when that is wanted.
     */
    private static void showResultDialog(String message, boolean showLeaderboards, FragmentManager fm) {
        AlternativeDialogFragment.AlternativeDialogBuilder builder =
                new AlternativeDialogFragment.AlternativeDialogBuilder() {
                    @Override
                    protected AlternativeDialogFragment createFragment() {
                        return new ShareResultsDialogFragment();
                    }
                };
        builder.setMessage(message)
                .setNegativeButton(R.string.share_report_btn_close);

        if (showLeaderboards) {
            builder.setPositiveButton(R.string.share_report_btn_view_leaderboards);
        }

        builder.show(fm);
    }

    /**
     * Drops each slot's selection but keeps its text fields, so canShare turns false until
     * addChannelView rebinds the slot with fresh channels.
     */
    private void clearChannelText() {
        if (channelItems != null) {
            for (int i = 0; i < 3; i++) {
                ChannelItem item = channelItems.get(i);
                if (item != null) {
                    item.selectedChannels = null;
                }
            }
        }
    }

    /**
     * Enabled icons get the app accent color in SRC_ATOP mode; disabled icons get back the filter
     * captured in onCreateOptionsMenu.
     */
    private void tintIcon(Drawable icon, boolean enabled) {
        if (enabled) {
            icon.setColorFilter(
                    VoiceStormApp.instance.getAccentColor(),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            icon.setColorFilter(iconColorFilter);
        }
    }

    /**
     * The percent value itself is ignored; invalidating the menu makes onPrepareOptionsMenu check
     * the limit again.
     */
    private void onTextPercentChanged(final float percent) {
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Needs shareMenuItem, so it may only run after onCreateOptionsMenu.
     */
    private void setShareEnabled(boolean enabled) {
        shareMenuItem.setEnabled(enabled);
        tintIcon(shareMenuItem.getIcon(), enabled);
        getHelperActivity().refreshToolbarTint();
    }

    // Sharing needs at least one sharable row; the first row must also be within the Twitter limit.
    private boolean isTextWithinLimit() {
        boolean shareEnabled = false;
        if ((channelItems != null) && (channelItems.size() != 0)) {
            for (int i = 0; i < 3; i++) {
                ChannelItem item = channelItems.get(i);
                if (item != null) {
                    if (item.canShare()) {
                        shareEnabled = true;
                        ChannelItem item0 = channelItems.get(0);
                        // The check uses a strict greater-than: exactly 100 percent still allows
                        // sharing, while 100.5 disables it even when slot 1 or 2 could share.
                        if (item0 != null && item0.canShare() &&
                                (100.0f < item0.rowBinding.charCounter.getTwitterCharPercentage())) {
                            shareEnabled = false;
                        }
                        break;
                    }
                }
            }
        }
        return shareEnabled;
    }

    /**
     * Drops Twitter and Facebook page channels. The first LinkedIn channel moves to the front, and
     * later LinkedIn channels keep their place; for example [A, L1, T, L2, B] becomes [L1, A, L2,
     * B].
     */
    private List<DsApiUserChannel> filterSharableChannels(@NonNull List<DsApiUserChannel> accounts) {
        List<DsApiUserChannel> result = new ArrayList<>();
        DsApiUserChannel linkedIn = null;
        for (DsApiUserChannel account : accounts) {
            if (!(ChannelTypeHelper.isTwitter(account.provider)
                    || (ChannelTypeHelper.isFacebookPage(account.provider)))) {
                if ((linkedIn == null) && (ChannelTypeHelper.isLinkedIn(account.provider))) {
                    linkedIn = account;
                } else {
                    result.add(account);
                }
            }
        }
        if (linkedIn != null) {
            result.add(0, linkedIn);
        }
        return result;
    }

    /**
     * A null list gives an empty result; only channels whose status is AuthRequired are kept.
     */
    private static List<DsApiUserChannel> filterAuthRequired(
            List<DsApiUserChannel> channels) {
        List<DsApiUserChannel> result = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    result.add(channel);
                }
            }
        }
        return result;
    }

    /**
     * nextInt throws on a bound of zero or less; the only caller passes the size of a list it has
     * already checked is not empty.
     */
    private static int randomIndex(int bound) {
        return new Random().nextInt(bound);
    }

    @CallbackKeep
    private void onEmptyTwitterWarning(int which) {
        Log.d("SharePostV8Fragment", "onEmptyTwitterWarning: which: " + which);
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                submitShare();
                break;
            case Dialog.BUTTON_NEGATIVE:
            case Dialog.BUTTON_NEUTRAL:
            case 0:
                channelItems.get(0).rowBinding.textInput.requestFocus();
                getHelperActivity().showKeyboard(null);
                break;
        }
    }

    /**
     * The card is attached to the channel container at once, so cards appear in the order they are
     * added; Glide loads the icon resource with the default image options.
     */
    private void addActionCard(@DrawableRes int iconId, @StringRes int labelId,
            View.OnClickListener listener) {
        ActionCardBinding cardBinding = ActionCardBinding.inflate(
                LayoutInflater.from(getContext()), binding.channelsContainer, true);
        cardBinding.titleText.setText(labelId);
        cardBinding.getRoot().setOnClickListener(listener);
        Glide.with(this)
                .asDrawable()
                .load(iconId)
                .apply(
                        ImageOptions.defaults()
                )
                .into(cardBinding.iconView);
    }

    /**
     * Builds or rebinds the row for one slot. accounts must not be empty, because its first
     * element is taken for the row icon; the remaining accounts are shown as provider icons.
     */
    private void addChannelView(int index, @NonNull List<DsApiUserChannel> accounts,
            List<String> suggestions, boolean showCounts, int channelLimit) {
        ChannelRowBinding channelRowBinding =
                ChannelRowBinding.inflate(LayoutInflater.from(getContext()),
                        binding.channelsContainer, true);

        // Reusing the existing item keeps its saved text and chosen suggestion across rebuilds.
        ChannelItem item = channelItems.get(index);
        if (item != null) {
            item.rebind(channelRowBinding, accounts);
        } else {
            item = new ChannelItem(channelRowBinding, accounts, suggestions);
            channelItems.put(index, item);
        }

        // A copy is made so removing the first account does not change the list stored in the
        // item.
        List<DsApiUserChannel> accountsLocal = new ArrayList<>(accounts);

        DsApiUserChannel firstAccount = accountsLocal.remove(0);
        ChannelRowBinding c = channelRowBinding;

        // A row needing authorization is dimmed to half opacity, cannot take text focus, shows the
        // badge, and opens the channel picker when tapped anywhere.
        boolean needsAuth = item.needsAuth();
        BindingAdapters.loadChannelIcon(c.channelIcon, firstAccount,
                !needsAuth);
        c.textInput.setFocusable(!needsAuth);
        c.authBadge.setVisibility(needsAuth ? View.VISIBLE : View.GONE);
        c.charCounter.setVisibility(showCounts ? View.VISIBLE : View.INVISIBLE);
        if (showCounts) {
            // The limit comes from the first Twitter rule in the post's comment rules; if there is
            // none, the counter keeps its own default.
            for (DsApiPostShareCommentRules postShareCommentRules :
                    post.shareCommentRules) {
                if (ChannelTypeHelper.isTwitter(postShareCommentRules.provider)) {
                    c.charCounter.setCharLimit(postShareCommentRules.shareMaxCharacterLimit);
                    break;
                }
            }
            c.charCounter.bindInputField(c.textInput);
            c.charCounter.setOnTextValidityChangedListener(this::onTextPercentChanged);
        }

        if (needsAuth) {
            c.getRoot().setAlpha(0.5f);
            c.getRoot().setOnClickListener(this::onAccountClick);
        } else {
            c.channelIcon.setOnClickListener(this::onOverflowClick);
            c.textInput.setOnFocusChangeListener(this::updateMaxLines);
        }

        if (suggestions != null && !suggestions.isEmpty()) {
            // The suggestion is drawn once per item and kept, so rebuilding the row does not pick
            // a different one.
            if (item.textSuggestionIndex == -1) {
                item.textSuggestionIndex = randomIndex(suggestions.size());
            }

            // Text is filled in only when the field is empty, so text restored by rebind or typed
            // earlier is not overwritten.
            if (c.textInput.length() == 0) {
                String msg = suggestions.get(item.textSuggestionIndex);
                c.textInput.setText(msg);
            }

            c.suggestionsButton.setAccentColor(VoiceStormApp.instance.getAccentColor());
            if (!needsAuth) {
                c.suggestionsButton.setOnClickListener(view -> onSuggestionsClick(suggestions, index, view));
            }
        } else {
            // Without suggestions the cursor goes to the start and the suggestions button is
            // hidden.
            c.textInput.setSelection(0);
            c.suggestionsButton.setVisibility(View.GONE);
        }

        // Icons are drawn per distinct provider up to channelLimit, but the "more" count uses
        // accounts. With limit 1 and three Facebook pages selected, two stay after the first is
        // removed, giving one icon and a count of 1; with limit 0 no icon or count is shown.
        if (!accountsLocal.isEmpty()) {
            Log.d("SharePostV8Fragment", "addSelectedChannelView: " + ChannelTypeHelper.describeChannels(accountsLocal));
            c.selectedChannelsContainer.setOnClickListener(this::onSelectedChannelsClick);

            List<String> channelTypes = distinctProviders(accountsLocal);
            for (int i = 0;
                    i < channelTypes.size()
                    && i < channelLimit;
                    i++) {
                String channelType = channelTypes.get(i);
                ChannelTypeHelper.addChannelIcon(getContext(),
                        c.selectedChannelsContainer,
                        channelType, true, 3);
            }
            int remainingCount = 0;

            if (channelLimit > 0) {
                remainingCount = accountsLocal.size() - channelLimit;
            }
            if (remainingCount > 0) {
                c.moreChannelsText.setText(
                        getString(R.string.share_channel_more,
                                remainingCount));
                c.moreChannelsText.setOnClickListener(this::onMoreChannelsClick);
            }
        }
    }

    /**
     * These row taps, like the account button and the select cards, all open the channel picker
     * through editAccounts.
     */
    private void onSelectedChannelsClick(View view) {
        editAccounts(post);
    }

    private void onMoreChannelsClick(View view) {
        editAccounts(post);
    }

    private void onAccountClick(View view) {
        editAccounts(post);
    }

    private void onOverflowClick(View view) {
        editAccounts(post);
    }

    /**
     * The slot index is put into the callback, so onTextSuggestion knows which row to change.
     */
    private void onSuggestionsClick(List<String> suggestions, int index, View view) {
        TextSuggestionsBottomFragment.show(getFragmentManager(), suggestions, true, false,
                createCallback("onTextSuggestion").withArgs(index));
    }

    /**
     * Hides the keyboard and moves focus to the message field, which takes focus away from any row
     * being edited.
     */
    private void onKeyboardDismissClick(View view) {
        getHelperActivity().hideKeyboard(null);
        focusTextField();
    }

    private void onFocusClick(View view) {
        focusTextField();
    }

    private void onAccountButtonClick(@NonNull DsApiPost post, View view) {
        editAccounts(post);
    }

    /**
     * A focused row grows without a line limit and shows the keyboard; on losing focus it shrinks
     * to 5 lines, moves its cursor to the start and hides the keyboard.
     */
    private void updateMaxLines(@NonNull View view, boolean hasFocus) {
        Log.d("SharePostV8Fragment", "updateMaxLines: view: " + view
                + ", hasFocus: " + hasFocus);
        if (view instanceof EditText) {
            EditText tv = (EditText) view;
            tv.setMaxLines(hasFocus ? Integer.MAX_VALUE : 5);
            if (hasFocus) {
                getHelperActivity().showKeyboard(tv);
            } else {
                tv.setSelection(0);
                getHelperActivity().hideKeyboard(tv);
            }
        }
    }

    /**
     * Keeps each provider once, in the order first seen; the comparison uses String equals.
     */
    private static List<String> distinctProviders(List<DsApiUserChannel> accountsLocal) {
        List<String> distinctChannels = new ArrayList<>();
        for (DsApiUserChannel channel : accountsLocal) {
            if (!(distinctChannels.contains(channel.provider))) {
                distinctChannels.add(channel.provider);
            }
        }
        return distinctChannels;
    }

    /**
     * Does nothing when the chosen text is already in the row. If the row still holds the
     * suggestion last put there, the new one replaces it directly; if the user has edited it, a
     * confirmation is shown first.
     */
    @CallbackKeep
    private void onTextSuggestion(int index, @NonNull String textSuggestion,
            int suggestionIndex) {
        ChannelItem item = channelItems.get(index);
        if (item != null) {
            String text = item.rowBinding.textInput.getText().toString();

            if (!text.equals(textSuggestion)) {
                String currItem = item.textSuggestions.get(item.textSuggestionIndex);
                if (text.equals(currItem)) {
                    replaceText(index, textSuggestion, suggestionIndex);
                } else {
                    showReplaceConfirm(createCallback("onReplaceConfirmed")
                            .withArgs(index, textSuggestion, suggestionIndex));
                }
            }
        }
    }

    /**
     * Moves the cursor to the end, focuses the row and records the chosen index, so later
     * comparisons in onTextSuggestion use this suggestion.
     */
    private void replaceText(int index, String textSuggestion, int suggestionIndex) {
        ChannelItem item = channelItems.get(index);
        if (item != null) {
            item.rowBinding.textInput.setText(textSuggestion);
            item.rowBinding.textInput.setSelection(textSuggestion.length());
            item.rowBinding.textInput.requestFocus();
            item.textSuggestionIndex = suggestionIndex;
            Toast.makeText(getContext(), getString(R.string.message_text_replaced_successfully),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only a positive button press replaces the text; any other answer leaves the row unchanged.
     */
    @CallbackKeep
    private void onReplaceConfirmed(@IdRes int index, @NonNull String textSuggestion,
            int suggestionIndex, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            replaceText(index, textSuggestion, suggestionIndex);
        }
    }

    private void showReplaceConfirm(Callback cb) {
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitleRes(R.string.confirm_replace_message_title)
                .setMessageRes(R.string.replace_message_in_confirm)
                .setPositiveButton(R.string.yes_resume_alt)
                .setNegativeButton(R.string.no_resume_alt)
                .setCallback(cb)
                .show(getFragmentManager());
    }

    /**
     * Runs from onStop; ChannelItem.rebind writes the saved text back when it is not empty.
     */
    private void saveShareText() {
        if (channelItems != null) {
            for (int i = 0; i < 3; i++) {
                ChannelItem item = channelItems.get(i);
                if (item != null) {
                    item.shareText = item.rowBinding.textInput.getText().toString();
                }
            }
        }
    }

    private void editAccounts(DsApiPost post) {
        if (noChannelsConnected()) {
            Log.d("SharePostV8Fragment", "editAccounts: no connected channels");
        }
        // Empty lists are sent as null arrays, not empty ones.
        long[] connected = (connectedChannels == null || connectedChannels.isEmpty()) ? null :
                ChannelTypeHelper.toUserChannelIds(connectedChannels);
        long[] selected = (selectedChannels == null || selectedChannels.isEmpty()) ? null :
                ChannelTypeHelper.toUserChannelIds(selectedChannels);
        Bundle extras = BundleBuilder.create()
                .putLongArray("BUNDLE_CONNECTED_CHANNEL_IDS", connected)
                .putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selected)
                .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                .putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(post,
                        reactionType != null))
                .build();

        Intent intent = ActivityNavigator.createIntent(getContext(),
                        ActivityNavigator.Destination.Channels, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 is the value onActivityResult checks before rebuilding the rows.
        startActivityForResult(intent, 1);
    }

    /**
     * Starts from the application instance instead of the view's activity, paired with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
     * non-activity context.
     */
    private static void shareMore(final DsApiPost post, final View view) {
        Bundle extras = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                .build();
        ActivityNavigator.navigate(VoiceStormApp.instance, ActivityNavigator.Destination.ShareMore,
                extras, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void onLinkedInAddClick(View view) {
        addChannelByType(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private void onLinkedInSelectClick(@NonNull DsApiPost post, View view) {
        editAccounts(post);
    }

    /**
     * Add cards open the add-channel flow for their type, while select cards open the channel
     * picker.
     */
    private void onTwitterAddClick(View view) {
        addChannelByType(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private void onTwitterSelectClick(@NonNull DsApiPost post, View view) {
        editAccounts(post);
    }

    /**
     * Returns a provider only when the hosting activity's intent lists exactly one channel type
     * and AppConfig has a provider under that name; otherwise null.
     */
    private DsApiProvider getProviderFromIntent() {
        Bundle extras = getActivity().getIntent().getExtras();
        DsApiProvider provider = null;
        if (null != extras) {
            List<String> channelTypes =
                    extras.getStringArrayList("BUNDLE_CHANNEL_TYPES");
            if ((channelTypes != null) && (channelTypes.size() == 1)) {
                provider = AppConfig.getInstance().getProviders().get(channelTypes.get(0));
            }
        }
        return provider;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new helper is made on each start, replacing the one unbound in onStop.
        shareTaskHelper = new CustomTabHelper(null);
        // When the service bind returns false, the add-channel flow for the single type named in
        // the intent is started straight away, if there is one.
        if (!shareTaskHelper.bindService(getContext())) {
            DsApiProvider provider = getProviderFromIntent();
            if (null != provider) {
                addChannelByType(provider.canonicalName);
            }
        }
    }

    @Override
    public void onStop() {
        if (shareTaskHelper != null) {
            shareTaskHelper.unbindService(getContext());
        }
        super.onStop();
        // Row text is saved after the helper is released so rebind can restore it later.
        saveShareText();
    }

    @Override
    public void onDialogButtonPressed(Bundle result) {
        // Only the positive button shares; the date read from the dialog becomes a one-element
        // list for a Manual share.
        if (result.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == Dialog.BUTTON_POSITIVE) {
            Date scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(result);
            doShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(scheduledDate));
        }
    }

    /**
     * State for one slot that must outlive its views: the current row binding, its selected
     * channels, the chosen suggestion and the text saved in onStop.
     */
    private static class ChannelItem {
        ChannelRowBinding rowBinding;
        List<DsApiUserChannel> selectedChannels;
        /**
         * -1 means no suggestion has been drawn yet for this slot.
         */
        int textSuggestionIndex = -1;
        String shareText;
        List<String> textSuggestions;

        public ChannelItem(ChannelRowBinding channelRowBinding,
                List<DsApiUserChannel> selectedChannels, List<String> textSuggestions) {
            this.rowBinding = channelRowBinding;
            this.selectedChannels = selectedChannels;
            this.textSuggestions = textSuggestions;
        }

        /**
         * True only with a non-null, non-empty selection in which no channel needs authorization;
         * for example two channels with one in AuthRequired cannot share.
         */
        public boolean canShare() {
            return (selectedChannels != null)
                    && !selectedChannels.isEmpty()
                    && filterAuthRequired(selectedChannels).isEmpty();
        }

        /**
         * A null selection gives false, because filterAuthRequired turns null into an empty list.
         */
        public boolean needsAuth() {
            return !filterAuthRequired(selectedChannels).isEmpty();
        }

        /**
         * Swaps in the new views and selection but keeps the suggestion index; saved text is
         * written back only when it is not empty.
         */
        public void rebind(ChannelRowBinding channelRowBinding,
                List<DsApiUserChannel> selectedChannels) {
            this.rowBinding = channelRowBinding;
            this.selectedChannels = selectedChannels;
            if (!TextUtils.isEmpty(this.shareText)) {
                rowBinding.textInput.setText(this.shareText);
            }
        }

        @NonNull
        @Override
        public String toString() {
            return "ChannelItem{" +
                    "selectedChannels=" + ChannelTypeHelper.describeChannels(selectedChannels) +
                    ", textSuggestionIndex=" + textSuggestionIndex +
                    ", shareText='" + shareText + '\'' +
                    '}';
        }
    }

    /**
     * Public and static so the framework can recreate it; a positive click opens the leaderboards,
     * and other buttons do nothing here.
     */
    public static class ShareResultsDialogFragment extends AlternativeDialogFragment {
        @Override
        protected void notifyCallback(int which) {
            if (which == Dialog.BUTTON_POSITIVE) {
                openLeaderboards(getActivity());
            }
        }
    }

    private static class ShareOptions {
        boolean twitterFlag;
        boolean linkedInFlag;
        int layoutCount;

        public ShareOptions(boolean twitterFlag, boolean linkedInFlag,
                int layoutCount) {
            this.twitterFlag = twitterFlag;
            this.linkedInFlag = linkedInFlag;
            this.layoutCount = layoutCount;
        }
    }
}
