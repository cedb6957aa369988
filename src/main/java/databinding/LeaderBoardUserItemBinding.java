/*
 * Binds a leaderboard row (a container, a name text and a points text) to a DsApiLeaderboardUser
 * and a ViewModel. The getters return the protected m-fields. The abstract setters are implemented
 * by a concrete subclass, which stores each value and applies it to the layout's expressions.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

public abstract class LeaderBoardUserItemBinding extends SimpleViewDataBinding {
    public final LinearLayout container;
    public final TextView nameText;
    public final TextView pointsText;
    protected DsApiLeaderboardUser mUser;
    /**
     * Typed as the base ViewModel, so any ViewModel subclass may be bound. getViewModel returns
     * whatever was last stored here.
     */
    protected ViewModel mViewModel;

    protected LeaderBoardUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView nameText, TextView pointsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.nameText = nameText;
        this.pointsText = pointsText;
    }

    public DsApiLeaderboardUser getUser() {
        return mUser;
    }

    public abstract void setUser(DsApiLeaderboardUser user);

    public ViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ViewModel viewModel);

    /**
     * Inflates item_leaderboard. For RecyclerView rows, attachToRoot must be false because the
     * RecyclerView adds item views itself.
     */
    public static LeaderBoardUserItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (LeaderBoardUserItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_leaderboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
