/*
 * Binds the share sheet: a scroll view holding four included post previews (no image, single,
 * double and multi image), channel icons with refresh labels, a primary button and eight option
 * rows. The setters store the fragment, title, subtitle, hint and busy flag, and each of those
 * except the busy flag sets a bit in mDirtyFlags. executeBindings takes and clears those bits,
 * pushes title, subtitle and hint into the previews that take them, attaches click listeners on a
 * full rebind, then runs each preview's own bindings. Clicks go through onClick, which forwards by
 * source id to the fragment when one is set.
 */
package app.databinding;

import com.garlevio.android.voicestorm.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.api.BindingAdapters;
import app.callback.ClickHandler;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;

public class SharePostBindingImpl extends ShareSheetBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    /**
     * Fifteen click listeners, one for each source id that onClick handles.
     */
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback10;
    private final View.OnClickListener callback11;
    private final View.OnClickListener callback12;
    private final View.OnClickListener callback13;
    private final View.OnClickListener callback14;
    private final View.OnClickListener callback15;
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback3;
    private final View.OnClickListener callback4;
    private final View.OnClickListener callback5;
    private final View.OnClickListener callback6;
    private final View.OnClickListener callback7;
    private final View.OnClickListener callback8;
    private final View.OnClickListener callback9;
    private long mDirtyFlags;
    /**
     * The root scroll view, taken from slot 0 of the bindings array.
     */
    private final ScrollView scrollView;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(54);
        INCLUDES = includedLayouts;
        // The four preview layouts are included under slot 1, the preview container, and take
        // slots 17 to 20 in the same order as their names.
        includedLayouts.setIncludes(1, new String[]{"share_post_preview_no_image", "share_post_preview_single_image", "share_post_preview_double_image", "share_post_preview_multi_image"}, new int[]{17, 18, 19, 20}, new int[]{R.layout.share_post_preview_no_image, R.layout.share_post_preview_single_image, R.layout.share_post_preview_double_image, R.layout.share_post_preview_multi_image});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // Slots 21 to 53 are found by resource id. Slots 0 to 16 come from tagged views, and slots
        // 17 to 20 are the includes.
        sparseIntArray.put(R.id.reaction_layout, 21);
        sparseIntArray.put(R.id.instagram_share_label, 22);
        sparseIntArray.put(R.id.channel_warning, 23);
        sparseIntArray.put(R.id.share_layout, 24);
        sparseIntArray.put(R.id.twitter_channel_group, 25);
        sparseIntArray.put(R.id.twitter_share_section, 26);
        sparseIntArray.put(R.id.twitter_selected_indicator, 27);
        sparseIntArray.put(R.id.twitter_share_label, 28);
        sparseIntArray.put(R.id.twitter_share_text, 29);
        sparseIntArray.put(R.id.facebook_channel_group, 30);
        sparseIntArray.put(R.id.facebook_share_section, 31);
        sparseIntArray.put(R.id.facebook_selected_indicator, 32);
        sparseIntArray.put(R.id.facebook_share_text, 33);
        sparseIntArray.put(R.id.other_channel_group, 34);
        sparseIntArray.put(R.id.other_share_section, 35);
        sparseIntArray.put(R.id.other_provider_icons, 36);
        sparseIntArray.put(R.id.other_share_text, 37);
        sparseIntArray.put(R.id.other_selected_indicator, 38);
        sparseIntArray.put(R.id.reaction_text, 39);
        sparseIntArray.put(R.id.tooltip_container, 40);
        sparseIntArray.put(R.id.char_counter, 41);
        sparseIntArray.put(R.id.channel_list, 42);
        sparseIntArray.put(R.id.twitter_container, 43);
        sparseIntArray.put(R.id.facebook_container, 44);
        sparseIntArray.put(R.id.other_container, 45);
        sparseIntArray.put(R.id.facebook_section_header, 46);
        sparseIntArray.put(R.id.progress_view, 47);
        sparseIntArray.put(R.id.share_options_grid, 48);
        sparseIntArray.put(R.id.share_options_section, 49);
        sparseIntArray.put(R.id.other_channel_count, 50);
        sparseIntArray.put(R.id.twitter_image_count, 51);
        sparseIntArray.put(R.id.other_section_header, 52);
        sparseIntArray.put(R.id.twitter_section_header, 53);
    }

    public SharePostBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 54 slots cover indices 0 to 53, the highest index that VIEW_IDS assigns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, INCLUDES, VIEW_IDS));
    }

    private SharePostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order exactly; a shifted index
        // would pass the wrong view or fail the cast. The 4 is the number of local fields, the ids
        // 0 to 3 that onFieldChange handles.
        super(bindingComponent, root, 4, (LinearLayout) bindings[42], (LinearLayout) bindings[23], (DsTextView) bindings[46], (LinearLayout) bindings[30], (EditText) bindings[33], (ImageButton) bindings[6], (LinearLayout) bindings[44], (ImageButton) bindings[32], (LinearLayout) bindings[31], (DsTextView) bindings[3], (LinearLayout) bindings[1], (DsTextView) bindings[22], (LinearLayout) bindings[34], (EditText) bindings[37], (ImageButton) bindings[7], (LinearLayout) bindings[45], (HorizontalScrollView) bindings[35], (DsTextView) bindings[4], (LinearLayout) bindings[36], (FrameLayout) bindings[38], (PrimaryButton) bindings[8], (LinearLayout) bindings[21], (FrameLayout) bindings[24], (LinearLayout) bindings[48], (LinearLayout) bindings[14], (LinearLayout) bindings[15], (LinearLayout) bindings[12], (LinearLayout) bindings[9], (DsTextView) bindings[50], (LinearLayout) bindings[11], (DsTextView) bindings[52], (LinearLayout) bindings[49], (LinearLayout) bindings[16], (LinearLayout) bindings[10], (DsTextView) bindings[51], (LinearLayout) bindings[13], (DsTextView) bindings[53], (SharePostPreviewDoubleImageBinding) bindings[19], (SharePostPreviewMultiImageBinding) bindings[20], (SharePostPreviewNoImageBinding) bindings[17], (SharePostPreviewSingleImageBinding) bindings[18], (ProgressBar) bindings[47], (EditText) bindings[39], (View) bindings[40], (TwitterCharProgressView) bindings[41], (LinearLayout) bindings[25], (EditText) bindings[29], (ImageButton) bindings[5], (LinearLayout) bindings[43], (TextView) bindings[28], (ImageButton) bindings[27], (LinearLayout) bindings[26], (DsTextView) bindings[2]);
        this.mDirtyFlags = -1;
        // Clearing these tags removes the markers mapBindings used to locate the bound views.
        this.firstChannelIcon.setTag(null);
        this.firstRefreshLabel.setTag(null);
        this.previewContainer.setTag(null);
        ScrollView scrollView2 = (ScrollView) bindings[0];
        this.scrollView = scrollView2;
        scrollView2.setTag(null);
        this.secondChannelIcon.setTag(null);
        this.secondRefreshLabel.setTag(null);
        this.primaryButton.setTag(null);
        this.firstOptionRow.setTag(null);
        this.secondOptionRow.setTag(null);
        this.thirdOptionRow.setTag(null);
        this.fourthOptionRow.setTag(null);
        this.fifthOptionRow.setTag(null);
        this.sixthOptionRow.setTag(null);
        this.seventhOptionRow.setTag(null);
        this.eighthOptionRow.setTag(null);
        // setContainedBinding makes this binding the parent of each preview, so a rebind requested
        // by a preview is routed through this binding.
        setContainedBinding(this.previewDoubleImage);
        setContainedBinding(this.previewMultiImage);
        setContainedBinding(this.previewNoImage);
        setContainedBinding(this.previewSingleImage);
        this.thirdChannelIcon.setTag(null);
        this.thirdRefreshLabel.setTag(null);
        setRootTag(root);
        // Ids 1 to 3 belong to the third, first and second refresh labels, ids 4 to 6 to the
        // third, first and second channel icons, id 7 to the primary button and ids 8 to 15 to the
        // option rows. Creation order does not matter, because each id is fixed.
        this.callback10 = new ClickHandler(this, 10);
        this.callback6 = new ClickHandler(this, 6);
        this.callback2 = new ClickHandler(this, 2);
        this.callback13 = new ClickHandler(this, 13);
        this.callback11 = new ClickHandler(this, 11);
        this.callback7 = new ClickHandler(this, 7);
        this.callback15 = new ClickHandler(this, 15);
        this.callback14 = new ClickHandler(this, 14);
        this.callback8 = new ClickHandler(this, 8);
        this.callback4 = new ClickHandler(this, 4);
        this.callback12 = new ClickHandler(this, 12);
        this.callback3 = new ClickHandler(this, 3);
        this.callback9 = new ClickHandler(this, 9);
        this.callback5 = new ClickHandler(this, 5);
        this.callback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 512 is the full-rebind bit. Invalidating the four previews as well makes them
            // rebind fully on the same pass.
            this.mDirtyFlags = 512;
        }
        this.previewNoImage.invalidateAll();
        this.previewSingleImage.invalidateAll();
        this.previewDoubleImage.invalidateAll();
        this.previewMultiImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding or any preview, checked in order, still has pending
        // work.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.previewNoImage.hasPendingBindings()) {
            return true;
        }
        if (this.previewSingleImage.hasPendingBindings()) {
            return true;
        }
        if (this.previewDoubleImage.hasPendingBindings()) {
            return true;
        }
        if (this.previewMultiImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 29, 34, 41, 35 and 33 select fragment, subtitle, busy flag, hint and title. Unknown
        // ids return false, and a value of the wrong type throws ClassCastException on its cast.
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((ShareViewFragment) variable);
        } else if (34 == variableId) {
            setSubtitle((String) variable);
        } else if (41 == variableId) {
            setBusyFlag((Boolean) variable);
        } else if (35 == variableId) {
            setHint((String) variable);
        } else if (33 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each preview is given the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.previewNoImage.setLifecycleOwner(lifecycleOwner);
        this.previewSingleImage.setLifecycleOwner(lifecycleOwner);
        this.previewDoubleImage.setLifecycleOwner(lifecycleOwner);
        this.previewMultiImage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 3 map to the single, double, multi and no-image previews, which set
        // bits 1, 2, 4 and 8. Any other id reports no change.
        if (localFieldId == 0) {
            return onChangeViewModel0((SharePostPreviewSingleImageBinding) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeViewModel1((SharePostPreviewDoubleImageBinding) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeViewModel2((SharePostPreviewMultiImageBinding) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeViewModel3((SharePostPreviewNoImageBinding) object, fieldId);
    }

    /**
     * Only fieldId 0 sets the bit and returns true; every other field id reports no change. The
     * same pattern holds for all four handlers.
     */
    private boolean onChangeViewModel0(SharePostPreviewSingleImageBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel1(SharePostPreviewDoubleImageBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModel2(SharePostPreviewMultiImageBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModel3(SharePostPreviewNoImageBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public void setFragment(ShareViewFragment fragment) {
        this.shareFragment = fragment;
        synchronized (this) {
            // Bit 16 records the fragment. executeBindings does no view work for it, since onClick
            // reads shareFragment at click time.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setHint(String hint) {
        this.hint = hint;
        synchronized (this) {
            // Bit 128 feeds mask j2 in executeBindings, which pushes the hint to the multi-image
            // preview only.
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            // Bit 32 feeds mask j, which pushes the subtitle to the double and multi-image
            // previews.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            // Bit 256 feeds mask j3, which pushes the title to the double, multi and single-image
            // previews; the no-image preview does not get it here.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flags under the lock means a setter called during this pass
            // sets a fresh bit and requests another rebind, instead of being wiped out.
            this.mDirtyFlags = 0;
        }
        String subtitle2 = this.subtitle;
        String hint2 = this.hint;
        String title = this.title;
        // 544 = 512|32, 640 = 512|128 and 768 = 512|256, so each value is pushed when its own bit
        // or the full-rebind bit is set. Example: after a lone setTitle the flags are 256, and 256
        // & 768 = 256 pushes the titles, while 256 & 544 and 256 & 640 are both 0.
        long j = dirtyFlags & 544;
        long j2 = dirtyFlags & 640;
        long j3 = dirtyFlags & 768;
        // Click listeners and touch areas are only attached on a full rebind
        if ((dirtyFlags & 512) != 0) {
            this.firstChannelIcon.setOnClickListener(this.callback5);
            this.firstRefreshLabel.setOnClickListener(this.callback2);
            // Of all the clickable views, only the three refresh labels get an expanded touch
            // area, each with the same 40.0f value.
            BindingAdapters.expandTouchArea(this.firstRefreshLabel, 40.0f);
            this.secondChannelIcon.setOnClickListener(this.callback6);
            this.secondRefreshLabel.setOnClickListener(this.callback3);
            BindingAdapters.expandTouchArea(this.secondRefreshLabel, 40.0f);
            this.primaryButton.setOnClickListener(this.callback7);
            // The option rows take callbacks 8 to 15 out of sequence. All of them reach the
            // fragment's onClick with the tapped view, so the fragment tells them apart by that
            // view.
            this.firstOptionRow.setOnClickListener(this.callback13);
            this.secondOptionRow.setOnClickListener(this.callback14);
            this.thirdOptionRow.setOnClickListener(this.callback11);
            this.fourthOptionRow.setOnClickListener(this.callback8);
            this.fifthOptionRow.setOnClickListener(this.callback10);
            this.sixthOptionRow.setOnClickListener(this.callback15);
            this.seventhOptionRow.setOnClickListener(this.callback9);
            this.eighthOptionRow.setOnClickListener(this.callback12);
            this.thirdChannelIcon.setOnClickListener(this.callback4);
            this.thirdRefreshLabel.setOnClickListener(this.callback1);
            BindingAdapters.expandTouchArea(this.thirdRefreshLabel, 40.0f);
        }
        if (j3 != 0) {
            // These setters run before the previews' own bindings below, so the new values reach
            // their views in this same pass.
            this.previewDoubleImage.setTitle(title);
            this.previewMultiImage.setTitle(title);
            this.previewSingleImage.setTitle(title);
        }
        if (j != 0) {
            this.previewDoubleImage.setSubtitle(subtitle2);
            this.previewMultiImage.setSubtitle(subtitle2);
        }
        if (j2 != 0) {
            this.previewMultiImage.setHint(hint2);
        }
        // The previews run on every pass, even when none of bits 32, 128, 256 or 512 was set, so
        // changes a preview recorded itself (bits 1 to 8) are also applied.
        ViewDataBinding.executeBindingsOn(this.previewNoImage);
        ViewDataBinding.executeBindingsOn(this.previewSingleImage);
        ViewDataBinding.executeBindingsOn(this.previewDoubleImage);
        ViewDataBinding.executeBindingsOn(this.previewMultiImage);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Ids 1 to 3 call refreshShareText without the view, ids 4 to 6 call onChannelIconClick
        // with the tapped view and ids 7 to 15 call onClick with it. A null fragment drops the
        // click, and ids outside 1 to 15 do nothing.
        switch (sourceId) {
            case 1:
                ShareViewFragment fragment = this.shareFragment;
                if (fragment != null) {
                    fragment.refreshShareText();
                    return;
                }
                return;
            case 2:
                ShareViewFragment fragment2 = this.shareFragment;
                if (fragment2 != null) {
                    fragment2.refreshShareText();
                    return;
                }
                return;
            case 3:
                ShareViewFragment fragment3 = this.shareFragment;
                if (fragment3 != null) {
                    fragment3.refreshShareText();
                    return;
                }
                return;
            case 4:
                ShareViewFragment fragment4 = this.shareFragment;
                if (fragment4 != null) {
                    fragment4.onChannelIconClick(callbackArg_0);
                    return;
                }
                return;
            case 5:
                ShareViewFragment fragment5 = this.shareFragment;
                if (fragment5 != null) {
                    fragment5.onChannelIconClick(callbackArg_0);
                    return;
                }
                return;
            case 6:
                ShareViewFragment fragment6 = this.shareFragment;
                if (fragment6 != null) {
                    fragment6.onChannelIconClick(callbackArg_0);
                    return;
                }
                return;
            case 7:
                ShareViewFragment fragment7 = this.shareFragment;
                if (fragment7 != null) {
                    fragment7.onClick(callbackArg_0);
                    return;
                }
                return;
            case 8:
                ShareViewFragment fragment8 = this.shareFragment;
                if (fragment8 != null) {
                    fragment8.onClick(callbackArg_0);
                    return;
                }
                return;
            case 9:
                ShareViewFragment fragment9 = this.shareFragment;
                if (fragment9 != null) {
                    fragment9.onClick(callbackArg_0);
                    return;
                }
                return;
            case 10:
                ShareViewFragment fragment10 = this.shareFragment;
                if (fragment10 != null) {
                    fragment10.onClick(callbackArg_0);
                    return;
                }
                return;
            case 11:
                ShareViewFragment fragment11 = this.shareFragment;
                if (fragment11 != null) {
                    fragment11.onClick(callbackArg_0);
                    return;
                }
                return;
            case 12:
                ShareViewFragment fragment12 = this.shareFragment;
                if (fragment12 != null) {
                    fragment12.onClick(callbackArg_0);
                    return;
                }
                return;
            case 13:
                ShareViewFragment fragment13 = this.shareFragment;
                if (fragment13 != null) {
                    fragment13.onClick(callbackArg_0);
                    return;
                }
                return;
            case 14:
                ShareViewFragment fragment14 = this.shareFragment;
                if (fragment14 != null) {
                    fragment14.onClick(callbackArg_0);
                    return;
                }
                return;
            case 15:
                ShareViewFragment fragment15 = this.shareFragment;
                if (fragment15 != null) {
                    fragment15.onClick(callbackArg_0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void setBusyFlag(Boolean busyFlag2) {
        // Only stores the value: no dirty bit is set, no property change is notified and no rebind
        // is requested, and executeBindings does not read busyFlag.
        this.busyFlag = busyFlag2;
    }
}
