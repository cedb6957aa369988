/*
 * Binds a recipient row whose public fields expose the row layout, avatar, name text, manager
 * checkbox and a nested user row binding. A user set through setVariable or bindUser is stored and
 * marked changed; bind then loads that user's avatar into the image view. Only the avatar follows
 * the user variable, and this class writes no other view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import app.locale.AvatarLoader;

public class ItemRecipientBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final LinearLayout rowLayout;
    public final ImageView avatar;
    public final TextView nameText;
    public final LinearLayout rootLayout;
    public final CheckBox managerCheckbox;
    public final ItemUserBinding userRow;
    private DsApiUserOverview mUser;

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.name_text, 2);
        VIEW_IDS.put(R.id.manager_checkbox, 3);
        VIEW_IDS.put(R.id.user_row, 4);
    }

    public ItemRecipientBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ItemRecipientBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        rowLayout = (LinearLayout) bindings[0];
        avatar = (ImageView) bindings[1];
        nameText = (TextView) bindings[2];
        // rootLayout and rowLayout name the same view, the row root at slot 0.
        rootLayout = rowLayout;
        managerCheckbox = (CheckBox) bindings[3];
        // The user_row slot holds a plain View, so a separate ItemUserBinding is built over it
        // here with the same binding component.
        userRow = new ItemUserBinding(bindingComponent, (View) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller this binding does not take it.
        if (BR.user == variableId) {
            bindUser((DsApiUserOverview) variable);
        } else {
            return false;
        }
        return true;
    }

    public void bindUser(DsApiUserOverview user) {
        mUser = user;
        // Bit 1 is the one bind checks before loading the avatar; a null user is stored as is and
        // passed on to AvatarLoader unchanged.
        markChanged(1, BR.user);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            AvatarLoader.loadAvatar(avatar, mUser);
        }
    }

    public static ItemRecipientBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no parent layout
        // parameters until it is added somewhere.
        return (ItemRecipientBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recipient, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRecipientBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ItemRecipientBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recipient, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
