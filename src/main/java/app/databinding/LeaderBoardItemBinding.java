/*
 * Abstract binding for one leaderboard entry, with name and rank texts. Subclasses implement three
 * setters for the hosting fragment, the leaderboard and the member. The matching protected fields
 * are open to those subclasses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

public abstract class LeaderBoardItemBinding extends SimpleViewDataBinding {
    public final TextView nameText;
    public final TextView rankText;
    /**
     * Protected so that subclass setters and bind code can read and write these fields directly.
     */
    protected Fragment mFragment;
    protected DsApiLeaderboard mLeaderboard;
    protected DsApiUserLeaderboardMember mMember;

    protected LeaderBoardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText, TextView rankText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.rankText = rankText;
    }

    public abstract void setFragment(Fragment fragment);

    public abstract void setLeaderboard(DsApiLeaderboard leaderboard);

    public abstract void setMember(DsApiUserLeaderboardMember member);

    public static LeaderBoardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates item_all_leaderboard with the default component and casts the result to this
        // type.
        return (LeaderBoardItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_all_leaderboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
