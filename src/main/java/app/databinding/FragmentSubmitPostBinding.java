/*
 * Binds the post-submission form and routes its view events to the hosting fragment. Ten views are
 * found into slots 1 to 10, and the footer view gets its own author binding. That binding's
 * callbacks object is the only route to the fragment here. Every text, focus, editor and click
 * listener looks the fragment up first and drops the event while it is absent, so the listeners
 * can be attached in the constructor before any fragment exists. The single variable, viewModel,
 * is stored under flag 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import databinding.SubmitPostFragmentBinding;

import java.util.function.Consumer;

public class FragmentSubmitPostBinding extends SubmitPostFragmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.link, 2);
        VIEW_IDS.put(R.id.description, 3);
        VIEW_IDS.put(R.id.creator_comments, 4);
        VIEW_IDS.put(R.id.image_pager_container, 5);
        VIEW_IDS.put(R.id.previous_image, 6);
        VIEW_IDS.put(R.id.image_pager, 7);
        VIEW_IDS.put(R.id.next_image, 8);
        VIEW_IDS.put(R.id.image_gallery, 9);
        VIEW_IDS.put(R.id.footer, 10);
    }

    public FragmentSubmitPostBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private FragmentSubmitPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The footer view is bound on the spot with DataBindingUtil.bind rather than found as an
        // include. The resulting binding becomes the footer field that fragment() reads.
        super(bindingComponent, root, 0, (EditText) bindings[1], (EditText) bindings[2], (EditText) bindings[3], (EditText) bindings[4], (FrameLayout) bindings[5], (ImageButton) bindings[6], (ViewPager) bindings[7], (ImageButton) bindings[8], (MediaView) bindings[9], (AuthorViewBinding) DataBindingUtil.bind((View) bindings[10]));
        // Registers the footer binding as contained in this one; footer is only assigned by super,
        // so this must come after it.
        setContainedBinding(footer);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Each field gets its own fragment method. For example, typing "a" into an empty title
        // calls onTextChangeStarted with s "a", start 0, before 0 and count 1.
        onTextChanged(title, SubmitPostFragment::onTextChangeStarted);
        onTextChanged(description, SubmitPostFragment::onTextChanging);
        onTextChanged(link, SubmitPostFragment::onTextChanged);
        // Focus changes pass the view and its new focus state on unchanged; they are ignored while
        // no fragment is reachable.
        title.setOnFocusChangeListener((v, hasFocus) -> withFragment(f -> f.onTitleFocusChanged(v, hasFocus)));
        link.setOnFocusChangeListener((v, hasFocus) -> withFragment(f -> f.onUrlFocusChanged(v, hasFocus)));
        // Returns false when no fragment is found, which leaves the editor action to the default
        // handling.
        link.setOnEditorActionListener((v, actionId, event) -> fragment() != null && fragment().onEditorAction(v, actionId, event));
        // The image arrows step the pager through the fragment, and a click does nothing until the
        // fragment is reachable.
        previousImage.setOnClickListener(v -> withFragment(SubmitPostFragment::onPreviousImage));
        nextImage.setOnClickListener(v -> withFragment(SubmitPostFragment::onNextImage));
        invalidateAll();
    }

    /** The fragment, which hands itself to the footer as its callbacks; null before that. */
    private SubmitPostFragment fragment() {
        Object callbacks = footer.getCallbacks();
        return callbacks instanceof SubmitPostFragment ? (SubmitPostFragment) callbacks : null;
    }

    /**
     * Looks the fragment up on every call instead of caching it, so a callbacks object set on the
     * footer later is picked up.
     */
    private void withFragment(Consumer<SubmitPostFragment> action) {
        SubmitPostFragment fragment = fragment();
        if (fragment != null) action.accept(fragment);
    }

    /**
     * Has the same shape as a text watcher's onTextChanged, with the fragment placed first so that
     * fragment methods can be passed as references.
     */
    private interface TextChange {
        void onTextChanged(SubmitPostFragment fragment, CharSequence s, int start, int before, int count);
    }

    /**
     * Only the on-change callback is supplied; the before-change, after-change and
     * attribute-change listeners are passed as null.
     */
    private void onTextChanged(EditText view, TextChange change) {
        TextViewBindingAdapter.setTextWatcher(view, null,
                (s, start, before, count) -> withFragment(f -> change.onTextChanged(f, s, start, before, count)), null, null);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for viewModel, whose value is cast to ViewModel. Any other id returns
        // false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        // Stores the model and reports it under flag 1, the only flag this binding uses.
        mViewModel = viewModel;
        markChanged(1, BR.viewModel);
    }
}
