/*
 * Binds the leaderboard rank screen: a rank header, last-updated and rank texts, a list, and its
 * pull-to-refresh container. It extends ViewDataBinding directly rather than the simpler base the
 * sibling bindings use. It exposes a rank adapter through a getter and an abstract setter that
 * subclasses implement.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * LeaderBoardRankFragment calls two of the views by other names than this binding's
 * implementation: swipeRefresh and scrollToUserButton are the same views as swipeRefreshLayout and
 * rankLayout.
 */
public abstract class LeaderBoardRankBindingBase extends ViewDataBinding {
    public final LinearLayout rankLayout;
    public final DsTextView lastUpdatedText;
    public final DsTextView rankText;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This is the same object as swipeRefreshLayout, so refresh state set through either name
     * shows on both.
     */
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * This is the same object as rankLayout, so a click listener set through either name replaces
     * one set through the other.
     */
    public final LinearLayout scrollToUserButton;
    /**
     * Null until it is assigned. getRankAdapter returns whatever is held, including null.
     */
    protected LeaderBoardRankFragment.UserRankAdapter rankAdapter;

    protected LeaderBoardRankBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rankLayout, DsTextView lastUpdatedText, DsTextView rankText, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankLayout = rankLayout;
        this.lastUpdatedText = lastUpdatedText;
        this.rankText = rankText;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Both alias fields are final and are filled from the same constructor arguments, so they
        // can never point at different views.
        this.swipeRefresh = swipeRefreshLayout;
        this.scrollToUserButton = rankLayout;
    }

    public LeaderBoardRankFragment.UserRankAdapter getRankAdapter() {
        return rankAdapter;
    }

    public abstract void setRankAdapter(LeaderBoardRankFragment.UserRankAdapter rankAdapter);

    public static LeaderBoardRankBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (LeaderBoardRankBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_leaderboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
