/*
 * Binds the profile edit screen. Its views are the profile image button, an edit icon and a
 * recycler view. There are two variables: the fragment, under bit 1, and the profile picture URL,
 * under bit 2. When the fragment changes, bind sets or clears the image button's click handler.
 * When the URL changes, bind loads the image into the button with Glide. Getters return the stored
 * values, and inflate builds the binding from fragment_profile_edit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;

public class FragmentProfileEditBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final ImageButton profileImageButton;
    public final ImageView editIcon;
    public final RecyclerView recyclerView;
    private Fragment mFragment;
    /**
     * Set through the profilePictureUrl variable id, although the field and setter use a different
     * name.
     */
    private String mProfileImageUrl;

    static {
        VIEW_IDS.put(R.id.profile_image_button, 1);
        VIEW_IDS.put(R.id.edit_icon, 2);
        VIEW_IDS.put(R.id.recycler_view, 3);
    }

    public FragmentProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root, the image button, the edit icon and the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        profileImageButton = (ImageButton) bindings[1];
        editIcon = (ImageView) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.profilePictureUrl == variableId) {
            // The profilePictureUrl id maps to setProfileImageUrl. Code that sets it by id must
            // use that BR name.
            setProfileImageUrl((String) variable);
        } else {
            return false;
        }
        return true;
    }

    public Fragment getFragment() {
        // Returns the stored value, whether or not bind has run since it was set.
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        // Bit 1 covers only the click handler. Changing the fragment does not reload the image.
        markChanged(1, BR.fragment);
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        mProfileImageUrl = profileImageUrl;
        // Bit 2 covers only the image load. For example, setting both variables gives 1 | 2 = 3,
        // and bind runs both branches.
        markChanged(2, BR.profilePictureUrl);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // A non-ProfileEditFragment or null fragment sets the listener to null, which removes
            // any earlier handler instead of leaving it.
            profileImageButton.setOnClickListener(mFragment instanceof ProfileEditFragment ? ((ProfileEditFragment) mFragment)::onImageClick : null);
        }
        if ((dirty & 2) != 0) {
            // Glide is tied to the button's lifecycle through with(profileImageButton). The image
            // is loaded into the button itself, not into the edit icon.
            Glide.with(profileImageButton).load(mProfileImageUrl).into(profileImageButton);
        }
    }

    public static FragmentProfileEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_profile_edit with the default binding component. The cast succeeds
        // only if that layout maps to this class.
        return (FragmentProfileEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_edit, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
