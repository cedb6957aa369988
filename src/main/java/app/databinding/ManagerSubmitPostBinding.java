/*
 * Binds the manager post-submission layout to a ManagerSubmitPostFragment and a
 * PostDetailsViewModel, tracking what needs refreshing in one long bit set, mDirtyFlags.
 * Observable fields registered during executeBindings report changes through onFieldChange, which
 * sets one low bit per slot. The setters, the pager's page-change listener and invalidateAll set
 * further bits and then ask for a rebind. executeBindings takes a snapshot of the bits, clears
 * them, computes only the values whose bits are dirty and pushes them to the views and the two
 * included layouts. Clicks, text edits, checkbox changes and focus changes flow back through
 * numbered handler callbacks to the fragment or the view model.
 */
package app.databinding;

import com.garlevio.android.voicestorm.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.BaseSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dscore.ui.components.DsTextView;

import app.api.BindingAdapters;
import app.api.InverseBindingAdapters;
import callback.CheckChangeHandler;
import app.callback.ClickHandler;
import callback.TextChangeHandler;
import theme.ThemeColors;
import app.submit.media.MediaViewModel;
import app.submit.media.PostDetailsViewModel;

import java.util.List;

/**
 * Binding for the manager submit view of a post.
 */
public class ManagerSubmitPostBinding extends ViewDataBindingBase implements ClickHandler.OnClick, TextChangeHandler.TextChangeListener, CheckChangeHandler.OnCheckChange  {
    /**
     * Include table for the 31 binding slots; the static block places the author and media layouts
     * at slots 26 and 27.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of the pager, documents view and preview container to binding slots 28
     * to 30.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout at slot 0; slot 1, held next, hosts the author include.
     */
    private final ConstraintLayout mboundView0;
    private final ConstraintLayout mboundView1;
    /**
     * Installed on the pager during the first full bind; it sets dirty bit 0x4000 so the previous
     * and next indicators are recomputed from the current page.
     */
    private InverseBindingListener editTextandroidTextAttrChanged;
    /**
     * Focus listener objects are created once and reused; each rebind calls bind to swap in the
     * current fragment.
     */
    private ManagerSubmitPostBinding.ContentFocusListener mEnableFocusListener;
    private ManagerSubmitPostBinding.TitleFocusListener mVisibleFocusListener;
    /**
     * Bits 0x1 to 0x800 mirror local field slots 0 to 11, 0x1000 the fragment, 0x2000 the view
     * model, 0x4000 a page change and 0x8000 a full rebind. Higher bits are set only inside
     * executeBindings, to record which branch a condition took so that later reads happen only
     * when needed.
     */
    private long mDirtyFlags;
    /**
     * Each handler carries the numeric id that onClick, onTextChanged or onCheckedChanged switches
     * on; those ids, set in the constructor, do not follow the field name suffixes.
     */
    private final View.OnClickListener mClick2;
    private final TextViewBindingAdapter.OnTextChanged mTextChange1;
    private final View.OnClickListener mClick5;
    private final View.OnClickListener mClick3;
    private final View.OnClickListener mClick11;
    private final View.OnClickListener mClick4;
    private final View.OnClickListener mClick9;
    private final View.OnClickListener mClick10;
    private final View.OnClickListener mClick6;
    private final View.OnClickListener mClick7;
    private final View.OnClickListener mClick12;
    private final View.OnClickListener mClick8;
    private final CompoundButton.OnCheckedChangeListener mCheck1;

    /**
     * Finds the 31 views, includes and id-bearing children of root and hands them as an array to
     * the private constructor.
     */
    public ManagerSubmitPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ManagerSubmitPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each mapped slot to its view type for the base class; 12 matches the local field
        // slots 0 to 11 that onFieldChange handles.
        super(bindingComponent, root, 12, (FrameLayout) bindings[4], (ConstraintLayout) bindings[17], (SingleMediaBinding) bindings[27], (DocumentsView) bindings[29], (ConstraintLayout) bindings[3], (AuthorViewBinding) bindings[26], (AppCompatEditText) bindings[5], (AppCompatEditText) bindings[2], (AppCompatImageButton) bindings[19], (AppCompatImageButton) bindings[22], (AppCompatImageButton) bindings[25], (AppCompatImageButton) bindings[23], (AppCompatImageButton) bindings[20], (AppCompatImageButton) bindings[21], (AppCompatImageButton) bindings[24], (ImageView) bindings[16], (ConstraintLayout) bindings[7], (DsTextView) bindings[14], (ViewPager) bindings[28], (Group) bindings[12], (FrameLayout) bindings[8], (ImageView) bindings[9], (DsTextView) bindings[15], (FrameLayout) bindings[10], (ImageView) bindings[11], (DsTextView) bindings[13], (DsTextView) bindings[6], (ConstraintLayout) bindings[30], (DsApiCheckBox) bindings[18]);
        // Marks the pager's current item as changed
        this.editTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Bit 0x4000 appears only in the masks that depend on the pager's page, so a swipe
                // redoes just those values.
                synchronized(ManagerSubmitPostBinding.this) {
                    ManagerSubmitPostBinding.this.mDirtyFlags |= 16384L;
                }

                ManagerSubmitPostBinding.this.requestRebind();
            }
        };
        // Every bit is set until invalidateAll at the end of the constructor replaces them with
        // the single full-rebind bit.
        this.mDirtyFlags = -1L;
        // Each captured view has its tag reset to null once it is held in a field.
        this.bodyLayout.setTag((Object) null);
        this.buttonLayout.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        // Registers the included media binding as a child, as is done for the author binding
        // below.
        this.setContainedBinding(this.mediaView);
        this.mediaLayout.setTag((Object) null);
        this.setContainedBinding(this.authorView);
        this.inputTitle.setTag((Object) null);
        this.inputContent.setTag((Object) null);
        this.ogBrowseButton.setTag((Object) null);
        this.ogCloseButton.setTag((Object) null);
        this.ogDeleteButton.setTag((Object) null);
        this.ogFetchButton.setTag((Object) null);
        this.ogFeedButton.setTag((Object) null);
        this.ogLaunchButton.setTag((Object) null);
        this.ogReplaceButton.setTag((Object) null);
        this.ogSeparatorImage.setTag((Object) null);
        this.ogSocialPostLayout.setTag((Object) null);
        this.ogSubtitleText.setTag((Object) null);
        this.pagerBlockingGroup.setTag((Object) null);
        this.progressLayout.setTag((Object) null);
        this.progressSpinner.setTag((Object) null);
        this.progressText.setTag((Object) null);
        this.providerFrame.setTag((Object) null);
        this.providerLogo.setTag((Object) null);
        this.socialTitleText.setTag((Object) null);
        this.requiredLabel.setTag((Object) null);
        this.socialWizardCheckbox.setTag((Object) null);
        // Tags the root view so this binding can be looked up from it.
        this.setRootTag(root);
        // Click ids: 2 media layout, 3 progress layout, 4 provider frame, 5 separator image, 7
        // browse, 8 feed, 9 launch, 10 close, 11 fetch, 12 replace, 13 delete. Id 1 is the content
        // text watcher and 6 the social checkbox.
        this.mClick2 = new ClickHandler(this, 3);
        this.mClick5 = new ClickHandler(this, 2);
        this.mClick3 = new ClickHandler(this, 4);
        this.mClick11 = new ClickHandler(this, 9);
        this.mClick4 = new ClickHandler(this, 12);
        this.mTextChange1 = new TextChangeHandler(this, 1);
        this.mClick9 = new ClickHandler(this, 13);
        this.mClick10 = new ClickHandler(this, 7);
        this.mClick6 = new ClickHandler(this, 10);
        this.mClick7 = new ClickHandler(this, 8);
        this.mClick12 = new ClickHandler(this, 11);
        this.mClick8 = new ClickHandler(this, 5);
        this.mCheck1 = new CheckChangeHandler(this, 6);
        // Schedules the first full bind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites instead of OR-ing. 0x8000 is in every mask executeBindings tests, so this
            // bit alone forces every value to be recomputed and makes other pending bits
            // redundant.
            this.mDirtyFlags = 32768L;
        }

        // Children keep their own flags, so they are invalidated separately.
        this.authorView.invalidateAll();
        this.mediaView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or either included binding still has dirty bits.
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.authorView.hasPendingBindings()) {
            return true;
        } else {
            return this.mediaView.hasPendingBindings();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 29 is the fragment and 80 the view model, the same ids each setter passes to
        // notifyPropertyChanged; any other id returns false to report that nothing was applied.
        if (29 == variableId) {
            this.setFragment((ManagerSubmitPostFragment) variable);
        } else if (80 == variableId) {
            this.setViewModel((PostDetailsViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded to both includes so they observe with the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.authorView.setLifecycleOwner(lifecycleOwner);
        this.mediaView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the slot the observable was registered under with updateRegistration.
        // The method names do not always match what is registered; for example, slot 1 holds the
        // model's step.
        switch (localFieldId) {
            case 0:
                return this.onChangeMediaView((SingleMediaBinding) object, fieldId);
            case 1:
                return this.onChangePageIndex((ObservableInt) object, fieldId);
            case 2:
                return this.onChangePostImport((ObservableField) object, fieldId);
            case 3:
                return this.onChangeAuthorView((AuthorViewBinding) object, fieldId);
            case 4:
                return this.onChangeSubmitEnabledFlag((ObservableBoolean) object, fieldId);
            case 5:
                return this.onChangeFocusFlag((ObservableBoolean) object, fieldId);
            case 6:
                return this.onChangeVisibleFlag((ObservableBoolean) object, fieldId);
            case 7:
                return this.onChangeImageIndex((ObservableInt) object, fieldId);
            case 8:
                return this.onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 9:
                return this.onChangeSelectedFlag((ObservableBoolean) object, fieldId);
            case 10:
                return this.onChangeRequiredFlag((ObservableBoolean) object, fieldId);
            case 11:
                return this.onChangeLoadingFlag((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMediaView(SingleMediaBinding MediaView, int fieldId) {
        // Field id 0 means the whole object changed; other property ids are ignored and false
        // tells the caller nothing was marked.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePageIndex(ObservableInt PageIndex, int fieldId) {
        // Slot 1 is registered on model.getStep(); bit 0x2 drives body and media layout
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePostImport(ObservableField PostImport, int fieldId) {
        // Slot 2 holds the post import; bit 0x4 recomputes candidates, titles, focusability and
        // pager blocking.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAuthorView(AuthorViewBinding AuthorView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubmitEnabledFlag(ObservableBoolean SubmitEnabledFlag, int fieldId) {
        // Slot 4 holds getButtonsEnabled.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFocusFlag(ObservableBoolean FocusFlag, int fieldId) {
        // Slot 5 holds getFetchEnabled; bit 0x20 feeds the fetch button's alpha and clickability.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVisibleFlag(ObservableBoolean VisibleFlag, int fieldId) {
        // Slot 6 holds getSocialWizardChecked.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeImageIndex(ObservableInt ImageIndex, int fieldId) {
        // Slot 7 holds getImageCount, from which most per-count visibility and alpha values are
        // derived.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEnabledFlag(ObservableBoolean EnabledFlag, int fieldId) {
        // Slot 8 holds getMediaButtonsEnabled.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSelectedFlag(ObservableBoolean SelectedFlag, int fieldId) {
        // Slot 9 holds getDeleteEnabled.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRequiredFlag(ObservableBoolean RequiredFlag, int fieldId) {
        // Slot 10 holds getPagerVisible.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingFlag(ObservableBoolean LoadingFlag, int fieldId) {
        // Slot 11 holds getButtonsVisible.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onTextChanged(int sourceId, CharSequence text, int start, int before, int count) {
        // Only one text watcher uses this callback, so sourceId is not checked; edits are dropped
        // while no fragment is set.
        ManagerSubmitPostFragment managerFragment = this.mFragment;
        if (managerFragment != null) {
            managerFragment.onTextChangedFilter(text, start, before, count);
        }
    }

    @Override
    public final void onClick(int sourceViewId, View viewRef) {
        // Each case reads the fragment or view model once into a local and does nothing when it is
        // null, so clicks made before the variables are set are ignored.
        switch(sourceViewId) {
            // Id 2, the media layout.
            case 2: {
                MediaViewModel refContainerGlobal = this.mViewModel;
                if (refContainerGlobal != null) {
                    refContainerGlobal.openMedia();
                }
                break;
            }
            // Id 3, the progress layout.
            case 3: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.showPreviousImage();
                }
                break;
            }
            // Id 4, the provider frame.
            case 4: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.showNextImage();
                }
                break;
            }
            case 5: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.onSeparatorImageClick();
                }
                break;
            }
            // Id 7, the browse button.
            case 7: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.pickDocument();
                }
                break;
            }
            case 8: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.onFeedClick();
                }
                break;
            }
            // Id 9, the launch button.
            case 9: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.showCameraBranch();
                }
                break;
            }
            case 10: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.onClearRequested();
                }
                break;
            }
            // Id 11, the fetch button, goes to the view model rather than the fragment.
            case 11: {
                MediaViewModel refContainerGlobal = this.mViewModel;
                if (refContainerGlobal != null) {
                    refContainerGlobal.reportNoImageError();
                }
                break;
            }
            // Id 12, the replace button.
            case 12: {
                BaseSubmitPostFragment fragment = this.mFragment;
                if (fragment != null) {
                    fragment.onReplaceClick();
                }
                break;
            }
            // Id 13, the delete button.
            case 13: {
                ManagerSubmitPostFragment managerFragment = this.mFragment;
                if (managerFragment != null) {
                    managerFragment.clearSubmission();
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void onCheckedChanged(int sourceViewId, CompoundButton btn, boolean isChecked) {
        // Only the social wizard checkbox reports here, so sourceViewId is not checked.
        PostDetailsViewModel viewModelGlobal = this.mViewModel;
        if (viewModelGlobal != null) {
            viewModelGlobal.onSocialWizardCheckedChanged(btn, isChecked);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking the snapshot and clearing under the lock means changes that arrive during binding
        // set fresh bits and trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ManagerSubmitPostFragment fragment = this.mFragment;
        PostDetailsViewModel model = this.mViewModel;
        ContentFocusListener fragmentEnableFocusListener = null;
        TitleFocusListener fragmentVisibleFocusListener = null;
        // Focus listeners are rebuilt only on a full rebind or a new fragment. When the fragment
        // is null both stay null, and null is what the inputs receive below.
        if ((dirtyFlags & 0x9000L) != 0L && fragment != null) {
            if (this.mEnableFocusListener == null) {
                this.mEnableFocusListener = new ManagerSubmitPostBinding.ContentFocusListener();
            }

            fragmentEnableFocusListener = this.mEnableFocusListener.bind(fragment);
            if (this.mVisibleFocusListener == null) {
                this.mVisibleFocusListener = new ManagerSubmitPostBinding.TitleFocusListener();
            }

            fragmentVisibleFocusListener = this.mVisibleFocusListener.bind(fragment);
        }

        int pageIndex = 0;
        boolean hasPreviousImage = false;
        // The page index is read directly from the pager, not from an observable; bit 0x4000 marks
        // that it moved.
        if ((dirtyFlags & 0xe004L) != 0L) {
            pageIndex = this.pager.getCurrentItem();
            if ((dirtyFlags & 0xc000L) != 0L) {
                // For example, page 0 gives false, hiding progressSpinner, and page 2 gives true.
                hasPreviousImage = pageIndex > 0;
            }
        }

        boolean stepIsThree = false;
        boolean stepIsNotZero = false;
        boolean hasCandidates = false;
        boolean hasNextImage = false;
        boolean contentFocusable = false;
        String socialPostSourceTitle = null;
        String socialPostSubtitle = null;
        boolean buttonsEnabled = false;
        boolean fetchEnabled = false;
        boolean deleteVisible = false;
        boolean fetchVisible = false;
        boolean closeVisible = false;
        boolean replaceVisible = false;
        boolean socialWizardChecked = false;
        ObservableInt imageIndexField = null;
        int imageIndex = 0;
        boolean imageIndexAtMostOne = false;
        boolean noImages = false;
        boolean imageIndexIsThree = false;
        boolean imageIndexIsTwo = false;
        boolean hasImages = false;
        float imageSelectorEnabled = 0.0F;
        boolean mediaButtonsEnabled = false;
        boolean deleteEnabled = false;
        // 0xeff6 covers every bit except the two includes and the fragment.
        if ((dirtyFlags & 0xeff6L) != 0L) {
            if ((dirtyFlags & 0xa002L) != 0L) {
                // With a null model the step reads 0, so the media layout hides; only step 3 shows
                // the body.
                ObservableInt stepField = model != null ? model.getStep() : null;
                // Re-registering on every pass keeps slot 1 pointing at the current model's step
                // observable.
                this.updateRegistration(1, stepField);
                int step = stepField != null ? stepField.get() : 0;
                stepIsNotZero = step != 0;
                stepIsThree = step == 3;
            }

            if ((dirtyFlags & 0xe404L) != 0L) {
                ObservableField postImportField = model != null ? model.getPostImport() : null;
                this.updateRegistration(2, postImportField);
                DsApiPostImport postImport = postImportField != null ? (DsApiPostImport) postImportField.get() : null;
                List<DsApiPostCandidateImage> candidateImages = postImport != null ? postImport.candidateImages : null;
                long candidateFlags = dirtyFlags & 0xa404L;
                if (candidateFlags != 0L) {
                    // A null candidate list counts as not empty. hasCandidates is therefore true
                    // for a non-empty list and when postImport or its list is null; only an empty
                    // list gives false.
                    boolean noCandidates = candidateImages != null ? candidateImages.isEmpty() : false;
                    hasCandidates = !noCandidates;
                    // Bit 0x200000000 records that candidates exist, which later allows
                    // pagerVisible to be read; 0x100000000 records the opposite.
                    if (candidateFlags != 0L) {
                        if (!noCandidates) {
                            dirtyFlags |= 8589934592L;
                        } else {
                            dirtyFlags |= 4294967296L;
                        }
                    }
                }

                // With 3 candidates, pages 0 and 1 give true and page 2 gives false. With no list
                // the size is 0, so the test becomes pageIndex < -1, which is false for any page
                // from 0 up.
                hasNextImage = (dirtyFlags & 0xe004L) != 0L && pageIndex < (candidateImages != null ? candidateImages.size() : 0) - 1;
                if ((dirtyFlags & 0xa004L) != 0L) {
                    boolean isSocialPostProvider = false;
                    if (postImport != null) {
                        isSocialPostProvider = postImport.isSocialPostProvider;
                        socialPostSourceTitle = postImport.title;
                        socialPostSubtitle = postImport.description;
                    }

                    // Content is editable by touch unless the import comes from a social post
                    // provider; with no import it stays focusable.
                    contentFocusable = !isSocialPostProvider;
                }
            }

            // 0xa810 is full rebind, new model, buttonsVisible or buttonsEnabled. Bit 0x20000 is
            // set only when buttons are enabled, and it gates the read of buttonsVisible below.
            long buttonsFlags = dirtyFlags & 0xa810L;
            if (buttonsFlags != 0L) {
                ObservableBoolean isEnabledFlag = model != null ? model.getButtonsEnabled() : null;
                this.updateRegistration(4, isEnabledFlag);
                buttonsEnabled = isEnabledFlag != null ? isEnabledFlag.get() : false;
                if (buttonsFlags != 0L) {
                    if (buttonsEnabled) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }
            }

            // Bit 0x200000 is set when fetch is enabled, which below triggers a fresh read of the
            // image count.
            long fetchFlags = dirtyFlags & 0xa0a0L;
            if (fetchFlags != 0L) {
                ObservableBoolean fetchEnabledFlag = model != null ? model.getFetchEnabled() : null;
                this.updateRegistration(5, fetchEnabledFlag);
                fetchEnabled = fetchEnabledFlag != null ? fetchEnabledFlag.get() : false;
                if (fetchFlags != 0L) {
                    if (fetchEnabled) {
                        dirtyFlags |= 2097152L;
                    } else {
                        dirtyFlags |= 1048576L;
                    }
                }
            }

            // These four visibility values come from plain getters, not observables, so they
            // refresh only on a full rebind or when the view model is replaced.
            if ((dirtyFlags & 0xa000L) != 0L && model != null) {
                deleteVisible = model.isDeleteVisible();
                fetchVisible = model.isFetchVisible();
                closeVisible = model.isCloseVisible();
                replaceVisible = model.isReplaceVisible();
            }

            if ((dirtyFlags & 0xa040L) != 0L) {
                ObservableBoolean isSelectedFlag = model != null ? model.getSocialWizardChecked() : null;
                this.updateRegistration(6, isSelectedFlag);
                socialWizardChecked = isSelectedFlag != null ? isSelectedFlag.get() : false;
            }

            long imageIndexFlags = dirtyFlags & 0xa080L;
            // Count 0 shows inputTitle, 1 shows progressText, 2 shows requiredLabel and dims close
            // and replace, and 3 shows the separator and the social post layout.
            if (imageIndexFlags != 0L) {
                imageIndexField = model != null ? model.getImageCount() : null;
                this.updateRegistration(7, imageIndexField);
                imageIndex = imageIndexField != null ? imageIndexField.get() : 0;
                imageIndexAtMostOne = imageIndex <= 1;
                noImages = imageIndex < 1;
                imageIndexIsThree = imageIndex == 3;
                imageIndexIsTwo = imageIndex == 2;
                hasImages = 1 <= imageIndex;
                if (imageIndexFlags != 0L) {
                    if (imageIndexAtMostOne) {
                        dirtyFlags |= 536870912L;
                    } else {
                        dirtyFlags |= 268435456L;
                    }
                }

                // Close and replace are at full opacity and clickable with at most one image, and
                // at half opacity and inert beyond that.
                imageSelectorEnabled = imageIndexAtMostOne ? 1.0F : 0.5F;
            }

            long mediaButtonsFlags = dirtyFlags & 0xa180L;
            // Bit 0x80000000 marks media buttons enabled, which below triggers a fresh read of the
            // image count.
            if (mediaButtonsFlags != 0L) {
                ObservableBoolean mediaEnabledFlag = model != null ? model.getMediaButtonsEnabled() : null;
                this.updateRegistration(8, mediaEnabledFlag);
                mediaButtonsEnabled = mediaEnabledFlag != null ? mediaEnabledFlag.get() : false;
                if (mediaButtonsFlags != 0L) {
                    if (mediaButtonsEnabled) {
                        dirtyFlags |= 2147483648L;
                    } else {
                        dirtyFlags |= 1073741824L;
                    }
                }
            }

            long deleteFlags = dirtyFlags & 0xa280L;
            // Bit 0x2000000 marks delete enabled, which lets deleteAllowed be computed from the
            // count below.
            if (deleteFlags != 0L) {
                ObservableBoolean deleteEnabledFlag = model != null ? model.getDeleteEnabled() : null;
                this.updateRegistration(9, deleteEnabledFlag);
                deleteEnabled = deleteEnabledFlag != null ? deleteEnabledFlag.get() : false;
                if (deleteFlags != 0L) {
                    if (deleteEnabled) {
                        dirtyFlags |= 33554432L;
                    } else {
                        dirtyFlags |= 16777216L;
                    }
                }
            }
        }

        boolean deleteAllowed;
        // Re-reads the image count when media, fetch or delete is enabled, because a change to
        // only one of those flags skips the count block above and leaves its locals at their
        // defaults. For example, if only fetchEnabled turns true, bit 0x20 is dirty but 0xa080 is
        // not, so this read of a count of 1 is what makes fetch clickable.
        if ((dirtyFlags & 0x82200000L) != 0L) {
            ObservableInt imageIndexObservable = model != null ? model.getImageCount() : imageIndexField;
            this.updateRegistration(7, imageIndexObservable);
            int index = imageIndexObservable != null ? imageIndexObservable.get() : imageIndex;
            if ((dirtyFlags & 0x80200000L) != 0L) {
                imageIndexAtMostOne = index <= 1;
                if ((dirtyFlags & 0xa080L) != 0L) {
                    if (imageIndexAtMostOne) {
                        dirtyFlags |= 536870912L;
                    } else {
                        dirtyFlags |= 268435456L;
                    }
                }
            }

            if ((dirtyFlags & 0x2000000L) != 0L) {
                // Delete is allowed for any count except 2.
                deleteAllowed = index != 2;
            } else {
                deleteAllowed = false;
            }
        } else {
            deleteAllowed = false;
        }

        boolean pagerVisible = false;
        // Pager visibility is read and registered only when candidates exist; otherwise it stays
        // false.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            ObservableBoolean requiredFlag = model != null ? model.getPagerVisible() : null;
            this.updateRegistration(10, requiredFlag);
            pagerVisible = requiredFlag != null ? requiredFlag.get() : false;
        }

        boolean buttonsVisible = false;
        // buttonsVisible is read only when buttons are enabled.
        if ((dirtyFlags & 0x20000L) != 0L) {
            ObservableBoolean isLoadingFlag = model != null ? model.getButtonsVisible() : null;
            this.updateRegistration(11, isLoadingFlag);
            buttonsVisible = isLoadingFlag != null ? isLoadingFlag.get() : false;
        }

        // The button layout shows only when both enabled and visible; enabled but not visible, or
        // visible but not enabled, hides it.
        if ((dirtyFlags & 0xa810L) == 0L || !buttonsEnabled) {
            buttonsVisible = false;
        }

        long fetchFlags = dirtyFlags & 0xa0a0L;
        float fetchAlpha;
        boolean fetchClickable;
        if (fetchFlags != 0L) {
            // Fetch is clickable only when it is enabled and the count is 0 or 1. The 0.0 alpha in
            // the else branch is never applied, since the fetch views update under the same mask.
            fetchClickable = fetchEnabled ? imageIndexAtMostOne : false;
            if (fetchFlags != 0L) {
                if (fetchClickable) {
                    dirtyFlags |= 34359738368L;
                } else {
                    dirtyFlags |= 17179869184L;
                }
            }

            fetchAlpha = fetchClickable ? 1.0F : 0.5F;
        } else {
            fetchAlpha = 0.0F;
            fetchClickable = false;
        }

        long deleteFlags = dirtyFlags & 0xa280L;
        float deleteAlpha;
        if (deleteFlags != 0L) {
            // Combines delete enabled with the count rule; enabled with 2 images gives alpha 0.5
            // and no click.
            if (!deleteEnabled) {
                deleteAllowed = false;
            }

            if (deleteFlags != 0L) {
                if (deleteAllowed) {
                    dirtyFlags |= 134217728L;
                } else {
                    dirtyFlags |= 67108864L;
                }
            }

            deleteAlpha = deleteAllowed ? 1.0F : 0.5F;
        } else {
            deleteAlpha = 0.0F;
            deleteAllowed = false;
        }

        long mediaButtonsFlags = dirtyFlags & 0xa180L;
        float cropDisplayEnable;
        boolean mediaButtonsClickable;
        if (mediaButtonsFlags != 0L) {
            // Browse, feed and launch follow the same rule as fetch: enabled and at most one
            // image.
            mediaButtonsClickable = mediaButtonsEnabled ? imageIndexAtMostOne : false;
            if (mediaButtonsFlags != 0L) {
                if (mediaButtonsClickable) {
                    dirtyFlags |= 8388608L;
                } else {
                    dirtyFlags |= 4194304L;
                }
            }

            cropDisplayEnable = !mediaButtonsClickable ? 0.5F : 1.0F;
        } else {
            cropDisplayEnable = 0.0F;
            mediaButtonsClickable = false;
        }

        long candidateFlags = dirtyFlags & 0xa404L;
        int pagerBlockingVisibility;
        if (candidateFlags != 0L) {
            // The pager blocking group is VISIBLE (0) only when candidates exist and the
            // pager-visible flag is set, and GONE (8) otherwise.
            if (!hasCandidates) {
                pagerVisible = false;
            }

            if (candidateFlags != 0L) {
                if (pagerVisible) {
                    dirtyFlags |= 524288L;
                } else {
                    dirtyFlags |= 262144L;
                }
            }

            pagerBlockingVisibility = pagerVisible ? 0 : 8;
        } else {
            pagerBlockingVisibility = 0;
        }

        // From here each block writes only the views whose mask is dirty, using the same grouping
        // as the computations above.
        if ((dirtyFlags & 0xa002L) != 0L) {
            BindingAdapters.setVisible(this.bodyLayout, stepIsThree);
            BindingAdapters.setVisible(this.mediaLayout, stepIsNotZero);
        }

        if ((dirtyFlags & 0xa810L) != 0L) {
            BindingAdapters.setVisible(this.buttonLayout, buttonsVisible);
        }

        // Wiring done once per full rebind: listeners, the 80-character content limit, the text
        // watcher and the button tints are not tied to any variable.
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.mediaLayout.setOnClickListener(this.mClick5);
            TextViewBindingAdapter.setMaxLength(this.inputContent, 80);
            // Text changes reach onTextChanged through handler id 1; no before, after or inverse
            // listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.inputContent, (TextViewBindingAdapter.BeforeTextChanged)null, this.mTextChange1, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
            this.ogSeparatorImage.setOnClickListener(this.mClick8);
            // The pager reports page changes through editTextandroidTextAttrChanged, which sets
            // bit 0x4000.
            InverseBindingAdapters.setPagerListeners(this.pager, null, null, null, this.editTextandroidTextAttrChanged);
            this.progressLayout.setOnClickListener(this.mClick2);
            this.providerFrame.setOnClickListener(this.mClick3);
            CompoundButtonBindingAdapter.setListeners(this.socialWizardCheckbox, this.mCheck1, (InverseBindingListener)null);
            // Tint lists require API 21.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.ogBrowseButton.setImageTintList(ThemeColors.getButtonTint());
                this.ogCloseButton.setImageTintList(ThemeColors.getButtonTint());
                this.ogDeleteButton.setImageTintList(ThemeColors.getButtonTint());
                this.ogFetchButton.setImageTintList(ThemeColors.getButtonTint());
                this.ogFeedButton.setImageTintList(ThemeColors.getButtonTint());
                this.ogLaunchButton.setImageTintList(ThemeColors.getButtonTint());
                this.ogReplaceButton.setImageTintList(ThemeColors.getButtonTint());
            }
        }

        if ((dirtyFlags & 0x9000L) != 0L) {
            // The title input gets the TitleFocusListener and the content input the
            // ContentFocusListener.
            BindingAdapters.setFocusListener(this.inputTitle, fragmentVisibleFocusListener);
            BindingAdapters.setFocusListener(this.inputContent, fragmentEnableFocusListener);
        }

        if ((dirtyFlags & 0xa080L) != 0L) {
            BindingAdapters.setVisible(this.inputTitle, noImages);
            // setOnClick with a clickable flag installs the listener and sets clickability
            // together, so with more than one image close and replace ignore taps.
            ViewBindingAdapter.setOnClick(this.ogCloseButton, this.mClick6, imageIndexAtMostOne);
            ViewBindingAdapter.setOnClick(this.ogReplaceButton, this.mClick4, imageIndexAtMostOne);
            BindingAdapters.setVisible(this.ogSeparatorImage, imageIndexIsThree);
            BindingAdapters.setVisible(this.ogSocialPostLayout, imageIndexIsThree);
            BindingAdapters.setVisible(this.progressText, hasImages);
            BindingAdapters.setVisible(this.requiredLabel, imageIndexIsTwo);
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.ogCloseButton.setAlpha(imageSelectorEnabled);
                this.ogReplaceButton.setAlpha(imageSelectorEnabled);
            }
        }

        if ((dirtyFlags & 0xa004L) != 0L) {
            // Both text views receive the same string through setText and through setTextOrHide.
            this.inputContent.setFocusableInTouchMode(contentFocusable);
            TextViewBindingAdapter.setText(this.ogSubtitleText, socialPostSubtitle);
            BindingAdapters.setTextOrHide(this.ogSubtitleText, socialPostSubtitle);
            TextViewBindingAdapter.setText(this.socialTitleText, socialPostSourceTitle);
            BindingAdapters.setTextOrHide(this.socialTitleText, socialPostSourceTitle);
        }

        if ((dirtyFlags & 0xa180L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.ogBrowseButton.setAlpha(cropDisplayEnable);
                this.ogFeedButton.setAlpha(cropDisplayEnable);
                this.ogLaunchButton.setAlpha(cropDisplayEnable);
            }

            // Browse, feed and launch share mediaButtonsClickable, so they enable and disable
            // together.
            ViewBindingAdapter.setOnClick(this.ogBrowseButton, this.mClick10, mediaButtonsClickable);
            ViewBindingAdapter.setOnClick(this.ogFeedButton, this.mClick7, mediaButtonsClickable);
            ViewBindingAdapter.setOnClick(this.ogLaunchButton, this.mClick11, mediaButtonsClickable);
        }

        if ((dirtyFlags & 0xa000L) != 0L) {
            BindingAdapters.setVisible(this.ogCloseButton, closeVisible);
            BindingAdapters.setVisible(this.ogDeleteButton, deleteVisible);
            BindingAdapters.setVisible(this.ogFetchButton, fetchVisible);
            BindingAdapters.setVisible(this.ogReplaceButton, replaceVisible);
        }

        if ((dirtyFlags & 0xa280L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.ogDeleteButton.setAlpha(deleteAlpha);
            }

            ViewBindingAdapter.setOnClick(this.ogDeleteButton, this.mClick9, deleteAllowed);
        }

        if ((dirtyFlags & 0xa0a0L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.ogFetchButton.setAlpha(fetchAlpha);
            }

            ViewBindingAdapter.setOnClick(this.ogFetchButton, this.mClick12, fetchClickable);
        }

        if ((dirtyFlags & 0xa404L) != 0L) {
            // Takes 0 or 8 from the candidate computation above.
            this.pagerBlockingGroup.setVisibility(pagerBlockingVisibility);
        }

        if ((dirtyFlags & 0xc000L) != 0L) {
            // progressSpinner reflects hasPreviousImage and providerLogo reflects hasNextImage;
            // both refresh when the pager moves.
            BindingAdapters.setVisible(this.progressSpinner, hasPreviousImage);
        }

        if ((dirtyFlags & 0xe004L) != 0L) {
            BindingAdapters.setVisible(this.providerLogo, hasNextImage);
        }

        if ((dirtyFlags & 0xa040L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.socialWizardCheckbox, socialWizardChecked);
        }

        // Includes are bound after this binding's own views.
        executeBindingsOn(this.authorView);
        executeBindingsOn(this.mediaView);
    }

    @Override
    public void setViewModel(@Nullable PostDetailsViewModel ViewModel) {
        // Stores the model, then marks 0x2000, which is in every model-dependent mask, so all
        // model values are re-read and re-registered.
        this.mViewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 8192L;
        }

        this.notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable ManagerSubmitPostFragment Fragment) {
        // Marks 0x1000 so the focus listeners are rebound to the new fragment; click handlers read
        // mFragment at click time and need no rebind.
        this.mFragment = Fragment;
        synchronized(this) {
            this.mDirtyFlags |= 4096L;
        }

        this.notifyPropertyChanged(29);
        super.requestRebind();
    }
    static {
        // 31 slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // The author include sits inside slot 1 at slot 26, and the media include inside slot 3 at
        // slot 27.
        sIncludes.setIncludes(1, new String[]{"include_post_author_view"}, new int[]{26}, new int[]{R.layout.include_post_author_view});
        sIncludes.setIncludes(3, new String[]{"include_single_media"}, new int[]{27}, new int[]{R.layout.include_single_media});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pager, 28);
        sViewsWithIds.put(R.id.documents_view, 29);
        sViewsWithIds.put(R.id.preview_container, 30);
    }

    /**
     * Forwards focus changes on the title input to the fragment's onTitleFocusChanged; one
     * instance is reused and rebound on each fragment change.
     */
    public static class TitleFocusListener implements View.OnFocusChangeListener {
        private ManagerSubmitPostFragment wizardFragment;

        /**
         * Returns null for a null fragment so no listener is installed; otherwise stores the
         * fragment and returns itself.
         */
        public ManagerSubmitPostBinding.TitleFocusListener bind(ManagerSubmitPostFragment fragment) {
            this.wizardFragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onFocusChange(View enable, boolean visible) {
            this.wizardFragment.onTitleFocusChanged(enable, visible);
        }
    }

    /**
     * Forwards focus changes on the content input to the fragment's onBodyFocusChanged, reused in
     * the same way as the title listener.
     */
    public static class ContentFocusListener implements View.OnFocusChangeListener {
        private ManagerSubmitPostFragment wizardFragment;

        public ManagerSubmitPostBinding.ContentFocusListener bind(ManagerSubmitPostFragment fragment) {
            this.wizardFragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onFocusChange(View enable, boolean visible) {
            this.wizardFragment.onBodyFocusChanged(enable, visible);
        }
    }
}
