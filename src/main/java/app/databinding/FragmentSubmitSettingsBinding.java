/*
 * Binds the post settings form, made of a comments check box plus the categories and tags blocks
 * and texts, to a settings fragment and a post-details view model. Setting the fragment raises
 * flag 1, and bind then hooks the category and tag rows to four fragment observables through
 * follow. follow applies each value at once and again on every change, and keeps an undo action
 * for each. A static weak map records which binding follows each fragment, so the old binding
 * drops its callbacks when a new one takes over. Setting the view model raises flag 2, which syncs
 * the comments box.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.Observable;

import app.submit.media.PostDetailsViewModel;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FragmentSubmitSettingsBinding extends SubmitSettingsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Shared by every instance. The weak keys let an entry go once its fragment is collected, and
     * the weak values keep the map from holding bindings alive.
     */
    private static final Map<Fragment, WeakReference<FragmentSubmitSettingsBinding>> FOLLOWERS = new WeakHashMap<>();
    /**
     * Holds one undo action per follow call for this binding's current callbacks; unfollowAll runs
     * them and empties the list.
     */
    private final List<Runnable> followed = new ArrayList<>();

    static {
        VIEW_IDS.put(R.id.allow_comments_check_box, 1);
        VIEW_IDS.put(R.id.categories_block, 2);
        VIEW_IDS.put(R.id.categories_text, 3);
        VIEW_IDS.put(R.id.tags_block, 4);
        VIEW_IDS.put(R.id.tags_text, 5);
    }

    public FragmentSubmitSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private FragmentSubmitSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (View) bindings[2], (TextView) bindings[3], (View) bindings[4],
                (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // fragment and viewModel are the only ids accepted. Each cast throws ClassCastException if
        // the value has the wrong type.
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The fragment's category and tag rows show while it has them (its loading flags), with their
     * labels, and open its pickers; the comments box follows the view model.
     */
    @Override
    protected void bind(long dirty) {
        // Whenever the fragment flag is dirty, callbacks from the previous fragment are removed,
        // even if the new value is null or not a SubmitSettingsFragment, so old observables stop
        // writing to these views.
        if ((dirty & 1) != 0) {
            unfollowAll();
        }
        if ((dirty & 1) != 0 && mFragment instanceof SubmitSettingsFragment) {
            SubmitSettingsFragment fragment = (SubmitSettingsFragment) mFragment;
            // put returns the binding that followed this fragment before. If that binding is still
            // alive it unhooks its callbacks, so only one binding updates from the fragment. When
            // the previous binding is this one, its list is already empty and nothing happens.
            WeakReference<FragmentSubmitSettingsBinding> previous = FOLLOWERS.put(fragment, new WeakReference<>(this));
            if (previous != null && previous.get() != null) {
                previous.get().unfollowAll();
            }
            categoriesText.setOnClickListener(v -> fragment.openCategories());
            tagsText.setOnClickListener(v -> fragment.openTags());
            // Each update runs right away. For example, a categories flag reading true shows the
            // block now, and a later false sets it to GONE.
            follow(fragment.getCategoriesLoading(), () -> categoriesBlock.setVisibility(fragment.getCategoriesLoading().get() ? View.VISIBLE : View.GONE));
            follow(fragment.getTagsLoading(), () -> tagsBlock.setVisibility(fragment.getTagsLoading().get() ? View.VISIBLE : View.GONE));
            // The label observables must hold a CharSequence or null; any other type throws on the
            // cast.
            follow(fragment.getCategoryLabel(), () -> categoriesText.setText((CharSequence) fragment.getCategoryLabel().get()));
            follow(fragment.getTagsLabel(), () -> tagsText.setText((CharSequence) fragment.getTagsLabel().get()));
        }
        if ((dirty & 2) != 0 && mViewModel instanceof PostDetailsViewModel) {
            PostDetailsViewModel viewModel = (PostDetailsViewModel) mViewModel;
            // The box is set before the listener is attached, so on the first bind the initial
            // value is not reported back to the view model.
            allowCommentsCheckBox.setChecked(viewModel.getAllowComments().get());
            allowCommentsCheckBox.setOnCheckedChangeListener(viewModel::onAllowCommentsChanged);
        }
    }

    /** Runs apply now and whenever the observable changes. */
    private void follow(Observable observable, Runnable apply) {
        // Applying before subscribing makes the view reflect the current value even if no change
        // ever comes.
        apply.run();
        // Any property change on the observable re-runs apply, because the property id is never
        // checked.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                apply.run();
            }
        };
        observable.addOnPropertyChangedCallback(callback);
        // Keeps this exact callback instance, since removal needs the same object that was added.
        followed.add(() -> observable.removeOnPropertyChangedCallback(callback));
    }

    private void unfollowAll() {
        for (Runnable unfollow : followed) {
            unfollow.run();
        }
        // Clearing after the loop stops a later unfollowAll from removing the same callbacks
        // again.
        followed.clear();
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        // Flag 1 drives the fragment branch of bind, including the unhooking of earlier callbacks.
        markChanged(1, BR.fragment);
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        // Flag 2 drives the comments check box branch of bind.
        markChanged(2, BR.viewModel);
    }
}
