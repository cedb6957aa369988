/*
 * Binds a leaderboard user row: setVariable routes the user and view-model ids to their setters,
 * each of which stores its value and marks its own dirty bit, 1 for the user and 2 for the view
 * model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import databinding.LeaderBoardUserItemBinding;

public class ItemLeaderboardBinding extends LeaderBoardUserItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.name_text, 1);
        VIEW_IDS.put(R.id.points_text, 2);
    }

    public ItemLeaderboardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemLeaderboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike in most rows, the view in slot 0 is passed to the superclass as a LinearLayout,
        // so the layout's view there must be one; the name and points texts come from slots 1 and
        // 2.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.leaderboardUser == variableId) {
            setUser((DsApiLeaderboardUser) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            // Unknown ids return false, so the caller knows the variable was not taken.
            return false;
        }
        return true;
    }

    @Override
    public void setUser(DsApiLeaderboardUser user) {
        mUser = user;
        markChanged(1, BR.leaderboardUser);
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(2, BR.viewModel);
    }
}
