/*
 * Renders a post author's identity inside a compound LinearLayout, whose child views are looked up
 * by id after inflation. bindAuthor is reached directly, through the data-binding adapter or
 * through bindPost. It runs four per-part binders, and each one shows or hides its own child and
 * reports whether it showed anything. The whole view is hidden when none did. Name and profile
 * image carry the author's profile URL as their tag, and a click on either opens it in
 * WebActivity, while bindDetails fills the children from plain values instead.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.AvatarLoader;
import app.locale.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;

import app.api.PostHelper;

import java.util.List;

public class AuthorView extends LinearLayout implements View.OnClickListener {

    private TextView nameText;
    private TextView handleText;
    private ImageView profileImage;

    private TextView providerText;

    private ImageView avatarImage;
    private LinearLayout avatarContainer;
    private ViewGroup container;

    public AuthorView(Context context) {
        super(context);
    }

    public AuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Data binding applies this adapter when author and provider are both set on the view, and it
     * only forwards to bindAuthor.
     */
    @BindingAdapter({"author", "provider"})
    public static void setAuthor(AuthorView authorView, DsApiPostAuthor author, String provider) {
        authorView.bindAuthor(author, provider);
    }

    /**
     * Returns true when the label is shown. The text depends on the channel type: Twitter gets "@"
     * plus providerUserName (a null name yields just "@"), the Facebook and LinkedIn types take
     * providerUserName or else author, and YouTube and the rest use author. For an in-app provider
     * no text is built, so the view is shown with null text and still returns true; a null author
     * or TextView returns false.
     */
    public static boolean bindAuthorName(DsApiPostAuthor author, String provider, TextView authorNameText) {
        if (authorNameText != null) {
            String str = null;
            if (author != null && !PostHelper.isInAppProvider(provider)) {
                switch (ChannelTypeHelper.toChannelType(provider)) {
                    case Twitter:
                        str = "@" + ViewUtils.emptyIfNull(author.providerUserName);
                        break;
                    case YouTube:
                        str = ViewUtils.emptyIfNull(author.author);
                        break;
                    case Facebook:
                    case FacebookPage:
                    case LinkedIn:
                    case LinkedInGroup:
                    case LinkedInPage:
                        str = ViewUtils.firstNonEmpty(author.providerUserName, author.author);
                        break;
                    default:
                        str = author.author;
                }
            }
            if (author != null) {
                authorNameText.setText(str);
                authorNameText.setVisibility(View.VISIBLE);
                return true;
            } else {
                authorNameText.setVisibility(View.GONE);
            }
        }
        return false;
    }

    private void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * A null handle makes the handle INVISIBLE, keeping its space, whereas a blank provider or
     * null image URL use GONE. None of the children is null-checked here, so all must exist in the
     * layout.
     */
    public void bindDetails(long userid, String name, String handle, String provider, String profileImageUrl, List channels) {
        nameText.setText(name);

        nameText.setTextAppearance(getContext(), R.style.AuthorNameText);
        if (handle == null) {
            handleText.setVisibility(View.INVISIBLE);
        } else {
            String handleString = "(@" + handle + ")";
            handleText.setVisibility(View.VISIBLE);
            handleText.setText(handleString);
        }

        if (provider == null || provider.trim().length() == 0) {
            providerText.setVisibility(View.GONE);
        } else {
            providerText.setVisibility(View.VISIBLE);
            providerText.setText(provider);
            providerText.setTextAppearance(getContext(), R.style.AuthorProviderText);
        }

        if (profileImageUrl == null) {
            profileImage.setVisibility(View.GONE);
        } else {
            profileImage.setVisibility(View.VISIBLE);
            AvatarLoader.loadAvatar(profileImage, profileImageUrl, userid);
        }

        // With no channels the icon strip is hidden and binding stops; avatarImage ends up hidden
        // on both paths.
        if (channels == null || channels.size() == 0) {
            avatarContainer.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            return;
        }

        // Clearing first keeps a repeated bind from stacking a second set of channel icons.
        avatarContainer.removeAllViews();
        ChannelTypeHelper.addChannelIcons(getContext(), avatarContainer, channels, true);
        avatarContainer.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.GONE);
    }

    public boolean bindPost(DsApiPost post) {
        return bindAuthor(post.author, post.provider);
    }

    /**
     * The result is whether the view ended up visible, except generic and syndicated URL posts,
     * which are hidden yet return true.
     */
    public boolean bindAuthor(DsApiPostAuthor author, String provider) {
        if (author == null) {
            setVisibility(View.GONE);
            return false;
        }

        switch (ChannelTypeHelper.toChannelType(provider)) {
            case GenericUrl:
            case SyndicatedUrl:
                setVisibility(View.GONE);
                return true;
        }

        // The non-short-circuit |= makes every binder run, so each child is shown or hidden for
        // this author even after an earlier one returned true; if only the provider label shows,
        // the whole view stays visible.
        boolean visible = bindProviderLabel(author, provider);
        visible |= bindProfileImage(author, provider);
        visible |= bindName(author, provider);
        visible |= bindAvatar(author, provider);

        setVisibility(visible
                ? View.VISIBLE
                : View.GONE);
        return visible;
    }

    /**
     * A null field means the layout lacks this child. The channel icon id goes to the loader along
     * with the image URL, and the profile URL tag is what onClick opens.
     */
    public boolean bindProfileImage(DsApiPostAuthor author, String provider) {
        if (profileImage == null)
            return false;

        if (author == null || PostHelper.isInAppProvider(provider) || !ChannelTypeHelper.isSupportedChannel(provider)) {
            profileImage.setVisibility(View.GONE);
            return false;
        }

        int icon = ChannelTypeHelper.getChannelIconResId(getContext(), provider, true);
        AvatarLoader.loadProfileImage(profileImage, author.profileImageUrl, icon);
        profileImage.setTag(author.profileUrl);
        profileImage.setOnClickListener(this);
        profileImage.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Shows providerUserName, or postSourceName when that is empty; with both empty the name is
     * hidden.
     */
    public boolean bindName(DsApiPostAuthor author, String provider) {
        if (nameText == null)
            return false;

        if (author == null || PostHelper.isInAppProvider(provider) || (TextUtils.isEmpty(author.providerUserName) && TextUtils.isEmpty(author.postSourceName))) {
            nameText.setVisibility(View.GONE);
            return false;
        }

        nameText.setText(!TextUtils.isEmpty(author.providerUserName)
                ? author.providerUserName
                : author.postSourceName);
        nameText.setVisibility(View.VISIBLE);
        nameText.setTag(author.profileUrl);
        nameText.setOnClickListener(this);

        return true;
    }

    /**
     * Needs a non-empty profileImageUrl to show, yet displays the provider's channel icon rather
     * than that image.
     */
    public boolean bindAvatar(DsApiPostAuthor author, String provider) {
        if (avatarImage == null)
            return false;

        if (author == null || PostHelper.isInAppProvider(provider) || TextUtils.isEmpty(author.profileImageUrl)) {
            avatarImage.setVisibility(View.GONE);
            return false;
        }

        int drawable = ChannelTypeHelper.getChannelIconResId(getContext(), provider, true);
        avatarImage.setImageResource(drawable);
        avatarImage.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Only Twitter gets a provider label. author is not null-checked here because bindAuthor
     * returns earlier for a null author.
     */
    public boolean bindProviderLabel(DsApiPostAuthor author, String provider) {
        if (providerText == null)
            return false;

        if (ChannelTypeHelper.isTwitter(provider)) {
            providerText.setTag(author.profileUrl);
            providerText.setOnClickListener(this);
            return bindAuthorName(author, provider, providerText);
        }
        providerText.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the name and profile image ids react, and only with a tag set; the tag is cast to
        // String and sent as the URL extra.
        if ((v.getId() == R.id.post_author_name || v.getId() == R.id.post_author_profile_image) && v.getTag() != null) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("com.garlevio.android.voicestorm.PostUrl", (String) v.getTag());
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children missing from the layout leave their field null, which the bind methods other
        // than bindDetails check.
        nameText = findViewById(R.id.post_author_name);
        handleText = findViewById(R.id.post_author_handle);
        profileImage = findViewById(R.id.post_author_profile_image);

        providerText = findViewById(R.id.post_author_provider);

        avatarImage = findViewById(R.id.post_avatar_image);
        avatarContainer = findViewById(R.id.post_avatar_container);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The optional container, set through setContainer, mirrors every visibility change.
        if (container != null)
            container.setVisibility(visibility);
    }
}
