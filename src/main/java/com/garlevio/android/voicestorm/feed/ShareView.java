/*
 * Share row under a post with four buttons: onFinishInflate wires the Twitter, Facebook, LinkedIn
 * and other buttons to the primary, secondary, tertiary and quaternary callbacks of the listener,
 * and bind decides per post whether the row and each network's icon container appear. Visibility
 * comes from the post's share permission, the enhancedSharingFlow setting and the app's provider
 * and sharing-option configuration; the share action itself is left to the listener.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dscore.ui.components.DsTextView;

import app.api.MediaResolver;
import app.api.PostHelper;
import core.AppConfig;

import java.util.List;

public class ShareView extends LinearLayout {

    public interface ShareListener {
        void onPrimaryShare(ShareView view);

        void onSecondaryShare(ShareView view);

        void onTertiaryShare(ShareView view);

        void onQuaternaryShare(ShareView view);
    }


    private ShareListener listener;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
    }

    private boolean isProviderShareable(String key) {
        boolean result = false;

        // Looks the key up in the configured providers map; true only when an entry exists and its
        // canShare is set, so a missing provider counts as not shareable.
        DsApiProvider linkedInProvider = (DsApiProvider) AppConfig.getInstance().getProviders().get(key);
        if (linkedInProvider != null && linkedInProvider.canShare) {
            result = true;
        }
        return result;
    }

    private boolean hasFacebookShare() {
        boolean result = false;

        List<DsApiOtherSharingOptionConfig> others = AppConfig.getInstance().getOtherSharingOptionConfigs();
        // Scans the other sharing options for a FacebookNative channel and stops at the first
        // match; an empty list yields false.
        for (DsApiOtherSharingOptionConfig option : others) {
            if (option.getChannelType() == DsApiEnums.ChannelTypeEnum.FacebookNative) {
                result = true;
                break;
            }
        }

        return result;
    }


    private boolean isLinkedInShareable() {
        // The provider map lookup uses the enum constant's name as the key.
        return isProviderShareable(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private boolean isTwitterShareable() {
        return isProviderShareable(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private void onPrimaryShareClick(View v) {
        // With no listener set the click is ignored, and the same holds for the other three
        // handlers.
        if (listener != null) {
            listener.onPrimaryShare(this);
        }
    }

    private void onSecondaryShareClick(View v) {
        if (listener != null) {
            listener.onSecondaryShare(this);
        }
    }

    private void onTertiaryShareClick(View v) {
        if (listener != null) {
            listener.onTertiaryShare(this);
        }
    }

    private void onQuaternaryShareClick(View v) {
        if (listener != null) {
            listener.onQuaternaryShare(this);
        }
    }


    public void bind(DsApiPost post) {
        boolean shareActionAllowed = PostHelper.isShareActionAllowed(post);

        // The whole row is hidden if the post disallows sharing or the enhanced sharing flow is
        // off; returning here skips all the lookups below.
        if (!shareActionAllowed || !AppConfig.getInstance().getSettings().enhancedSharingFlow) {
            this.setVisibility(GONE);
            return;
        }

        // Set explicitly because the same view may have been hidden by an earlier bind.
        setVisibility(View.VISIBLE);

        DsTextView shareHeaderTextView = findViewById(R.id.share_text_view);
        DsTextView sharePointsTextView = findViewById(R.id.share_points_view);

        // Zero share points gives the plain header with the hint hidden; otherwise, for example 5
        // points, the points header shows and the hint is formatted with 5.
        if (post.sharePoints == 0) {
            shareHeaderTextView.setText(R.string.post_share_header);
            sharePointsTextView.setVisibility(GONE);
        } else {
            shareHeaderTextView.setText(R.string.post_share_header_with_points);
            sharePointsTextView.setVisibility(VISIBLE);
            sharePointsTextView.setText(getContext().getString(R.string.post_share_points_hint, post.sharePoints));
        }

        ((LinearLayout) findViewById(R.id.icon_container_twitter_button)).setVisibility(isTwitterShareable() ? VISIBLE : GONE);
        ((LinearLayout) findViewById(R.id.icon_container_linkedin_button)).setVisibility((MediaResolver.isLinkedInShareBlocked(post) || !isLinkedInShareable()) ? GONE : VISIBLE);
        ((LinearLayout) findViewById(R.id.icon_container_facebook_button)).setVisibility(hasFacebookShare() ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so the button listeners are attached here
        // rather than in the constructor.
        super.onFinishInflate();

        ((ImageButton) findViewById(R.id.icon_button_twitter)).setOnClickListener(s -> onPrimaryShareClick(s));
        ((ImageButton) findViewById(R.id.icon_button_facebook)).setOnClickListener(s -> onSecondaryShareClick(s));
        ((ImageButton) findViewById(R.id.icon_button_linked_in)).setOnClickListener(s -> onTertiaryShareClick(s));
        ((ImageButton) findViewById(R.id.icon_button_other)).setOnClickListener(s -> onQuaternaryShareClick(s));
    }

    public void setCallback(@Nullable ShareListener listener) {
        // Passing null detaches the listener, after which every share click does nothing.
        this.listener = listener;
    }


}
