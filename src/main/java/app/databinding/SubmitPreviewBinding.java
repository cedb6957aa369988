/*
 * Exposes the views of the submit preview fragment layout: a post preview, a description,
 * category, tag and target texts, two check boxes and a progress bar. inflate creates the concrete
 * binding for that layout. The view model arrives through the abstract setViewModel, and its
 * implementation decides how the views change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SubmitPreviewBinding extends SimpleViewDataBinding {
    public final PostView postPreview;
    public final DsTextView descriptionView;
    public final TextView categoriesText;
    public final TextView tagsText;
    public final TextView targetsText;
    public final CheckBox optionCheckBox;
    public final CheckBox allowCommentsCheckBox;
    public final ProgressBar progressView;
    /**
     * Holds the view model for subclasses; this class never reads it.
     */
    protected ViewModel mViewModel;

    protected SubmitPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, PostView postPreview, DsTextView descriptionView, TextView categoriesText, TextView tagsText, TextView targetsText, CheckBox optionCheckBox, CheckBox allowCommentsCheckBox, ProgressBar progressView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postPreview = postPreview;
        this.descriptionView = descriptionView;
        this.categoriesText = categoriesText;
        this.tagsText = tagsText;
        this.targetsText = targetsText;
        this.optionCheckBox = optionCheckBox;
        this.allowCommentsCheckBox = allowCommentsCheckBox;
        this.progressView = progressView;
    }

    public abstract void setViewModel(ViewModel viewModel);

    public static SubmitPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing the default component means binding adapters come from whatever
        // DataBindingUtil.setDefaultComponent last installed, or from none if it was never called.
        return (SubmitPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
