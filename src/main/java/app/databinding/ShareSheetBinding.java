/*
 * Abstract binding for the share sheet layout, holding channel sections with their text fields and
 * icons, eight share option rows, the primary button, a progress bar, a character counter and four
 * nested preview bindings. The constructor takes each view once and then fills the alias block
 * from the same arguments, so an alias and its original field always hold the same object. The
 * fragment, three strings and a busy flag are set through abstract setters, and four concrete
 * setters forward to them under other names. inflate builds the binding through the data-binding
 * runtime with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;

/**
 * Base of the share-sheet binding (layout fragment_share_post). ShareViewFragment calls some views
 * and variables by other names than SharePostBindingImpl: the second block of fields and the
 * set*ImageUrl and setTwitterSelected setters give those names to the same views and variables.
 */
public abstract class ShareSheetBinding extends ViewDataBinding {
    /**
     * Fields in this block follow the constructor's parameter order one to one; adding or moving a
     * view means changing the field, the parameter and the assignment together.
     */
    public final LinearLayout channelList;
    public final LinearLayout channelWarning;
    public final DsTextView facebookSectionHeader;
    public final LinearLayout facebookChannelGroup;
    public final EditText facebookShareText;
    public final ImageButton firstChannelIcon;
    public final LinearLayout facebookContainer;
    public final ImageButton facebookSelectedIndicator;
    public final LinearLayout facebookShareSection;
    public final DsTextView firstRefreshLabel;
    public final LinearLayout previewContainer;
    public final DsTextView instagramShareLabel;
    public final LinearLayout otherChannelGroup;
    public final EditText otherShareText;
    public final ImageButton secondChannelIcon;
    public final LinearLayout otherContainer;
    public final HorizontalScrollView otherShareSection;
    public final DsTextView secondRefreshLabel;
    public final LinearLayout otherProviderIcons;
    public final FrameLayout otherSelectedIndicator;
    public final PrimaryButton primaryButton;
    public final LinearLayout reactionLayout;
    public final FrameLayout shareLayout;
    public final LinearLayout shareOptionsGrid;
    public final LinearLayout firstOptionRow;
    public final LinearLayout secondOptionRow;
    public final LinearLayout thirdOptionRow;
    public final LinearLayout fourthOptionRow;
    public final DsTextView otherChannelCount;
    public final LinearLayout fifthOptionRow;
    public final DsTextView otherSectionHeader;
    public final LinearLayout shareOptionsSection;
    public final LinearLayout sixthOptionRow;
    public final LinearLayout seventhOptionRow;
    public final DsTextView twitterImageCount;
    public final LinearLayout eighthOptionRow;
    public final DsTextView twitterSectionHeader;
    /**
     * These are nested bindings for the four preview layouts, not views; their own views are
     * reached through these objects.
     */
    public final SharePostPreviewDoubleImageBinding previewDoubleImage;
    public final SharePostPreviewMultiImageBinding previewMultiImage;
    public final SharePostPreviewNoImageBinding previewNoImage;
    public final SharePostPreviewSingleImageBinding previewSingleImage;
    /**
     * Views from here on that the alias block does not repeat, such as progressView, reactionText
     * and charCounter, are reachable only by these names.
     */
    public final ProgressBar progressView;
    public final EditText reactionText;
    public final View tooltipContainer;
    public final TwitterCharProgressView charCounter;
    public final LinearLayout twitterChannelGroup;
    public final EditText twitterShareText;
    public final ImageButton thirdChannelIcon;
    public final LinearLayout twitterContainer;
    public final TextView twitterShareLabel;
    public final ImageButton twitterSelectedIndicator;
    public final LinearLayout twitterShareSection;
    public final DsTextView thirdRefreshLabel;

    /**
     * twitterIcon is firstChannelIcon, facebookIcon is secondChannelIcon and otherChannelsIcon is
     * thirdChannelIcon, so the prefixes here do not match the section names of their originals.
     */
    public final ImageButton twitterIcon;
    public final ImageButton facebookIcon;
    public final ImageButton otherChannelsIcon;
    /**
     * The suggestion buttons map to the refresh labels in order: first, second, third.
     */
    public final DsTextView twitterSuggestionButton;
    public final DsTextView facebookSuggestionButton;
    public final DsTextView otherSuggestionButton;
    /**
     * The edit aliases keep the section names of their originals: twitterEdit is twitterShareText,
     * facebookEdit facebookShareText and otherEdit otherShareText.
     */
    public final EditText twitterEdit;
    public final EditText facebookEdit;
    public final EditText otherEdit;
    /**
     * Same object as primaryButton.
     */
    public final PrimaryButton shareButton;
    /**
     * The eight option rows map in order: instagram first, twitter second, linkedIn third,
     * facebook fourth, xing fifth, email sixth, link seventh and native eighth.
     */
    public final LinearLayout instagramShareButton;
    public final LinearLayout twitterShareButton;
    public final LinearLayout linkedInShareButton;
    public final LinearLayout facebookShareButton;
    public final LinearLayout xingShareButton;
    public final LinearLayout emailShareButton;
    public final LinearLayout linkShareButton;
    public final LinearLayout nativeShareButton;
    /**
     * postPreview is previewContainer, and the four preview aliases are the same nested bindings
     * as previewNoImage, previewSingleImage, previewDoubleImage and previewMultiImage, typed as
     * their abstract base classes.
     */
    public final LinearLayout postPreview;
    public final TextOnlyBinding textOnlyPreview;
    public final SingleImageBinding singleImagePreview;
    public final TwoImagesBinding twoImagesPreview;
    public final MultiImagesBinding multiImagesPreview;
    /**
     * Storage for the binding variables; all start null and this class assigns none of them,
     * leaving that to the subclass setters.
     */
    protected ShareViewFragment shareFragment;
    protected String title;
    protected String subtitle;
    protected String hint;
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    protected Boolean busyFlag;

    /**
     * Arguments must arrive in the exact order of the first field block; each is stored once in
     * its own field and, when it has an alias, a second time below.
     */
    protected ShareSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout channelList, LinearLayout channelWarning, DsTextView facebookSectionHeader, LinearLayout facebookChannelGroup, EditText facebookShareText, ImageButton firstChannelIcon, LinearLayout facebookContainer, ImageButton facebookSelectedIndicator, LinearLayout facebookShareSection, DsTextView firstRefreshLabel, LinearLayout previewContainer, DsTextView instagramShareLabel, LinearLayout otherChannelGroup, EditText otherShareText, ImageButton secondChannelIcon, LinearLayout otherContainer, HorizontalScrollView otherShareSection, DsTextView secondRefreshLabel, LinearLayout otherProviderIcons, FrameLayout otherSelectedIndicator, PrimaryButton primaryButton, LinearLayout reactionLayout, FrameLayout shareLayout, LinearLayout shareOptionsGrid, LinearLayout firstOptionRow, LinearLayout secondOptionRow, LinearLayout thirdOptionRow, LinearLayout fourthOptionRow, DsTextView otherChannelCount, LinearLayout fifthOptionRow, DsTextView otherSectionHeader, LinearLayout shareOptionsSection, LinearLayout sixthOptionRow, LinearLayout seventhOptionRow, DsTextView twitterImageCount, LinearLayout eighthOptionRow, DsTextView twitterSectionHeader, SharePostPreviewDoubleImageBinding previewDoubleImage, SharePostPreviewMultiImageBinding previewMultiImage, SharePostPreviewNoImageBinding previewNoImage, SharePostPreviewSingleImageBinding previewSingleImage, ProgressBar progressView, EditText reactionText, View tooltipContainer, TwitterCharProgressView charCounter, LinearLayout twitterChannelGroup, EditText twitterShareText, ImageButton thirdChannelIcon, LinearLayout twitterContainer, TextView twitterShareLabel, ImageButton twitterSelectedIndicator, LinearLayout twitterShareSection, DsTextView thirdRefreshLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelList = channelList;
        this.channelWarning = channelWarning;
        this.facebookSectionHeader = facebookSectionHeader;
        this.facebookChannelGroup = facebookChannelGroup;
        this.facebookShareText = facebookShareText;
        this.firstChannelIcon = firstChannelIcon;
        this.facebookContainer = facebookContainer;
        this.facebookSelectedIndicator = facebookSelectedIndicator;
        this.facebookShareSection = facebookShareSection;
        this.firstRefreshLabel = firstRefreshLabel;
        this.previewContainer = previewContainer;
        this.instagramShareLabel = instagramShareLabel;
        this.otherChannelGroup = otherChannelGroup;
        this.otherShareText = otherShareText;
        this.secondChannelIcon = secondChannelIcon;
        this.otherContainer = otherContainer;
        this.otherShareSection = otherShareSection;
        this.secondRefreshLabel = secondRefreshLabel;
        this.otherProviderIcons = otherProviderIcons;
        this.otherSelectedIndicator = otherSelectedIndicator;
        this.primaryButton = primaryButton;
        this.reactionLayout = reactionLayout;
        this.shareLayout = shareLayout;
        this.shareOptionsGrid = shareOptionsGrid;
        this.firstOptionRow = firstOptionRow;
        this.secondOptionRow = secondOptionRow;
        this.thirdOptionRow = thirdOptionRow;
        this.fourthOptionRow = fourthOptionRow;
        this.otherChannelCount = otherChannelCount;
        this.fifthOptionRow = fifthOptionRow;
        this.otherSectionHeader = otherSectionHeader;
        this.shareOptionsSection = shareOptionsSection;
        this.sixthOptionRow = sixthOptionRow;
        this.seventhOptionRow = seventhOptionRow;
        this.twitterImageCount = twitterImageCount;
        this.eighthOptionRow = eighthOptionRow;
        this.twitterSectionHeader = twitterSectionHeader;
        this.previewDoubleImage = previewDoubleImage;
        this.previewMultiImage = previewMultiImage;
        this.previewNoImage = previewNoImage;
        this.previewSingleImage = previewSingleImage;
        this.progressView = progressView;
        this.reactionText = reactionText;
        this.tooltipContainer = tooltipContainer;
        this.charCounter = charCounter;
        this.twitterChannelGroup = twitterChannelGroup;
        this.twitterShareText = twitterShareText;
        this.thirdChannelIcon = thirdChannelIcon;
        this.twitterContainer = twitterContainer;
        this.twitterShareLabel = twitterShareLabel;
        this.twitterSelectedIndicator = twitterSelectedIndicator;
        this.twitterShareSection = twitterShareSection;
        this.thirdRefreshLabel = thirdRefreshLabel;
        // The alias assignments reuse the constructor arguments, so no view is looked up twice and
        // each pair of fields stays identical for the life of the binding.
        this.twitterIcon = firstChannelIcon;
        this.facebookIcon = secondChannelIcon;
        this.otherChannelsIcon = thirdChannelIcon;
        this.twitterSuggestionButton = firstRefreshLabel;
        this.facebookSuggestionButton = secondRefreshLabel;
        this.otherSuggestionButton = thirdRefreshLabel;
        this.twitterEdit = twitterShareText;
        this.facebookEdit = facebookShareText;
        this.otherEdit = otherShareText;
        this.shareButton = primaryButton;
        this.instagramShareButton = firstOptionRow;
        this.twitterShareButton = secondOptionRow;
        this.linkedInShareButton = thirdOptionRow;
        this.facebookShareButton = fourthOptionRow;
        this.xingShareButton = fifthOptionRow;
        this.emailShareButton = sixthOptionRow;
        this.linkShareButton = seventhOptionRow;
        this.nativeShareButton = eighthOptionRow;
        this.postPreview = previewContainer;
        this.textOnlyPreview = previewNoImage;
        this.singleImagePreview = previewSingleImage;
        this.twoImagesPreview = previewDoubleImage;
        this.multiImagesPreview = previewMultiImage;
    }

    /**
     * Abstract setters: the fragment, strings and flag are handed to the subclass, which decides
     * how each affects the views.
     */
    public abstract void setFragment(ShareViewFragment fragment);

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setHint(String hint);

    /**
     * Takes a Boolean, so null is an accepted argument.
     */
    public abstract void setBusyFlag(Boolean busyFlag);

    /**
     * Forwards to setTitle, so the first image URL goes wherever setTitle stores the title.
     */
    public void setFirstImageUrl(String url) {
        setTitle(url);
    }

    /**
     * Forwards to setSubtitle under the second image name.
     */
    public void setSecondImageUrl(String url) {
        setSubtitle(url);
    }

    /**
     * Forwards to setHint under the third image name.
     */
    public void setThirdImageUrl(String url) {
        setHint(url);
    }

    /**
     * Autoboxes selected and passes it to setBusyFlag, so both names reach the same setter and the
     * same variable.
     */
    public void setTwitterSelected(boolean selected) {
        setBusyFlag(selected);
    }

    /**
     * Inflates fragment_share_post with the default component; the cast throws ClassCastException
     * if the layout's generated binding is not a ShareSheetBinding subclass.
     */
    public static ShareSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ShareSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
