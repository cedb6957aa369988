/*
 * Shows up to three reaction buttons for a post and forwards taps on them to a listener. setPost
 * first resets every slot, then hides the whole view when the post is null, not sharable or has no
 * reactions. Otherwise it binds reaction i to slot i, giving each an icon and a layout that depend
 * on the post's provider. The icon comes from a flat table with three columns per provider row.
 * Each reaction's type is stored as a view tag, so onClick can read it back and pass it to the
 * registered ReactionClickListener.
 */
package com.garlevio.android.voicestorm.customviews;

import com.garlevio.android.voicestorm.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.PostHelper;
import app.locale.ViewUtils;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;

/**
 * This class lays out a set of reaction buttons that match a particular social media provider.
 */
public class SocialReactionsView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives this view and the reaction type read back from the tapped view's tag.
     */
    public interface ReactionClickListener {
        void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reactionType);
    }
    
    // Channels and reactions must be in a known order
    private static final String[] channelNames = new String[]{DsApiEnums.ChannelTypeEnum.Twitter.name(),
            DsApiEnums.ChannelTypeEnum.Facebook.name(), DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
            DsApiEnums.ChannelTypeEnum.YouTube.name(), DsApiEnums.ChannelTypeEnum.Instagram.name() };
    // Order: channel -> reaction type -> icon
    private static final int[] reactionIconIds = new int[]{
            // Twitter
            R.drawable.ic_reaction_favorite, R.drawable.ic_reaction_reply, R.drawable.ic_reaction_repost,
            // Facebook
            0, 0, 0,
            // LinkedIn
            R.drawable.ic_reaction_like, 0, R.drawable.ic_reaction_share,
            // YouTube
            R.drawable.ic_reaction_like, 0, R.drawable.ic_reaction_share,
            // Instagram
            0, 0, R.drawable.ic_reaction_repost,
            // Any other provider
            R.drawable.ic_reaction_like, R.drawable.ic_reaction_favorite, R.drawable.ic_reaction_repost
    };

    /**
     * Set by setOnClickReactionListener; while it is null, a tap only reaches
     * ViewUtils.onViewClicked.
     */
    private ReactionClickListener clickListener;

    // View refs
    private ViewGroup reactionsContainer;
    /**
     * Three slots filled in initViews; slot index i receives reactions[i] in setPost.
     */
    private TextView[] reactionViews;

    /**
     * Every constructor ends in initViews, so the three slot references exist before setPost can
     * run.
     */
    public SocialReactionsView(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Facebook, LinkedIn, YouTube and Instagram variants get wrap-content width, no weight and a
     * 10dp end margin, so their buttons pack toward the start. Every other provider, Twitter
     * included, gets weight 1 and width 0, so its slots split the row equally. The passed params
     * object is changed in place and returned.
     */
    public static LinearLayout.LayoutParams configureLayoutForProvider(TextView button, LinearLayout.LayoutParams layoutParams, String providerName) {
        DsApiEnums.ChannelTypeEnum channelType = ChannelTypeHelper.toChannelType(providerName);
        switch(channelType) {
            case Facebook:
            case FacebookPage:
            case YouTube:
            case LinkedIn:
            case LinkedInGroup:
            case LinkedInPage:
                layoutParams.weight = 0;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.setMarginEnd(ViewUtils.dpToPx(button.getContext(), 10f));
                break;
            case Instagram:
                layoutParams.weight = 0;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.setMarginEnd(ViewUtils.dpToPx(button.getContext(), 10f));
                break;
            default:
                layoutParams.weight = 1;
                layoutParams.width = 0;
                layoutParams.setMarginEnd(0);
                break;
        }
        return layoutParams;
    }

    /**
     * Looks up the icon for a reaction of the given provider.
     * @param providerName The provider the reaction belongs to.
     * @param reactionType The type of reaction to have an icon for.
     * @return The resource ID, or 0 if no icon is defined.
     */
    public static int getReactionIconId(String providerName, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        // Unknown providers use the row after the last known channel
        int providerPosition = channelNames.length;
        // The first channel whose name equals the provider's resolved alias gives the table row;
        // with no match the row stays at the extra row for other providers.
        for (int i=0; i<channelNames.length; i++) {
            if (channelNames[i].equals(PostHelper.resolveProviderAlias(providerName))) {
                providerPosition = i;
                break;
            }
        }
        // Each row holds three icons, one per reaction ordinal. For example, LinkedIn is row 2, so
        // ordinal 2 gives 2*3+2 = 8, which is ic_reaction_share. An unknown provider uses row 5,
        // that is entries 15 to 17. The index stays inside the provider's row only for ordinals 0
        // to 2.
        int listPosition = providerPosition * 3 + reactionType.ordinal();
        return reactionIconIds[listPosition];
    }

    /**
     * Inflating with attachToRoot true adds the layout under this view; the slots are found inside
     * the reactions container.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_social_reactions, this, true);
        reactionsContainer = (ViewGroup) rootView.findViewById(R.id.social_reactions_container);
        // The order of reaction_1, reaction_2 and reaction_3 fixes which slot shows which
        // reaction.
        reactionViews = new TextView[3];
        reactionViews[0] = (TextView) reactionsContainer.findViewById(R.id.reaction_1);
        reactionViews[1] = (TextView) reactionsContainer.findViewById(R.id.reaction_2);
        reactionViews[2] = (TextView) reactionsContainer.findViewById(R.id.reaction_3);
    }

    public void setPost(DsApiPost post) {
        // Clearing every slot first means a view reused for another post keeps no earlier text
        // listener, tag or visibility. This includes slots beyond the new post's reaction count.
        for (View v : reactionViews) {
            // Clear all the views that are bound to the post
            v.setVisibility(View.GONE);
            v.setContentDescription(null);
            v.setOnClickListener(null);
            v.setClickable(false);
            v.setTag(null);
            // The parent of each text view is its slot container, which is reset the same way
            // because it is also made clickable below.
            View slotParent = (View) v.getParent();
            slotParent.setVisibility(View.GONE);
            slotParent.setOnClickListener(null);
            slotParent.setClickable(false);
            slotParent.setTag(null);
        }

        // Hide the reaction bar container if we don't have a list of assigned reactions.
        if (post == null ||
                !PostHelper.isPostSharable(post)) {
            // Both this view and the inner container are hidden so the row takes no space.
            setVisibility(GONE);
            reactionsContainer.setVisibility(GONE);
            return;
        }

        // Hide the container if we don't have reactions to show.
        DsApiProviderReaction[] reactions = PostHelper
                .getReactions(getContext(), post);
        // A sharable post with an empty reaction list is hidden in the same way.
        if (reactions.length == 0) {
            setVisibility(GONE);
            reactionsContainer.setVisibility(GONE);
            return;
        }

        // Bind the reactions to the appropriate UI views
        for (int i=0; i<reactions.length; i++) {
            // reactions[i] always goes to slot i, so the first reaction fills reaction_1.
            TextView v = reactionViews[i];
            v.setVisibility(View.VISIBLE);
            v.setText(reactions[i].displayText);
            v.setContentDescription(reactions[i].displayText);
            // The icon is drawn on the start side, at its intrinsic size.
            v.setCompoundDrawablesWithIntrinsicBounds(getReactionDrawable(post.provider, reactions[i]), null, null, null);
            // onClick casts this tag back to the reaction type, so it has to be set before the
            // listener.
            v.setTag(reactions[i].getReactionType());
            v.setOnClickListener(this);

            // Configure the parent
            View parent = (ViewGroup) v.getParent();
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
            // Width, weight and margin depend on post.provider; the params object is changed in
            // place and then set again so the layout change takes effect.
            llParams = SocialReactionsView.configureLayoutForProvider(v, llParams, post.provider);
            parent.setLayoutParams(llParams);
            // The slot copies the text view's state, so tapping the padding around the text
            // reports the same reaction type.
            parent.setVisibility(v.getVisibility());
            parent.setTag(v.getTag());
            parent.setOnClickListener(this);
        }

        // Show the container
        this.setVisibility(VISIBLE);
        reactionsContainer.setVisibility(VISIBLE);
    }

    /**
     * Resolves the resource ID from the provider table and loads it with the view's context.
     */
    public Drawable getReactionDrawable(String providerName, DsApiProviderReaction reaction) {
        final Context context = getContext();
        return ViewUtils.getDrawable(context, SocialReactionsView.getReactionIconId(providerName, reaction.getReactionType()));
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // The shared click handling runs before the listener, and it runs even when no listener is
        // set.
        ViewUtils.onViewClicked(v);
        if (this.clickListener != null) {
            // Both the text view and its slot carry the type in their tag, so either one yields
            // the same value.
            this.clickListener.onReactionClick(this, (DsApiEnums.ProviderReactionTypeEnum) v.getTag());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reaction callbacks.
     */
    public void setOnClickReactionListener(ReactionClickListener onReactionClickListener) {
        this.clickListener = onReactionClickListener;
    }
}
