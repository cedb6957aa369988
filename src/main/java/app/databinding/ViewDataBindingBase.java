/*
 * Abstract binding for the manager submit-post screen that gathers its views in one place. Most
 * fields arrive from the library's view mapping through the constructor; the rest are looked up by
 * id on the root, and optionsBinding wraps that same root. Subclasses implement setFragment and
 * setViewModel over mFragment and mViewModel, and inflate creates the concrete class for the
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.submit.media.PostDetailsViewModel;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base of the manager submit-post binding (layout fragment_manager_submit_post). */
public abstract class ViewDataBindingBase extends ViewDataBinding {
    /**
     * Views from here to socialWizardCheckbox are taken as given by the subclass's constructor, in
     * the same order as the constructor's parameters.
     */
    public final FrameLayout bodyLayout;
    public final ConstraintLayout buttonLayout;
    /**
     * mediaView and authorView are nested bindings, so the views inside those included layouts are
     * reached through their own fields.
     */
    public final SingleMediaBinding mediaView;
    public final DocumentsView documentsView;
    public final ConstraintLayout mediaLayout;
    public final AuthorViewBinding authorView;
    public final AppCompatEditText inputTitle;
    public final AppCompatEditText inputContent;
    public final AppCompatImageButton ogBrowseButton;
    public final AppCompatImageButton ogCloseButton;
    public final AppCompatImageButton ogDeleteButton;
    public final AppCompatImageButton ogFetchButton;
    public final AppCompatImageButton ogFeedButton;
    public final AppCompatImageButton ogLaunchButton;
    public final AppCompatImageButton ogReplaceButton;
    public final ImageView ogSeparatorImage;
    public final ConstraintLayout ogSocialPostLayout;
    public final DsTextView ogSubtitleText;
    public final ViewPager pager;
    /**
     * A ConstraintLayout Group, which applies visibility to its referenced views together without
     * holding them as children.
     */
    public final Group pagerBlockingGroup;
    public final FrameLayout progressLayout;
    public final ImageView progressSpinner;
    public final DsTextView progressText;
    public final FrameLayout providerFrame;
    public final ImageView providerLogo;
    public final DsTextView socialTitleText;
    public final DsTextView requiredLabel;
    public final ConstraintLayout previewContainer;
    public final DsApiCheckBox socialWizardCheckbox;
    /**
     * Fields from here down are not constructor parameters; the constructor fills them from the
     * root view.
     */
    public final SubmitOptionsBinding optionsBinding;
    public final TextView linkText;
    public final AppCompatImageButton boldButton;
    public final AppCompatImageButton italicButton;
    public final AppCompatImageButton underlineButton;
    public final View prevButton;
    public final View nextButton;
    public final View imageContainer;
    public final CompoundButton allowCommentsCheckbox;
    /**
     * Values for setFragment and setViewModel to hold; both start null.
     */
    protected ManagerSubmitPostFragment mFragment;
    protected PostDetailsViewModel mViewModel;

    /**
     * The root must already hold its children when this runs, because the lookups at the end
     * search it.
     */
    protected ViewDataBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout bodyLayout, ConstraintLayout buttonLayout, SingleMediaBinding mediaView, DocumentsView documentsView, ConstraintLayout mediaLayout, AuthorViewBinding authorView, AppCompatEditText inputTitle, AppCompatEditText inputContent, AppCompatImageButton ogBrowseButton, AppCompatImageButton ogCloseButton, AppCompatImageButton ogDeleteButton, AppCompatImageButton ogFetchButton, AppCompatImageButton ogFeedButton, AppCompatImageButton ogLaunchButton, AppCompatImageButton ogReplaceButton, ImageView ogSeparatorImage, ConstraintLayout ogSocialPostLayout, DsTextView ogSubtitleText, ViewPager pager, Group pagerBlockingGroup, FrameLayout progressLayout, ImageView progressSpinner, DsTextView progressText, FrameLayout providerFrame, ImageView providerLogo, DsTextView socialTitleText, DsTextView requiredLabel, ConstraintLayout previewContainer, DsApiCheckBox socialWizardCheckbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyLayout = bodyLayout;
        this.buttonLayout = buttonLayout;
        this.mediaView = mediaView;
        this.documentsView = documentsView;
        this.mediaLayout = mediaLayout;
        this.authorView = authorView;
        this.inputTitle = inputTitle;
        this.inputContent = inputContent;
        this.ogBrowseButton = ogBrowseButton;
        this.ogCloseButton = ogCloseButton;
        this.ogDeleteButton = ogDeleteButton;
        this.ogFetchButton = ogFetchButton;
        this.ogFeedButton = ogFeedButton;
        this.ogLaunchButton = ogLaunchButton;
        this.ogReplaceButton = ogReplaceButton;
        this.ogSeparatorImage = ogSeparatorImage;
        this.ogSocialPostLayout = ogSocialPostLayout;
        this.ogSubtitleText = ogSubtitleText;
        this.pager = pager;
        this.pagerBlockingGroup = pagerBlockingGroup;
        this.progressLayout = progressLayout;
        this.progressSpinner = progressSpinner;
        this.progressText = progressText;
        this.providerFrame = providerFrame;
        this.providerLogo = providerLogo;
        this.socialTitleText = socialTitleText;
        this.requiredLabel = requiredLabel;
        this.previewContainer = previewContainer;
        this.socialWizardCheckbox = socialWizardCheckbox;
        // Built over the whole root rather than a mapped child, so it sees the same view tree as
        // the lookups below.
        this.optionsBinding = new SubmitOptionsBinding(_root);
        // findViewById searches the root and its descendants and gives null when no view has the
        // id, so any of these fields may be null for a layout without that view; each assignment
        // also casts to the field's type and fails on a mismatch.
        this.linkText = _root.findViewById(R.id.link_text);
        this.boldButton = _root.findViewById(R.id.bold_button);
        this.italicButton = _root.findViewById(R.id.italic_button);
        this.underlineButton = _root.findViewById(R.id.underline_button);
        this.prevButton = _root.findViewById(R.id.prev_button);
        this.nextButton = _root.findViewById(R.id.next_button);
        this.imageContainer = _root.findViewById(R.id.image_container);
        this.allowCommentsCheckbox = _root.findViewById(R.id.allow_comments_check_box);
    }

    public abstract void setFragment(ManagerSubmitPostFragment fragment);

    public abstract void setViewModel(PostDetailsViewModel viewModel);

    /**
     * Inflates fragment_manager_submit_post with the default component; the library picks the
     * concrete subclass for that layout, and the cast fails if it is some other binding.
     */
    public static ViewDataBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ViewDataBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_submit_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
