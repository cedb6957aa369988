/*
 * Runs a screen that shares a cached post through the user's connected channels, or sends one
 * reaction to it. onCreateView reads the post, reaction type and share type from the arguments,
 * picks the selected channel ids from saved state or from the defaults, and loads channelsById. It
 * then builds the channel list through updateSelectedChannels, unless the requested share type has
 * no matching channel; in that case it starts a Facebook share or the add-channel screen instead.
 * updateSelectedChannels is the hub: it rebuilds the ChannelHolder rows, then sets up either the
 * reaction UI or the three share-text sections, whose visibility the channel-group icons switch.
 * Submitting hands the work to SharePostTaskFragment with a callback named by method, and the
 * result methods set the activity result and finish the activity.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.util.TypedValue;
import android.app.Activity;
import com.garlevio.android.voicestorm.R;
import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import app.analytics.ClickedRefreshShareText;
import com.garlevio.android.voicestorm.channel.ChannelHelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.PrimaryButton;

import core.AppConfig;

import config.EncryptedKeys;
import config.SessionManager2;

import app.api.MediaResolver;
import app.api.PostHelper;
import app.api.BundleBuilder;
import app.api.ContentCache;

import app.analytics.AnalyticsDispatcher;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.databinding.ShareSheetBinding;
import app.databinding.ChannelListItemBindingBase;
import app.databinding.TwoImagesBinding;
import app.databinding.MultiImagesBinding;
import app.databinding.TextOnlyBinding;
import app.databinding.SingleImageBinding;

/**
 * Relies on members it does not declare, such as helperActivity, getArgs, createCallback and
 * handleApiErrors. It receives the scheduling dialog's button result through
 * onDialogButtonPressed.
 */
public class ShareViewFragment extends ChannelHelperFragment implements
        GenericDialogFragment.DialogCallback {
    public static final String FRAGMENT_TAG = ShareViewFragment.class.getName()
            + ".FRAGMENT_TAG";

    /**
     * Set in onCreateView. The UI methods below reach their views through it, so they need
     * onCreateView to have run first.
     */
    private ShareSheetBinding binding;

    private PrimaryButton submitButton;
    /**
     * Taken from ContentCache by the PostId argument. It supplies the provider, image gallery,
     * share rules and suggested texts to the methods below.
     */
    private DsApiPost post;
    /**
     * Null means share mode. Any value switches updateSelectedChannels and onClick to the reaction
     * path, and makes loadChannelMap ask for reaction-capable channels.
     */
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    /**
     * Optional provider name from the BUNDLE_SHARE_TYPE argument. It narrows the default channel
     * selection, and onCreateView uses it to decide whether an add-channel or Facebook step must
     * come first.
     */
    private String shareType;
    private DsApiEnums.UserActivityReasonEnum activityReason;
    private Long activityId;
    /**
     * Copied in onCreateView from the reaction whose type equals reactionType. The text labels the
     * submit button and the result messages; a non-zero limit makes updateReactionUi require text
     * before it enables submit.
     */
    private String reactionDisplayText;
    private int reactionCharLimit;
    /**
     * Maps a user channel id to its DsApiUserChannel and is rebuilt by loadChannelMap.
     * updateSelectedChannels skips any id that has no entry here.
     */
    private Map channelsById;
    /**
     * Holds the ChannelHolder rows in channel-list order, including rows whose selected flag is
     * off. getChannelsForFilter reads that flag, while finishWithResult counts every row.
     */
    private List selectedChannels;
    /**
     * Holds the ids last passed to updateSelectedChannels. They are saved in onSaveInstanceState,
     * sent to the channel picker and merged on add-channel results, and may include ids the map
     * lacks.
     */
    private long[] selectedChannelIds;
    /**
     * Written by onAddChannel. onContentReady selects this channel alone, and a result for request
     * code 3 finishes the activity while it is still 0.
     */
    private long pendingChannelId;
    /**
     * Holds the Twitter, Facebook and other sections in that order. submitShare builds its share
     * groups in the same order, and refreshShareText walks the sections in it.
     */
    private List shareSections;
    private ShareTextController twitterSection;
    private ShareTextController facebookSection;
    private ShareTextController otherSection;
    private SimpleTooltip tooltip;
    /**
     * Kept so that setupShareSections, which runs on every channel change, can remove the previous
     * watcher before it adds a new one.
     */
    private TextWatcher facebookTextWatcher;
    private TextWatcher otherTextWatcher;
    /**
     * Maps each channel type to its sharing option config. updateButtonVisibility fills it, and
     * canShareOnFacebook, canShareOnTwitter and the other instance checks read it.
     */
    private Map otherSharingOptions;
    public boolean hasPrimaryChannel = false;
    public boolean twitterSelected = false;
    /**
     * Set by updateChannelIcons. setupShareSections uses these flags to decide which sections get
     * suggestions, and getTooltipAnchor uses them to choose an anchor.
     */
    public boolean hasTwitterChannel = false;
    public boolean hasFacebookChannel = false;
    public boolean hasOtherChannel = false;
    private List pendingList = new ArrayList();
    /**
     * Counts distinct channel groups among the listed channels (Twitter, Facebook, other), not
     * channels. For example, two Twitter rows and one LinkedIn row give 2; scheduleTooltip needs
     * more than 1.
     */
    private int selectedChannelCount = 0;
    /**
     * A single instance, so every postDelayed call posts the same runnable.
     */
    Runnable dismissTooltipTask = () -> dismissTooltip();
    /**
     * Read once when the fragment is constructed. bindImagePreview leaves the preview hidden when
     * this is false.
     */
    public Boolean multiImageSharingEnabled = AppConfig.getInstance().getSettings().enableMultiImagePostSharing;

    /**
     * Replaces the map on every call, so callers re-run it after the channel screens change the
     * user's channels. A null channel list leaves the map empty, and a repeated id keeps the last
     * channel seen.
     */
    private void loadChannelMap() {
        channelsById = new HashMap();
        List channels = ChannelTaskFragment.getAvailableChannels(this.post, this.reactionType != null, null);
        if (channels != null) {
            Iterator iterator = channels.iterator();

            while (iterator.hasNext()) {
                DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
                this.channelsById.put(channel.userChannelId, channel);
            }
        }

    }

    /**
     * Type 1 returns the first visible section header, checking Twitter, then Facebook, then
     * other, and returns null when none is visible. Type 2 is the form scheduleTooltip uses; any
     * other type returns null.
     */
    private View getTooltipAnchor(int anchorType) {
        View anchor;
        switch (anchorType) {
            case 1:
                if (this.binding.twitterSectionHeader.getVisibility() == View.VISIBLE) {
                    anchor = this.binding.twitterSectionHeader;
                } else if (this.binding.facebookSectionHeader.getVisibility() == View.VISIBLE) {
                    anchor = this.binding.facebookSectionHeader;
                } else if (this.binding.otherSectionHeader.getVisibility() == View.VISIBLE) {
                    anchor = this.binding.otherSectionHeader;
                } else {
                    anchor = null;
                }

                return anchor;
            case 2:
                // With at most two groups, the Facebook icon is used only when both Twitter and
                // Facebook groups exist; every other case uses the other-channels icon. With three
                // groups, the Facebook icon sits between the other two.
                if (this.selectedChannelCount <= 2) {
                    if (this.hasTwitterChannel) {
                        if (this.hasFacebookChannel) {
                            anchor = this.binding.facebookIcon;
                        } else {
                            anchor = this.binding.otherChannelsIcon;
                        }
                    } else {
                        anchor = this.binding.otherChannelsIcon;
                    }
                } else {
                    anchor = this.binding.facebookIcon;
                }

                return anchor;
            default:
                return null;
        }
    }

    /**
     * Collects providers that are neither Twitter nor Facebook, in first-seen order, skipping
     * repeats. For example, rows LinkedIn, Twitter, Xing, LinkedIn give [LinkedIn, Xing], or lower
     * case when asked.
     */
    private List getProviderNames(Boolean lowerCase) {
        ArrayList providers = new ArrayList();
        Iterator iterator = this.selectedChannels.iterator();

        while (iterator.hasNext()) {
            ChannelHolder holder = (ChannelHolder) iterator.next();
            if (!ChannelTypeHelper.isTwitter(holder.channel.provider) && !ChannelTypeHelper.isFacebookChannel(holder.channel.provider) && !providers.contains(holder.channel.provider)) {
                String provider = holder.channel.provider;
                if (lowerCase) {
                    provider = provider.toLowerCase();
                }

                providers.add(provider);
            }
        }

        return providers;
    }

    /**
     * Builds the "N images" style label from R.string.share_count_label. setTextSize with a bare
     * float is in scaled pixels, so 16 follows the user's font scale.
     */
    private TextView createCountLabel(int count) {
        TextView label = new TextView(this.getContext());
        label.setText(this.getString(R.string.share_count_label, count));
        label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextSize(16.0F);
        return label;
    }

    /**
     * Converts the 4dp margin with the screen density and puts it on the top and end sides only.
     * At density 2.0, for example, that is 8px above and 8px after each icon.
     */
    private ImageView createProviderIcon(Drawable drawable) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        int margin = (int) (4.0F * density);
        ImageView icon = new ImageView(this.getContext());
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, margin, margin, 0);
        icon.setLayoutParams(params);
        icon.setImageDrawable(drawable);
        return icon;
    }

    // Filters: 0 all, 1 Twitter, 2 neither Twitter nor Facebook, 3 Facebook, 4 not Twitter, 5 not Facebook.
    private List getChannelsForFilter(int filter) {
        ArrayList channels = new ArrayList(this.selectedChannels.size());
        Iterator iterator = this.selectedChannels.iterator();

        // A non-matching holder breaks out of the inner do-while only to re-enter it through this
        // outer loop, so it is just skipped. The method returns only when the iterator runs out,
        // and unselected holders never reach the switch.
        while (true) {
            ChannelHolder holder;
            boolean isTwitter;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return channels;
                    }

                    holder = (ChannelHolder) iterator.next();
                } while (!holder.selected.get());

                isTwitter = ChannelTypeHelper.isTwitter(holder.channel.provider);
                boolean isFacebook = ChannelTypeHelper.isFacebookChannel(holder.channel.provider);
                boolean matches;
                // For example, with selected Twitter, Facebook and LinkedIn rows, filter 2 returns
                // only LinkedIn, filter 4 returns Facebook and LinkedIn, and filter 5 returns
                // Twitter and LinkedIn.
                switch (filter) {
                    case 0:
                        matches = true;
                        break;
                    case 1:
                        matches = isTwitter;
                        break;
                    case 2:
                        if (!isTwitter && !isFacebook) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                        break;
                    case 3:
                        matches = isFacebook;
                        break;
                    case 4:
                        if (!isTwitter) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                        break;
                    case 5:
                        if (!isFacebook) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                        break;
                    default:
                        matches = false;
                }

                if (!matches) {
                    break;
                }

                channels.add(holder.channel);
            } while (true);
        }
    }

    /**
     * Gives a wrap-content width with the other dimension from -1, plus a 6dp margin on top and
     * end. addProviderIcons uses these params for count labels.
     */
    private LinearLayout.LayoutParams createIconParams() {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        int margin = (int) (6.0F * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
        params.setMargins(0, margin, margin, 0);
        return params;
    }

    /**
     * Builds otherSharingOptions first because the canShareOn checks read it. The whole options
     * section is shown only when at least one button in the grid ended up visible.
     */
    private void updateButtonVisibility() {
        this.otherSharingOptions = mapSharingOptionsByType(AppConfig.getInstance().getOtherSharingOptionConfigs());
        this.binding.instagramShareButton.setVisibility(this.canShareOnInstagram(this.post) ? View.VISIBLE : View.GONE);
        this.binding.twitterShareButton.setVisibility(this.canShareOnTwitter(this.post) ? View.VISIBLE : View.GONE);
        this.binding.linkedInShareButton.setVisibility(this.canShareOnLinkedIn(this.post) ? View.VISIBLE : View.GONE);
        this.binding.facebookShareButton.setVisibility(this.canShareOnFacebook(this.post) ? View.VISIBLE : View.GONE);
        this.binding.xingShareButton.setVisibility(this.canShareOnXing(this.post) ? View.VISIBLE : View.GONE);
        this.binding.emailShareButton.setVisibility(canShareByEmail(this.post) ? View.VISIBLE : View.GONE);
        this.binding.linkShareButton.setVisibility(canShareLinks(this.post) ? View.VISIBLE : View.GONE);
        this.binding.nativeShareButton.setVisibility(canShareNatively(this.post) ? View.VISIBLE : View.GONE);
        boolean hasOptions = ViewUtils2.hasVisibleChildren(this.binding.shareOptionsGrid);
        this.binding.shareOptionsSection.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
        if (hasOptions) {
            // Switches the host activity to resize its input area, but only when the options
            // section is visible.
            this.helperActivity.setAdjustResizeInput();
        }

    }

    private void updateReactionUi() {
        // A Like carries no text, so the field shows the post title read-only and loses focus and
        // cursor. Every other reaction gets an editable field with a hint.
        if (this.reactionType == DsApiEnums.ProviderReactionTypeEnum.Like) {
            this.binding.reactionText.setText(this.post != null ? this.post.title : null);
            this.binding.reactionText.setEnabled(false);
            this.binding.reactionText.setHint(null);
            this.binding.reactionText.setCursorVisible(false);
            this.binding.reactionText.setFocusable(false);
        } else {
            this.binding.reactionText.setHint(this.getString(R.string.reaction_text_hint));
            this.binding.reactionText.setCursorVisible(true);
            this.binding.reactionText.setFocusable(true);
        }

        this.submitButton.setText(this.reactionDisplayText);
        this.submitButton.setLeftIconDrawable(null);
        this.binding.setTwitterSelected(ChannelTypeHelper.isTwitter(this.post.provider));
        // Skipped for a Share reaction on a Twitter post, which leaves the button state to other
        // code. Otherwise a non-zero character limit with an empty field disables submit; a limit
        // of 0 allows empty text.
        if (this.reactionType != DsApiEnums.ProviderReactionTypeEnum.Share || !ChannelTypeHelper.isTwitter(this.post.provider)) {
            boolean enabled;
            if (this.reactionCharLimit != 0 && this.binding.reactionText.getText().length() == 0) {
                enabled = false;
            } else {
                enabled = true;
            }

            this.submitButton.setEnabled(enabled);
        }

        // The counter is tied to the reaction field for Twitter posts unless the reaction is a
        // Like. A null reactionType passes the first half of the test.
        if (ChannelTypeHelper.isTwitter(this.post.provider) && (this.reactionType == null || this.reactionType != DsApiEnums.ProviderReactionTypeEnum.Like)) {
            this.binding.charCounter.bindInputField(this.binding.reactionText);
            this.binding.charCounter.setVisibility(View.VISIBLE);
        } else {
            this.binding.charCounter.setVisibility(View.GONE);
        }

    }

    /**
     * Creates three fresh controllers on each call. Only sections whose channel group exists get
     * suggestions; sections without a channel are left without a setSuggestions call.
     */
    private void setupShareSections() {
        this.shareSections = new ArrayList();
        this.twitterSection = ShareTextController.create(this.binding, "TWITTER");
        this.shareSections.add(this.twitterSection);
        this.facebookSection = ShareTextController.create(this.binding, "FACEBOOK");
        this.shareSections.add(this.facebookSection);
        this.otherSection = ShareTextController.create(this.binding, "OTHER");
        this.shareSections.add(this.otherSection);
        DsApiEnums.EnableSuggestedShareTextEnum suggestedShareTextSetting = AppConfig.getInstance().getSettings().getEnableSuggestedShareText();
        List suggestedTexts = PostHelper.getSuggestedShareTextList(this.post);
        String suggestedText = PostHelper.getSuggestedShareText(this.post);
        Iterator iterator;
        // A null or Disabled setting clears the suggestions of all three sections. Otherwise
        // Twitter gets the post's short suggestion list, and Facebook and other get the standard
        // list and text.
        if (suggestedShareTextSetting != null && suggestedShareTextSetting != DsApiEnums.EnableSuggestedShareTextEnum.Disabled) {
            if (this.hasTwitterChannel) {
                this.twitterSection.setSuggestions(this.post.shortSuggestedShareTextList, this.post.shortSuggestedShareText);
            }

            if (this.hasOtherChannel) {
                this.otherSection.setSuggestions(suggestedTexts, suggestedText);
            }

            // EnabledAllExceptFacebook clears Facebook's suggestions even when a Facebook channel
            // is selected.
            if (suggestedShareTextSetting == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllExceptFacebook) {
                this.facebookSection.setSuggestions(null, null);
            } else if (this.hasFacebookChannel) {
                this.facebookSection.setSuggestions(suggestedTexts, suggestedText);
            }
        } else {
            iterator = this.shareSections.iterator();

            while (iterator.hasNext()) {
                ShareTextController section = (ShareTextController) iterator.next();
                section.setSuggestions(null, null);
            }
        }

        this.binding.charCounter.bindInputField(this.binding.twitterShareText);
        // The flag passed is true when more than one short suggestion exists. The callback
        // reschedules the tooltip.
        this.twitterSection.runThenUpdateButton(this.post.shortSuggestedShareTextList != null && this.post.shortSuggestedShareTextList.size() > 1, () -> {
            this.scheduleTooltip();
        });
        // setupShareSections runs on every channel change, so the old watcher is removed first;
        // otherwise each rebuild would add another listener to the same field.
        if (this.facebookTextWatcher != null) {
            this.binding.facebookShareText.removeTextChangedListener(this.facebookTextWatcher);
        }
        this.facebookTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Runs only when the post has a suggested text and a non-empty suggestion list.
                // The flag is true when there is more than one suggestion, or when the typed text
                // no longer equals the single suggestion.
                if (ShareViewFragment.this.post.suggestedShareText != null && ShareViewFragment.this.post.suggestedShareTextList != null && !ShareViewFragment.this.post.suggestedShareTextList.isEmpty()) {
                    ShareViewFragment.this.facebookSection.runThenUpdateButton(ShareViewFragment.this.post.suggestedShareTextList.size() > 1 || !ShareViewFragment.this.post.suggestedShareText.equals(ShareViewFragment.this.binding.facebookShareText.getText().toString()), () -> {
                        this.notifyTextChanged();
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips every background-color highlight from the edited text on each change.
                ViewUtils.removeSpans(editable, BackgroundColorSpan.class);
            }

            private void notifyTextChanged() {
                ShareViewFragment.this.scheduleTooltip();
            }
        };
        this.binding.facebookShareText.addTextChangedListener(this.facebookTextWatcher);
        this.facebookSection.runThenUpdateButton(this.post.suggestedShareTextList != null && this.post.suggestedShareTextList.size() > 1, () -> {
            this.scheduleTooltip();
        });
        if (this.otherTextWatcher != null) {
            this.binding.otherShareText.removeTextChangedListener(this.otherTextWatcher);
        }
        this.otherTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Same rule as the Facebook watcher, applied to the other-channels field and
                // section.
                if (ShareViewFragment.this.post.suggestedShareText != null && ShareViewFragment.this.post.suggestedShareTextList != null && !ShareViewFragment.this.post.suggestedShareTextList.isEmpty()) {
                    ShareViewFragment.this.otherSection.runThenUpdateButton(ShareViewFragment.this.post.suggestedShareTextList.size() > 1 || !ShareViewFragment.this.post.suggestedShareText.equals(ShareViewFragment.this.binding.otherShareText.getText().toString()), () -> {
                        this.notifyTextChanged();
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ViewUtils.removeSpans(editable, BackgroundColorSpan.class);
            }

            private void notifyTextChanged() {
                ShareViewFragment.this.scheduleTooltip();
            }
        };
        this.binding.otherShareText.addTextChangedListener(this.otherTextWatcher);
        this.otherSection.runThenUpdateButton(this.post.suggestedShareTextList != null && this.post.suggestedShareTextList.size() > 1, () -> {
            this.scheduleTooltip();
        });
    }

    /**
     * Resets the groups, flags and count first, because the Facebook branch tests the group's GONE
     * visibility to spot the first Facebook row. The count then adds one per group, not per row.
     */
    private void updateChannelIcons() {
        this.binding.twitterChannelGroup.setVisibility(View.GONE);
        this.binding.facebookChannelGroup.setVisibility(View.GONE);
        this.binding.otherChannelGroup.setVisibility(View.GONE);
        ArrayList otherProviders = new ArrayList();
        this.selectedChannelCount = 0;
        this.hasTwitterChannel = false;
        this.hasFacebookChannel = false;
        this.hasOtherChannel = false;
        // Picks which group starts selected. Twitter always wins, Facebook overrides other, and
        // other applies only when nothing is set. For example, rows LinkedIn then Facebook end on
        // Facebook.
        int selectedGroupId = 0;

        ChannelHolder holder;
        for (Iterator iterator = this.selectedChannels.iterator(); iterator.hasNext(); ) {
            holder = (ChannelHolder) iterator.next();
            // Only the first Twitter channel in the list adds to selectedChannelCount.
            if (ChannelTypeHelper.isTwitter(holder.channel.provider)) {
                // Each Twitter row sets the icon again, so the last Twitter row in the list
                // decides which icon shows.
                this.binding.twitterIcon.setImageResource(ChannelTypeHelper.getChannelIconResId(this.getContext(), holder.channel.provider, true));
                this.binding.twitterChannelGroup.setVisibility(View.VISIBLE);
                if (!this.hasTwitterChannel) {
                    ++this.selectedChannelCount;
                }
                this.hasTwitterChannel = true;
                selectedGroupId = R.id.twitter_channel_selection;
            } else if (ChannelTypeHelper.isFacebookChannel(holder.channel.provider)) {
                if (this.binding.facebookChannelGroup.getVisibility() == View.GONE) {
                    if (selectedGroupId != R.id.twitter_channel_selection) {
                        selectedGroupId = R.id.facebook_channel_selection;
                    }

                    this.binding.facebookIcon.setImageResource(ChannelTypeHelper.getChannelIconResId(this.getContext(), holder.channel.provider, true));
                    this.binding.facebookChannelGroup.setVisibility(View.VISIBLE);
                    ++this.selectedChannelCount;
                    this.hasFacebookChannel = true;
                }
            } else {
                if (!otherProviders.contains(holder.channel.provider)) {
                    otherProviders.add(holder.channel.provider);
                }

                if (selectedGroupId == 0) {
                    selectedGroupId = R.id.other_channel_selection;
                }

                if (!this.hasOtherChannel) {
                    ++this.selectedChannelCount;
                }

                this.hasOtherChannel = true;
            }
        }

        // For example, one Twitter row and two LinkedIn rows give a count of 2 and Twitter as the
        // selected group, so both neighboring groups get the highlighted background.
        this.updateIconBackgrounds(this.selectedChannelCount, selectedGroupId);
        if (!otherProviders.isEmpty()) {
            // Two or more other providers get the stacked icon, which also sets the "+N" label. A
            // single provider gets its plain icon, and the label is hidden.
            if (otherProviders.size() > 1) {
                this.binding.otherChannelsIcon.setImageDrawable(this.createStackedIcon(otherProviders));
            } else {
                this.binding.otherChannelsIcon.setImageResource(ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) otherProviders.get(0), true));
                this.binding.otherChannelCount.setVisibility(View.GONE);
            }

            this.binding.otherChannelGroup.setVisibility(View.VISIBLE);
        } else {
            this.binding.otherChannelGroup.setVisibility(View.GONE);
            this.binding.otherChannelCount.setVisibility(View.GONE);
        }

        // Runs last, once the flags and icons are final, because it toggles sections and may
        // disable submit.
        this.updateChannelSelection(selectedGroupId);
    }

    /**
     * In reaction mode, this is true when any available channel's provider equals the post's
     * aliased provider, ignoring case. Otherwise it compares against shareType. With neither set
     * it is always true; an empty map gives false in both other cases.
     */
    private boolean hasMatchingUserChannel() {
        Iterator iterator;
        if (this.reactionType != null) {
            iterator = this.channelsById.values().iterator();

            while (iterator.hasNext()) {
                DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
                if (channel.provider.equalsIgnoreCase(PostHelper.resolveProviderAlias(this.post.provider))) {
                    return true;
                }
            }
        } else if (this.shareType != null) {
            iterator = this.channelsById.values().iterator();

            while (iterator.hasNext()) {
                DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
                if (channel.provider.equalsIgnoreCase(this.shareType)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Same provider test as hasMatchingUserChannel, but over the listed rows. In share mode it is
     * always true, so only reactions can raise the channel warning.
     */
    private boolean hasSelectedMatchingChannel() {
        if (this.reactionType != null) {
            Iterator iterator = this.selectedChannels.iterator();

            while (iterator.hasNext()) {
                ChannelHolder holder = (ChannelHolder) iterator.next();
                if (holder.channel.provider.equalsIgnoreCase(PostHelper.resolveProviderAlias(this.post.provider))) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Checks only the first gallery entry. A mime type such as "image/GIF" matches because it is
     * lower-cased first; a missing gallery or mime type gives false.
     */
    private boolean isFirstImageGif() {
        if (this.post.imageGallery != null && ((DsApiImageInfo) this.post.imageGallery.get(0)).mimeType != null) {
            return ((DsApiImageInfo) this.post.imageGallery.get(0)).mimeType.toLowerCase().contains("gif");
        } else {
            return false;
        }
    }

    private void dismissTooltip() {
        if (this.tooltip != null) {
            this.tooltip.dismiss();
        }

    }

    private void showTooltip() {
        if (!this.tooltip.isShowing()) {
            this.tooltip.show();
        }

    }

    /**
     * Passes scheduleType and the message back to the caller. For a Now share, the leaderboard
     * flag is true only when leaderboards are enabled and the post awards more than 0 points;
     * scheduled shares always send false.
     */
    private void finishWithResult(DsApiEnums.ScheduleTypeEnum scheduleType, String message) {
        Intent intent = new Intent();
        switch (scheduleType) {
            case Auto:
            case Manual:
                intent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false);
                break;
            case Now:
                intent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", AppConfig.getInstance().getSettings().enableLeaderboards && this.post.sharePoints > 0);
                break;
            default:
                break;
        }

        intent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
        intent.putExtra("BUNDLE_SHARE_TYPE", scheduleType);
        // Counts every listed row, whatever its selected flag.
        intent.putExtra("BUNDLE_SHARE_CHANNEL_COUNT", this.selectedChannels.size());
        intent.putExtra("BUNDLE_SHARE_TOTAL_SUCCESS", true);
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
    }

    /**
     * True only when exactly one row is listed and its channel has AuthRequired status. Two rows,
     * even if both need auth, give false.
     */
    private boolean hasSingleAuthRequiredChannel() {
        return this.selectedChannels.size() == 1 && ((ChannelHolder) this.selectedChannels.get(0)).channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;
    }

    /**
     * When two configs share a channel type, the later one replaces the earlier in the map.
     */
    private static Map mapSharingOptionsByType(List options) {
        HashMap optionsByType = new HashMap(options.size());
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            DsApiOtherSharingOptionConfig config = (DsApiOtherSharingOptionConfig) iterator.next();
            optionsByType.put(config.getChannelType(), config);
        }

        return optionsByType;
    }

    /**
     * At most one flag is true. Any other view id hides all three sections and their indicators.
     * The char counter follows the Twitter flag.
     */
    private void updateChannelSelection(int groupId) {
        boolean twitter;
        if (groupId == R.id.twitter_channel_selection) {
            twitter = true;
        } else {
            twitter = false;
        }

        boolean facebook;
        if (groupId == R.id.facebook_channel_selection) {
            facebook = true;
        } else {
            facebook = false;
        }

        boolean other;
        if (groupId == R.id.other_channel_selection) {
            other = true;
        } else {
            other = false;
        }

        this.binding.twitterSelectedIndicator.setVisibility(twitter ? View.VISIBLE : View.GONE);
        this.binding.charCounter.setVisibility(twitter ? View.VISIBLE : View.GONE);
        this.binding.facebookSelectedIndicator.setVisibility(facebook ? View.VISIBLE : View.GONE);
        this.binding.otherSelectedIndicator.setVisibility(other ? View.VISIBLE : View.GONE);
        this.setIconDrawable(twitter, this.binding.twitterIcon, R.drawable.ic_twitter_brands);
        this.setIconDrawable(facebook, this.binding.facebookIcon, R.drawable.ic_facebook_square_brands);
        this.updateSingleIcon(other, this.binding.otherChannelsIcon);
        this.binding.setTwitterSelected(twitter);
        this.twitterSelected = twitter;
        this.updateSectionVisibility(twitter, facebook, other);
        // Can only disable the button, never enable it; enabling is left to
        // updateSelectedChannels.
        if (this.isShareDisabled()) {
            this.submitButton.setEnabled(false);
        }

    }

    /**
     * The other group gets the highlighted background and 24dp start padding when more than one
     * group is listed; otherwise it has no background and 8dp. The Facebook group is highlighted
     * when Twitter is the selected group.
     */
    private void updateIconBackgrounds(int channelCount, int groupId) {
        if (channelCount > 1) {
            this.binding.otherChannelGroup.setBackgroundResource(R.drawable.channel_group_selected_background);
            this.binding.otherChannelGroup.setPadding(ViewUtils.dpToPx(this.getContext(), 24.0F), 0, ViewUtils.dpToPx(this.getContext(), 24.0F), 0);
        } else {
            this.binding.otherChannelGroup.setBackground(null);
            this.binding.otherChannelGroup.setPadding(ViewUtils.dpToPx(this.getContext(), 8.0F), 0, ViewUtils.dpToPx(this.getContext(), 24.0F), 0);
        }

        if (groupId == R.id.twitter_channel_selection) {
            this.binding.facebookChannelGroup.setBackgroundResource(R.drawable.channel_group_selected_background);
            this.binding.facebookChannelGroup.setPadding(ViewUtils.dpToPx(this.getContext(), 24.0F), 0, ViewUtils.dpToPx(this.getContext(), 24.0F), 0);
        } else {
            this.binding.facebookChannelGroup.setBackground(null);
            this.binding.facebookChannelGroup.setPadding(ViewUtils.dpToPx(this.getContext(), 8.0F), 0, ViewUtils.dpToPx(this.getContext(), 24.0F), 0);
        }

    }

    /**
     * Reads gallery entries 0 and 1, so it needs at least two images; bindImagePreview calls it
     * only for exactly two. The description view hides when the text is null or empty.
     */
    private void bindTwoImages() {
        TwoImagesBinding preview = this.binding.twoImagesPreview;
        this.binding.setFirstImageUrl(this.post.imageGallery.get(0).url);
        this.binding.setSecondImageUrl(this.post.imageGallery.get(1).url);
        preview.title.setText(PostHelper.getPostTitle(this.post));
        preview.description.setText(PostHelper.getPostDescription(this.post));
        String description = PostHelper.getPostDescription(this.post);
        preview.description.setText(description);
        preview.description.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);

        preview.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * An empty provider list leaves the button unchanged. Two or more providers get the stacked
     * icon, tinted when unselected; one provider goes through setIconDrawable.
     */
    private void updateSingleIcon(boolean selected, ImageButton button) {
        List providers = this.getProviderNames(false);
        if (!providers.isEmpty()) {
            if (providers.size() > 1) {
                LayerDrawable stackedIcon = this.createStackedIcon(providers);
                if (!selected) {
                    stackedIcon.getDrawable(0);
                    // mutate makes the drawable stop sharing state with other drawables from the
                    // same resources, so the grey tint stays on this icon.
                    stackedIcon.mutate();
                    stackedIcon.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.unselected_icon_tint), PorterDuff.Mode.SRC_ATOP);
                }

                button.setImageDrawable(stackedIcon);
            } else {
                this.setIconDrawable(selected, button, ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) providers.get(0), true));
            }

        }
    }

    /**
     * Needs at least three gallery images. For 5 images, the extra count reads "+2" on a tinted
     * background; for exactly 3, no count is shown.
     */
    private void bindMultipleImages(int imageCount) {
        MultiImagesBinding preview = this.binding.multiImagesPreview;
        this.binding.setFirstImageUrl(this.post.imageGallery.get(0).url);
        this.binding.setSecondImageUrl(this.post.imageGallery.get(1).url);
        this.binding.setThirdImageUrl(this.post.imageGallery.get(2).url);
        if (imageCount > 3) {
            preview.extraImageCount.setVisibility(View.VISIBLE);
            preview.extraImageCount.setText(String.format(Locale.getDefault(), "+%d", imageCount - 3));
            preview.extraImageCount.setBackgroundColor(Color.parseColor("#59000000"));
        }

        preview.title.setText(PostHelper.getPostTitle(this.post));
        preview.description.setText(PostHelper.getPostDescription(this.post));
        String description = PostHelper.getPostDescription(this.post);
        preview.description.setText(description);
        preview.description.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);
        preview.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Used when there is neither a gallery nor an "Original" image. Only the title and description
     * are shown, and the description hides when it is empty.
     */
    private void bindTextOnly() {
        TextOnlyBinding preview = this.binding.textOnlyPreview;
        preview.getRoot().setVisibility(View.VISIBLE);
        preview.title.setText(PostHelper.getPostTitle(this.post));
        String description = PostHelper.getPostDescription(this.post);
        preview.description.setText(description);
        preview.description.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the URL as a parameter, so it serves both the single gallery image and the post's
     * "Original" image.
     */
    private void bindSingleImage(String imageUrl) {
        SingleImageBinding preview = this.binding.singleImagePreview;
        this.binding.setFirstImageUrl(imageUrl);
        preview.title.setText(PostHelper.getPostTitle(this.post));
        preview.description.setText(PostHelper.getPostDescription(this.post));
        String description = PostHelper.getPostDescription(this.post);
        preview.description.setText(description);
        preview.description.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);
        preview.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Clears the container first, since updateSectionVisibility calls this on every section
     * change. Twitter and LinkedIn icons come first, each followed by an image-count label; the
     * remaining providers follow in list order.
     */
    private void addProviderIcons() {
        List providers = this.getProviderNames(true);
        ViewGroup container = this.binding.otherProviderIcons;
        container.removeAllViews();
        boolean hasTwitter = providers.contains("twitter");
        int imageCount;
        if (hasTwitter) {
            container.addView(this.createProviderIcon(ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), "twitter", true))));
            int gallerySize;
            if (this.post.imageGallery != null) {
                gallerySize = this.post.imageGallery.size();
            } else {
                gallerySize = 0;
            }

            // Twitter's count is capped at 4 and LinkedIn's at 9. For example, 6 gallery images
            // show "4" after Twitter and "6" after LinkedIn; a count of 1 or 0 adds no label.
            imageCount = Math.min(4, gallerySize);
            if (imageCount > 1) {
                container.addView(this.createCountLabel(imageCount), this.createIconParams());
            }
        }

        if (providers.contains("linkedin")) {
            container.addView(this.createProviderIcon(ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), "linkedin", true))));
            int gallerySize;
            if (this.post.imageGallery != null) {
                gallerySize = this.post.imageGallery.size();
            } else {
                gallerySize = 0;
            }

            imageCount = Math.min(9, gallerySize);
            if (imageCount > 1) {
                container.addView(this.createCountLabel(imageCount), this.createIconParams());
            }
        }

        for (int index = 0; index < providers.size(); ++index) {
            String provider = (String) providers.get(index);
            if (!provider.equalsIgnoreCase("linkedin") && !provider.equalsIgnoreCase("twitter")) {
                ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), provider, true));
                container.addView(this.createProviderIcon(ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), provider, true))));
            }
        }

    }

    /**
     * Called back by name from the handler set up in onShareComplete. The schedule type arrives as
     * its string name and is turned back into the enum with valueOf.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String scheduleType, List<Date> dates) {
        this.submitShare(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleType), dates);
    }

    private void updateSectionVisibility(Boolean showTwitter, Boolean showFacebook, Boolean showOther) {
        this.binding.twitterShareSection.setVisibility(showTwitter ? View.VISIBLE : View.GONE);
        this.binding.facebookShareSection.setVisibility(showFacebook ? View.VISIBLE : View.GONE);
        this.binding.otherShareSection.setVisibility(showOther ? View.VISIBLE : View.GONE);
        if (showTwitter) {
            List<DsApiImageInfo> imageGallery = this.post.imageGallery;
            // GIFs are subtracted before the cap. For example, 6 images with 1 GIF give min(4, 5)
            // = 4, and 2 images with 1 GIF give 1, so no label is set. A first image that is a GIF
            // also skips the label.
            int imageCount = Math.min(4, (imageGallery != null ? imageGallery.size() : 0) - this.countGifImages());
            if (imageCount > 1 && !this.isFirstImageGif()) {
                this.binding.twitterImageCount.setText(this.getString(R.string.share_count_label, imageCount));
            }
        }

        // Rebuilds the other-provider icons every time the other section is shown.
        if (showOther) {
            this.addProviderIcons();
        }

    }

    /**
     * Nothing is shown when multi-image sharing is off or the post type is Video. Otherwise the
     * layout is chosen by gallery size: 0 falls back to the "Original" image or to text only, 1
     * shows one image, 2 show two, and 3 or more use the multi layout.
     */
    private void bindImagePreview() {
        int gallerySize;
        if (this.post.imageGallery != null) {
            gallerySize = this.post.imageGallery.size();
        } else {
            gallerySize = 0;
        }

        int imageCount = this.post.images != null ? this.post.images.size() : 0;

        if (this.multiImageSharingEnabled && !Objects.equals(this.post.postType, DsApiEnums.ArticleTypeEnum.Video.toString())) {
            this.binding.postPreview.setVisibility(View.VISIBLE);
            if (gallerySize == 0) {
                if (imageCount > 0 && this.post.images != null && this.post.images.get("Original") != null) {
                    this.bindSingleImage(((DsApiImageInfo) this.post.images.get("Original")).url);
                    return;
                }

                this.bindTextOnly();
            } else if (gallerySize == 1) {
                this.bindSingleImage(((DsApiImageInfo) this.post.imageGallery.get(0)).url);
            } else if (gallerySize == 2) {
                this.bindTwoImages();
            } else {
                this.bindMultipleImages(gallerySize);
            }
        }
    }

    /**
     * Also true when no ids are selected, so an empty selection keeps submit disabled.
     */
    private boolean isShareDisabled() {
        return this.hasSingleAuthRequiredChannel() || this.selectedChannelIds.length < 1;
    }

    /**
     * Link sharing needs a post that is not image-only, has no restricted content, and app
     * settings that show share links.
     */
    public static boolean canShareLinks(DsApiPost post) {
        return !post.shareImagesOnly && !MediaResolver.hasRestrictedContent(post) && AppConfig.getInstance().getSettings().showPostShareLinks;
    }

    /**
     * A force-shareable post is always allowed, and restricted content is refused before the other
     * checks run. Email also needs a sharable post that is not image-only, with email sharing
     * enabled.
     */
    public static boolean canShareByEmail(DsApiPost post) {
        if (MediaResolver.isForceShareable(post)) {
            return true;
        } else if (MediaResolver.hasRestrictedContent(post)) {
            return false;
        } else {
            return PostHelper.isPostSharable(post) && !post.shareImagesOnly && AppConfig.getInstance().getSettings().enableShareByEmail;
        }
    }

    /**
     * Sets result code 2, which callers can tell apart from RESULT_OK, puts the error message in
     * the intent, and finishes the activity.
     */
    private void finishWithError(String message) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_SHARE_ERROR_MESSAGE", message);
        this.getActivity().setResult(2, intent);
        this.getActivity().finish();
    }

    /**
     * Follows the same order as canShareByEmail, but image-only posts are still allowed and the
     * native-sharing setting decides.
     */
    public static boolean canShareNatively(DsApiPost post) {
        if (MediaResolver.isForceShareable(post)) {
            return true;
        } else if (MediaResolver.hasRestrictedContent(post)) {
            return false;
        } else {
            return PostHelper.isPostSharable(post) && AppConfig.getInstance().getSettings().enableNativeMobileSharing;
        }
    }

    /**
     * The option numbers match those registered in showShareOptionsSheet: 1 shares now, 2
     * auto-schedules, and 3 opens the date picker. The picker's request code 2563 is what
     * onDialogButtonPressed checks.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int option) {
        switch (option) {
            case 1:
                this.submitShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 2:
                this.submitShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 3:
                Bundle args = new Bundle();
                ScheduledOptionsDialogFragment dialog = new ScheduledOptionsDialogFragment();
                args.putInt(SharePostTaskFragment.BUNDLE_REQUEST_CODE_KEY, 2563);
                dialog.setArguments(args);
                dialog.setDialogCallback(this, this);
                dialog.show(this.getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
                break;
            default:
                break;
        }

    }

    /**
     * Posts the dismiss task to run after 3000ms. The tooltip is built only when more than one
     * group is listed and the tip has not been used up; it shows 750ms later, so it stays up for
     * roughly two and a quarter seconds.
     */
    private void scheduleTooltip() {
        this.binding.shareButton.postDelayed(this.dismissTooltipTask, 3000L);
        if (this.selectedChannelCount > 1 && EncryptedKeys.shouldShowTip(this.getContext(), "tooltip_id_first_add")) {
            // Anchors with type 2, so the tip points at the Facebook or other-channels icon as
            // getTooltipAnchor decides.
            this.tooltip = (new SimpleTooltip.Builder(this.getContext())).anchorView(this.getTooltipAnchor(2)).contentView(R.layout.tooltip_view, R.id.tooltip_text).text(R.string.tooltip_add_channels).gravity(Gravity.TOP).animated(true).transparentOverlay(false).dismissOnOutsideTouch(true).dismissOnInsideTouch(true).build();
            this.binding.tooltipContainer.postDelayed(() -> {
                this.showTooltip();
            }, 750L);
        }

        this.binding.shareButton.postDelayed(this.dismissTooltipTask, 3000L);
    }

    /**
     * Hides the button's parent row and shows both the inline progress view and a retained
     * progress dialog. hideSharingProgress undoes all three when a result arrives.
     */
    private void showSharingProgress() {
        ((View) this.submitButton.getParent()).setVisibility(View.GONE);
        this.binding.progressView.setVisibility(View.VISIBLE);
        GenericDialogFragment.showRetainedProgress(this.getActivity(), this.getString(R.string.loading), true);
    }

    /**
     * Measures the plain share label, not the current button text, and shrinks the size one pixel
     * at a time until it fits. onCreateView runs this through post(), so the button already has a
     * measured width.
     */
    private void fitButtonText() {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTypeface(this.submitButton.getTypeface());
        float textSize = this.submitButton.getTextSize();
        paint.setTextSize(textSize);
        String text = this.getString(R.string.share_button);
        paint.getTextBounds(text, 0, text.length(), bounds);
        Drawable leftIcon = this.submitButton.getLeftIconDrawable();
        float availableWidth;
        // For example, a 300px button with 16px padding on each side, an 8px icon margin and a
        // 24px icon leaves 236px for the text.
        if (leftIcon != null) {
            availableWidth = (float) (this.submitButton.getWidth() - this.submitButton.getPaddingStart() - this.submitButton.getPaddingEnd() - this.submitButton.getLeftIconDrawableMarginRight() - leftIcon.getIntrinsicWidth());
        } else {
            availableWidth = (float) (this.submitButton.getWidth() - this.submitButton.getPaddingStart() - this.submitButton.getPaddingEnd() - this.submitButton.getLeftIconDrawableMarginRight());
        }

        while ((float) bounds.width() > availableWidth) {
            --textSize;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        // The size was worked out in pixels from getTextSize, so it is applied in pixel units, not
        // scaled pixels.
        this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * With channels available, it opens the picker with the current selection under request code
     * 1. Otherwise it opens the add-channel screen under request code 2. onActivityResult handles
     * both.
     */
    private void openChannelPicker() {
        if (this.channelsById != null && !this.channelsById.isEmpty()) {
            Bundle args = BundleBuilder.of().putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", this.selectedChannelIds).putString("com.garlevio.android.voicestorm.PostId", this.post.postId).putEnum("com.garlevio.android.voicestorm.ReactionType", this.reactionType).putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(this.post, this.reactionType != null)).getBundle();
            Intent intent = ActivityNavigator.createIntent(this.getContext(), ActivityNavigator.Destination.Channels, args, 67108864);
            this.startActivityForResult(intent, 1);
        } else {
            this.getArgs().getStringArrayList("BUNDLE_CHANNEL_TYPES");
            Bundle args = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", this.post.postId).putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(this.post, this.reactionType != null)).getBundle();
            Intent intent = ActivityNavigator.createIntent(this.getContext(), ActivityNavigator.Destination.AddChannel, args, 67108864);
            this.startActivityForResult(intent, 2);
        }

        // Registers with the app state; onAddChannel unregisters it again.
        VoiceStormApp.instance.getAppState().add(this);
    }

    /**
     * Names onBottomSheetBuild as the callback target, so renaming that method means changing this
     * string too; the option numbers must also stay in step with its switch.
     */
    private void showShareOptionsSheet() {
        BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
        builder.setTitleResId(R.string.share_when);
        builder.addBranchResource(R.string.share_option_now, 1);
        builder.addBranchResource(R.string.share_option_auto, 2);
        builder.addBranchResource(R.string.share_option_pick_time, 3);
        builder.setCallback(this.createCallback("onBottomSheetBuild"));
        builder.show(this.getFragmentManager());
    }

    /**
     * Restores the button row, hides the inline progress and dismisses the dialog that
     * showSharingProgress opened.
     */
    private void hideSharingProgress() {
        ((View) this.submitButton.getParent()).setVisibility(View.VISIBLE);
        this.binding.progressView.setVisibility(View.GONE);
        GenericDialogFragment.dismissDialog(this.getFragmentManager());
    }

    /**
     * Counts every gallery entry whose mime type contains "gif" in any case. A null gallery gives
     * 0, and entries without a mime type are skipped.
     */
    private int countGifImages() {
        if (this.post.imageGallery == null) {
            return 0;
        } else {
            int gifCount = 0;

            for (int index = 0; index < this.post.imageGallery.size(); ++index) {
                if (this.post.imageGallery.get(index).mimeType != null && ((DsApiImageInfo) this.post.imageGallery.get(index)).mimeType.toLowerCase().contains("gif")) {
                    ++gifCount;
                }
            }

            return gifCount;
        }
    }

    /**
     * Used in reaction mode. Each row is told the post's aliased provider, then the group icon is
     * switched to the first selected row.
     */
    private void setSelectedProvider() {
        String provider = PostHelper.resolveProviderAlias(this.post.provider);
        if (this.selectedChannels != null) {
            Iterator iterator = this.selectedChannels.iterator();

            while (iterator.hasNext()) {
                ChannelHolder holder = (ChannelHolder) iterator.next();
                holder.updateSelected(provider);
            }
        }

        this.updateSelectionIcon();
    }

    // Stacks the first two provider icons and shows "+N" for the rest.
    private LayerDrawable createStackedIcon(List providers) {
        Drawable[] layers = new Drawable[2];
        int layerIndex = 0;
        // Takes providers 1 and 0, in that order, so the first provider is the top layer. For [A,
        // B, C, D], layer 0 is B and layer 1 is A, and the label reads "+2".
        for (int providerIndex = 1; providerIndex >= 0; --providerIndex) {
            layers[layerIndex] = ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) providers.get(providerIndex), true));
            ++layerIndex;
        }

        LayerDrawable stackedIcon = new LayerDrawable(layers);
        // Only layer 1 is inset, by 20px on its right side, so the lower icon peeks out beside it.
        for (int layer = 1; layer > 0; --layer) {
            stackedIcon.setLayerInset(layer, 0, 0, layer * 20, 0);
        }

        if (providers.size() - 2 > 0) {
            this.binding.otherChannelCount.setVisibility(View.VISIBLE);
            this.binding.otherChannelCount.setText("+" + (providers.size() - 2));
        } else {
            this.binding.otherChannelCount.setVisibility(View.GONE);
        }

        return stackedIcon;
    }

    /**
     * Rebuilds the channel rows from the ids, adds a trailing add-channel row, and then updates
     * either the reaction UI or the share UI. Every channel change goes through here.
     */
    private void updateSelectedChannels(long[] channelIds) {
        binding.channelList.removeAllViews();
        this.selectedChannels = new ArrayList();
        if (channelIds != null && channelIds.length > 0) {
            for (long channelId : channelIds) {
                // An id with no map entry is logged and skipped. The raw array is still stored in
                // selectedChannelIds, so skipped ids remain selected.
                DsApiUserChannel channel = (DsApiUserChannel) this.channelsById.get(channelId);
                if (channel != null) {
                    ChannelHolder holder = new ChannelHolder(this, this.binding.channelList, channel);
                    this.selectedChannels.add(holder);
                    this.binding.channelList.addView(holder.rootView);
                } else {
                    Log.d("ShareViewFragment", "updateSelectedChannels: no channel");
                }
            }
        }

        // The add-channel row is always appended after the channel rows, so the list is never
        // empty.
        ChannelListItemBindingBase addChannelItem = ChannelListItemBindingBase.inflate(LayoutInflater.from(this.getContext()), this.binding.channelList, false);
        addChannelItem.setFragment(this);
        this.binding.channelList.addView(addChannelItem.getRoot());
        // The warning and hint show when no rows were built, or when a reaction has no row
        // matching the post's provider.
        if (this.selectedChannels != null && !this.selectedChannels.isEmpty() && this.hasSelectedMatchingChannel()) {
            this.binding.channelWarning.setVisibility(View.GONE);
            addChannelItem.addChannelHint.setVisibility(View.GONE);
        } else {
            this.binding.channelWarning.setVisibility(View.VISIBLE);
            addChannelItem.addChannelHint.setVisibility(View.VISIBLE);
        }

        this.selectedChannelIds = channelIds;
        if (this.reactionType != null) {
            this.binding.reactionLayout.setVisibility(View.VISIBLE);
            this.binding.shareLayout.setVisibility(View.GONE);
            this.updateReactionUi();
            this.setSelectedProvider();
        } else {
            this.binding.shareLayout.setVisibility(View.VISIBLE);
            this.binding.reactionLayout.setVisibility(View.GONE);
            // updateChannelIcons must run first, because setupShareSections reads the
            // hasTwitterChannel, hasFacebookChannel and hasOtherChannel flags it sets.
            this.updateChannelIcons();
            this.setupShareSections();
        }

        if (this.isShareDisabled()) {
            this.submitButton.setEnabled(false);
        } else {
            this.submitButton.setEnabled(true);
        }

    }

    /**
     * Shows only the other group, with the first selected row's icon, and stops at that row. If no
     * row is selected, the group visibilities are left unchanged.
     */
    private void updateSelectionIcon() {
        Iterator iterator = this.selectedChannels.iterator();

        while (iterator.hasNext()) {
            ChannelHolder holder = (ChannelHolder) iterator.next();
            if (holder.isSelected()) {
                this.binding.twitterChannelGroup.setVisibility(View.GONE);
                this.binding.facebookChannelGroup.setVisibility(View.GONE);
                this.binding.otherChannelGroup.setVisibility(View.VISIBLE);
                this.binding.otherChannelsIcon.setImageResource(ChannelTypeHelper.getChannelIconResId(this.getContext(), holder.channel.provider, true));
                this.binding.otherChannelCount.setVisibility(View.GONE);
                break;
            }
        }

        // Passing a count of 0 and the other group clears the highlighted backgrounds of both
        // groups.
        this.updateIconBackgrounds(0, R.id.other_channel_selection);
    }

    /**
     * Sends to every selected row, whatever its provider. With no selected row, nothing is sent
     * and the progress view stays hidden.
     */
    private void submitReaction() {
        Set channelIds = ChannelTaskFragment.getChannelIds(this.getChannelsForFilter(0));
        if (!channelIds.isEmpty()) {
            DsApiEnums.ProviderReactionTypeEnum type = this.reactionType;
            // Only Comment and Share reactions carry text, trimmed of surrounding spaces; other
            // reactions send null.
            String comment = DsApiEnums.ProviderReactionTypeEnum.Comment == type || DsApiEnums.ProviderReactionTypeEnum.Share == type ? this.binding.reactionText.getText().toString().trim() : null;
            long userId = SessionManager2.get(this.getActivity()).getUser().id;
            this.showSharingProgress();
            SharePostTaskFragment taskFragment = SharePostTaskFragment.findOrAddFragment(this.getFragmentManager());
            String postId = this.post.postId;
            DsApiEnums.ProviderReactionTypeEnum reaction = this.reactionType;
            ArrayList channelIdList = new ArrayList(channelIds);
            DsApiEnums.UserActivityReasonEnum reason = this.activityReason;
            // activityId comes from getLong with default 0 in onCreateView, so when the argument
            // is absent the id is sent as "0".
            Long activity = this.activityId;
            String activityIdText;
            if (activity != null) {
                activityIdText = Long.toString(activity);
            } else {
                activityIdText = null;
            }

            taskFragment.startReaction(postId, reaction, userId, channelIdList, comment, reason, activityIdText, FragmentCallback.create("onReactionComplete").ofFragment(this));
        }

    }

    private void submitShare(DsApiEnums.ScheduleTypeEnum scheduleType, List dates) {
        // At most three groups are built, one for each active section that has at least one
        // matching selected channel. When none qualify, nothing is sent and no progress is shown.
        ArrayList shareGroups = new ArrayList(3);
        Iterator iterator = this.shareSections.iterator();

        while (iterator.hasNext()) {
            ShareTextController section = (ShareTextController) iterator.next();
            if (section.isContainerVisible()) {
                List channels = this.getChannelsForFilter(section.getType());
                if (!channels.isEmpty()) {
                    shareGroups.add(new SharePostTaskFragment.ChannelShareGroup(channels, section.getText()));
                }
            }
        }

        if (shareGroups.size() > 0) {
            this.helperActivity.hideKeyboard(null);
            SharePostTaskFragment taskFragment = SharePostTaskFragment.findOrAddFragment(this.getFragmentManager());
            if (taskFragment != null) {
                // hideSharingProgress reverses this when a result arrives.
                this.showSharingProgress();
                String postId = this.post.postId;
                DsApiEnums.UserActivityReasonEnum reason = this.activityReason;
                Long activity = this.activityId;
                String activityIdText;
                if (activity != null) {
                    activityIdText = Long.toString(activity);
                } else {
                    activityIdText = null;
                }

                // The callback carries scheduleType and dates, so onShareComplete and any retry
                // receive them. dates is null for Now and Auto, and a one-element list for Manual.
                taskFragment.startShare(postId, scheduleType, reason, activityIdText, this.createCallback("onShareComplete").withArgs(scheduleType, dates), dates, shareGroups);
            }
        }

    }

    public boolean hasNoReaction() {
        return this.reactionType == null;
    }

    /**
     * Applies the next suggestion to each section whose text field is visible and sends one
     * analytics event per refreshed section. If no field is visible, no event is sent.
     */
    public void refreshShareText() {
        Iterator iterator = this.shareSections.iterator();

        while (iterator.hasNext()) {
            ShareTextController section = (ShareTextController) iterator.next();
            if (section.isEditTextVisible()) {
                section.applySuggestion();
                AnalyticsDispatcher.INSTANCE.dispatchEvent(new ClickedRefreshShareText());
            }
        }

    }

    /**
     * Unselected icons are tinted grey through tintDrawable; selected icons keep the resource's
     * own colors.
     */
    public void setIconDrawable(boolean selected, ImageButton button, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), drawableRes);
        if (!selected) {
            drawable = this.tintDrawable(drawable);
        }

        button.setImageDrawable(drawable);
    }

    /**
     * Reloads the map, since a channel may have been added, and lists only the channel recorded by
     * onAddChannel. An id missing from the map leaves just the add-channel row.
     */
    @Override
    protected void onContentReady() {
        this.loadChannelMap();
        this.updateSelectedChannels(new long[]{this.pendingChannelId});
        this.scheduleTooltip();
    }

    public boolean canShareOnFacebook(DsApiPost post) {
        boolean enabled;
        // Needs a FacebookNative config plus either an app id or the installed app. Channel
        // restrictions can remove it, and image-only posts never allow it.
        if (this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.FacebookNative) != null && (SharePostTaskFragment.hasFacebookAppId() || SharePostTaskFragment.isFacebookInstalled())) {
            enabled = true;
        } else {
            enabled = false;
        }

        if (MediaResolver.hasChannelRestrictions(post)) {
            enabled &= ChannelTaskFragment.isChannelAllowed(post, DsApiEnums.ChannelTypeEnum.FacebookNative.name());
        }

        return enabled & !post.shareImagesOnly;
    }

    /**
     * Besides the check, this sets the button label to the config's display name. It also needs a
     * post that ChannelTypeHelper says can be shared as an image.
     */
    public boolean canShareOnInstagram(DsApiPost post) {
        DsApiOtherSharingOptionConfig config = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.InstagramNative);
        if (config != null && ChannelTypeHelper.canShareImagePost(post)) {
            this.binding.instagramShareLabel.setText(config.displayName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the selected image position from the arguments; getInt gives 0 when it is absent.
     */
    public void openInstagramOptions() {
        int imagePosition = this.getArgs().getInt("com.garlevio.android.voicestorm.PostSelectedImagePosition");
        InstagramShareOptionsBottomSheetDialogFragment dialog = new InstagramShareOptionsBottomSheetDialogFragment();
        dialog.setArguments(BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", this.post.postId).putInt("com.garlevio.android.voicestorm.PostSelectedImagePosition", imagePosition).getBundle());
        dialog.show(this.getParentFragmentManager(), "InstagramBottomSheetDialogFragment");
    }

    /**
     * Needs only a LinkedInNative config and any channel restriction that allows it. Unlike
     * Facebook and Xing, image-only posts are not excluded.
     */
    public boolean canShareOnLinkedIn(DsApiPost post) {
        boolean enabled;
        if (this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.LinkedInNative) != null) {
            enabled = true;
        } else {
            enabled = false;
        }

        if (MediaResolver.hasChannelRestrictions(post)) {
            enabled &= ChannelTaskFragment.isChannelAllowed(post, DsApiEnums.ChannelTypeEnum.LinkedInNative.name());
        }

        return enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the picker, 2 from the add-channel screen opened by
        // openChannelPicker, and 3 from the add-channel screen opened by onCreateView.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    this.loadChannelMap();
                    // Finishes the activity when no channel, or no matching channel, remains after
                    // the change.
                    if (this.channelsById == null || this.channelsById.isEmpty() || !this.hasMatchingUserChannel()) {
                        this.getActivity().finish();
                    }

                    this.updateSelectedChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
                    this.scheduleTooltip();
                } else if (this.selectedChannelIds == null || this.selectedChannelIds.length == 0) {
                    this.submitButton.setEnabled(false);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    this.loadChannelMap();
                    if (this.channelsById != null && !this.channelsById.isEmpty() && this.hasMatchingUserChannel()) {
                        long[] addedIds = data.getExtras().getLongArray("BUNDLE_CHANNELS_ADDED");
                        long[] removedIds = data.getExtras().getLongArray("BUNDLE_CHANNELS_REMOVED");
                        // Merges the change into the current ids. For example, selected [5, 7]
                        // with added [7, 9] and removed [5] gives [7, 9]; added ids that are
                        // already present are not repeated.
                        List channelIds = ViewUtils.toLongList(this.selectedChannelIds);
                        if (addedIds != null) {
                            for (long channelId : addedIds) {
                                if (!channelIds.contains(channelId)) {
                                    channelIds.add(Long.valueOf(channelId));
                                }
                            }
                        }

                        if (removedIds != null && removedIds.length != 0) {
                            channelIds.removeAll(ViewUtils.toLongList(removedIds));
                        }

                        this.updateSelectedChannels(ViewUtils.toLongArray(channelIds));
                    } else {
                        this.getActivity().finish();
                    }
                } else if (this.selectedChannelIds == null || this.selectedChannelIds.length == 0) {
                    this.submitButton.setEnabled(false);
                }
                break;
            case 3:
                // A pendingChannelId still at 0 means onAddChannel recorded no channel, so the
                // activity finishes.
                if (this.pendingChannelId == 0L) {
                    this.getActivity().finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called back with the new channel. It is handled only while the fragment is attached, but the
     * id is always recorded for onContentReady, and the fragment leaves the app state it joined
     * before the add-channel screen opened.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String message, long channelId) {
        if (this.isAdded()) {
            this.handleAddChannel(success, message, channelId);
        }

        this.pendingChannelId = channelId;
        VoiceStormApp.instance.getAppState().unregister(this);
    }

    /**
     * The clicked view's id becomes the selected group, so only the three group ids show a
     * section.
     */
    @CallbackKeep
    public void onChannelIconClick(View view) {
        this.updateChannelSelection(view.getId());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_submit_button:
                this.helperActivity.hideKeyboard(null);
                // In share mode, the button opens the when-to-share sheet; in reaction mode, it
                // sends the reaction at once.
                if (this.reactionType == null) {
                    this.showShareOptionsSheet();
                    break;
                }
                this.submitReaction();
                break;
            case R.id.share_option_copy_link:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).copyPostLink(this.post);
                break;
            case R.id.share_option_queue:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).queueSharePost(this.post);
                break;
            case R.id.share_option_facebook:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).sharePostOnFacebook(this.post, this.createCallback("onShareOnFacebookResult"));
                break;
            case R.id.share_option_instagram:
                // Instagram sharing uses the parent fragment manager and passes this fragment,
                // unlike the other options, which use getFragmentManager.
                SharePostTaskFragment.findOrAddFragment(this.getParentFragmentManager()).startInstagramShare(this, this.post);
                break;
            case R.id.share_option_linkedin:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).sharePostOnLinkedIn(this.post);
                break;
            case R.id.share_option_with_images:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).sharePostWithImagesAsync(this.post);
                break;
            case R.id.share_option_twitter:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).sharePostOnTwitter(this.post);
                break;
            case R.id.share_option_xing:
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).sharePostOnXing(this.post);
                break;
            default:
                break;
        }
    }

    @CallbackKeep
    public void onClickChannelList() {
        this.openChannelPicker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads every argument before building the UI, because updateSelectedChannels and the
        // checks below need the post, reactionType and shareType.
        this.binding = ShareSheetBinding.inflate(inflater, container, false);
        this.binding.setFragment(this);
        Bundle args = this.getArgs();
        this.reactionType = (DsApiEnums.ProviderReactionTypeEnum) HelperFragment.getEnumFromBundle(DsApiEnums.ProviderReactionTypeEnum.class, args, "com.garlevio.android.voicestorm.ReactionType");
        this.activityReason = (DsApiEnums.UserActivityReasonEnum) HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");
        this.activityId = args.getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
        this.post = ContentCache.getPost(args.getString("com.garlevio.android.voicestorm.PostId"));
        this.shareType = args.getString("BUNDLE_SHARE_TYPE");
        this.submitButton = this.binding.shareButton;
        Integer accentColor = VoiceStormApp.instance.getAccentColor();
        if (accentColor != null) {
            this.binding.shareButton.setBackgroundTintList(ColorStateList.valueOf(accentColor));
        }

        this.submitButton.setText(this.getString(R.string.share_button));
        this.submitButton.post(() -> {
            this.fitButtonText();
        });
        if (this.post != null) {
            // Only the first Twitter rule's maximum length is given to the char counter.
            for (DsApiPostShareCommentRules rules : this.post.shareCommentRules) {
                if (ChannelTypeHelper.isTwitter(rules.provider)) {
                    this.binding.charCounter.setCharLimit(rules.shareMaxCharacterLimit);
                    break;
                }
            }
        }

        // When several reactions share the type, the last one's display text and limit are kept.
        for (DsApiProviderReaction reaction : PostHelper.getReactions(this.getContext(), this.post)) {
            DsApiEnums.ProviderReactionTypeEnum type = reaction.getReactionType();
            if (this.reactionType == type) {
                this.reactionDisplayText = reaction.displayText;
                this.reactionCharLimit = reaction.maxCharacterLimit;
            }
        }

        // Saved ids win over the defaults, so a recreated screen keeps the user's selection. The
        // defaults come from channels filtered by shareType.
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_SELECTED_CHANNEL_IDS")) {
            this.selectedChannelIds = savedInstanceState.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
        } else {
            List channels = ChannelTaskFragment.getDefaultChannels(ChannelTaskFragment.getAvailableChannels(this.post, this.reactionType != null, this.shareType));
            this.selectedChannelIds = new long[channels.size()];
            int index = 0;

            for (Iterator iterator = channels.iterator(); iterator.hasNext(); ++index) {
                DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
                this.selectedChannelIds[index] = channel.userChannelId;
            }
        }

        this.loadChannelMap();
        // Runs when a share type was requested but no channel matches it. Facebook shares
        // directly; any other type opens the add-channel screen under request code 3, and the
        // normal setup below is skipped.
        if (this.shareType != null && (this.channelsById == null || this.channelsById.isEmpty() || !this.hasMatchingUserChannel())) {
            if (this.shareType.equals(DsApiEnums.ChannelTypeEnum.Facebook.name())) {
                SharePostTaskFragment.findOrAddFragment(this.getFragmentManager()).sharePostOnFacebook(this.post, this.createCallback("onShareOnFacebookResult"));
            } else {
                Bundle addChannelArgs = BundleBuilder.of().putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(this.post, this.reactionType != null)).putString("BUNDLE_SHARE_TYPE", this.shareType).getBundle();
                VoiceStormApp.instance.getAppState().add(this);
                Intent intent = ActivityNavigator.createIntent(this.getContext(), ActivityNavigator.Destination.AddChannel, addChannelArgs, 67108864);
                this.startActivityForResult(intent, 3);
            }
        } else {
            // scheduleTooltip and updateButtonVisibility run after updateSelectedChannels, which
            // sets the group count and section state they read.
            this.updateSelectedChannels(this.selectedChannelIds);
            this.scheduleTooltip();
            this.updateButtonVisibility();
        }

        // The preview is bound on both paths, including while the add-channel screen is open.
        this.bindImagePreview();
        return this.binding.getRoot();
    }

    @Override
    public void onDialogButtonPressed(Bundle result) {
        // Reacts only to the scheduling dialog opened with request code 2563 and a button value of
        // -1. The chosen date goes out as a one-element list.
        if (result.getInt(SharePostTaskFragment.BUNDLE_REQUEST_CODE_KEY) == 2563 && result.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == -1) {
            Date[] dates = {ScheduledOptionsDialogFragment.getScheduledDate(result)};
            this.submitShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(dates));
        }

    }

    /**
     * On success, it returns the reaction type and a message with RESULT_OK, marks setup complete
     * and finishes the activity. Failures go to handleApiErrors with a message naming the reaction
     * and provider.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum type, DsApiResponse<DsApiSuccess> response) {
        this.hideSharingProgress();
        if (DsApiUtilities.isSuccess(response)) {
            String message = this.getString(R.string.reaction_sent, this.reactionDisplayText, SharePostTaskFragment.getProviderName(this.post));
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
            intent.putExtra("BUNDLE_SHARE_REACTION_TYPE", type);
            this.getActivity().setResult(Activity.RESULT_OK, intent);
            ContentCache.setSetupComplete(true);
            this.getActivity().finish();
        } else {
            this.handleApiErrors(true, this.getString(R.string.reaction_failed, this.reactionDisplayText, SharePostTaskFragment.getProviderName(this.post)), null, response.error);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView reads this key back, so a recreated screen keeps the selection.
        outState.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", this.selectedChannelIds);
        if (this.reactionType != null) {
            outState.putString("com.garlevio.android.voicestorm.ReactionType", this.reactionDisplayText);
        }

    }

    /**
     * Only the first response's error is examined. When handleApiErrors handles it, it gets a
     * retry callback with the same type and dates, and the method returns before the caller's
     * callback runs.
     */
    @CallbackKeep
    public void onShareComplete(DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> dates, SharePostTaskFragment.ShareResult result) {
        this.hideSharingProgress();
        if (this.handleApiErrors(false, null, this.createCallback("doShareAfterMucIsResolved").withArgs(scheduleType.toString(), dates), result.responses[0].error)) {
            return;
        }

        // With no success at all, the activity finishes with the share-failed message from the
        // first response's error.
        if (!result.hasAnySuccess()) {
            this.finishWithError(ErrorMessages.getMessage(this.getContext(), R.string.share_failed, result.responses[0].error));
        } else {
            String message;
            // A Now share marks the post as shared; a scheduled share sets the discussion flag. A
            // partial result reports counts, for example 2 of 3 channels.
            if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
                ContentCache.markShared(this.post.postId);
                if (result.allSucceeded()) {
                    message = this.getString(R.string.share_done);
                } else if (result.hasAnySuccess()) {
                    message = this.getString(R.string.share_partial, result.successCount, result.totalSelectedChannels);
                } else {
                    message = "";
                }
            } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
                ContentCache.setDiscussionFlag(true);
                if (result.allSucceeded()) {
                    message = this.getString(R.string.schedule_share_done, result.getFormattedShareDate());
                } else if (result.hasAnySuccess()) {
                    message = this.getString(R.string.schedule_share_partial, result.successCount, result.totalSelectedChannels, result.getFormattedShareDate());
                } else {
                    if (!result.hasAnySuccess()) {
                        this.finishWithError(ErrorMessages.getMessage(this.getContext(), R.string.schedule_share_failed, result.responses[0].error));
                    }
                    message = "";
                }
            } else {
                ContentCache.setDiscussionFlag(true);
                if (result.allSucceeded()) {
                    message = this.getString(R.string.schedule_share_done, result.getFormattedShareDate());
                } else if (result.hasAnySuccess()) {
                    message = this.getString(R.string.schedule_share_partial, result.successCount, result.totalSelectedChannels, result.getFormattedShareDate());
                } else {
                    if (!result.hasAnySuccess()) {
                        this.finishWithError(ErrorMessages.getMessage(this.getContext(), R.string.schedule_share_failed, result.responses[0].error));
                    }
                    message = "";
                }
            }

            ContentCache.setSetupComplete(true);
            this.finishWithResult(scheduleType, message);
        }

        // The optional callback from the arguments runs on both the success and the failure path,
        // receiving whether every channel succeeded.
        Callback callback = (Callback) this.getArgs().getParcelable("com.garlevio.android.voicestorm.Callback");
        if (callback != null) {
            callback.execute(this.getActivity(), scheduleType, result.allSucceeded());
        }

    }

    /**
     * Named as the callback for Facebook shares started in onClick and onCreateView; it takes no
     * action.
     */
    @CallbackKeep
    public void onShareOnFacebookResult(boolean success, String message) {
    }

    /**
     * Sets the native label when a TwitterNative config exists. Channel restrictions can still
     * turn the option off.
     */
    public boolean canShareOnTwitter(DsApiPost post) {
        try {
            DsApiOtherSharingOptionConfig config = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.TwitterNative);
            if (config != null) {
                this.binding.twitterShareLabel.setText(this.getString(R.string.twitter_native_share));
            }

            boolean enabled;
            if (config != null) {
                enabled = true;
            } else {
                enabled = false;
            }

            if (MediaResolver.hasChannelRestrictions(post)) {
                enabled &= ChannelTaskFragment.isChannelAllowed(post, DsApiEnums.ChannelTypeEnum.TwitterNative.name());
            }

            return enabled;
        } catch (Exception e) {
            Log.d("SharePostTaskFragment", "TwitterNative not enabled.");
            return false;
        }
    }

    /**
     * Needs a XingNative config, no restricted content, and a post that is not image-only.
     */
    public boolean canShareOnXing(DsApiPost post) {
        return this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.XingNative) != null && !MediaResolver.hasRestrictedContent(post) && !post.shareImagesOnly;
    }

    /**
     * mutate keeps the grey tint from spreading to other drawables loaded from the same resource.
     * A null drawable is passed through as null.
     */
    public Drawable tintDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            Drawable mutated = drawable.mutate();
            mutated.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.unselected_icon_tint), PorterDuff.Mode.SRC_ATOP);
            return mutated;
        }
    }
}
