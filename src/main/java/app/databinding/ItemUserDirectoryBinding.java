/*
 * Binds a directory-user row and holds its avatar, name and details views as public fields. This
 * class keeps its own variable fields and getters rather than inheriting them. Its setters store a
 * user or a view model and flag bit 1 or bit 2 through markChanged. A static inflate creates the
 * binding from the item_user_directory layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;

public class ItemUserDirectoryBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final ImageView avatar;
    public final TextView nameText;
    public final TextView detailsText;
    private DsApiDirectoryUser mUser;
    private ViewModel mViewModel;

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.name_text, 2);
        VIEW_IDS.put(R.id.details_text, 3);
    }

    public ItemUserDirectoryBinding(DataBindingComponent bindingComponent, View root) {
        // Slot count 4 covers the root in slot 0 and the three ids in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemUserDirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        avatar = (ImageView) bindings[1];
        nameText = (TextView) bindings[2];
        detailsText = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.directoryUser == variableId) {
            // The variable is named directoryUser on the binding side but is stored through
            // setUser.
            setUser((DsApiDirectoryUser) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public DsApiDirectoryUser getUser() {
        return mUser;
    }

    public void setUser(DsApiDirectoryUser user) {
        mUser = user;
        markChanged(1, BR.directoryUser);
    }

    public ViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(2, BR.viewModel);
    }

    public static ItemUserDirectoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The cast assumes this layout produces an
        // ItemUserDirectoryBinding.
        return (ItemUserDirectoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_directory, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
