/*
 * Binds one leaderboard row: the leaderboard's title and the member's rank go into two text views,
 * and the root gets the leaderboard id as its tag plus a click listener. setVariable routes each
 * variable id to its setter, and each setter stores the value and calls markChanged with its own
 * bit: fragment 1, leaderboard 2, member 4. bind then updates only the views whose bit is set in
 * dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

public class ItemAllLeaderboardBinding extends LeaderBoardItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.name_text, 1);
        VIEW_IDS.put(R.id.rank_text, 2);
    }

    public ItemAllLeaderboardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemAllLeaderboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.leaderboard == variableId) {
            setLeaderboard((DsApiLeaderboard) variable);
        } else if (BR.member == variableId) {
            setMember((DsApiUserLeaderboardMember) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(1, BR.fragment);
    }

    @Override
    public void setLeaderboard(DsApiLeaderboard leaderboard) {
        // The bit must match the mask that bind tests. Bit 2 guards the title and the tag, so a
        // pass with dirty = 2 leaves the rank and the click listener untouched.
        mLeaderboard = leaderboard;
        markChanged(2, BR.leaderboard);
    }

    @Override
    public void setMember(DsApiUserLeaderboardMember member) {
        mMember = member;
        // Bit 4, not 3: each variable needs its own power of two, or the masks would overlap.
        markChanged(4, BR.member);
    }

    @Override
    protected void bind(long dirty) {
        // Bit 1 belongs to the fragment. A fragment that is not a LeaderBoardListFragment,
        // including null, clears the listener.
        if ((dirty & 1) != 0) {
            // The row's click goes to the list fragment's onItemClick, which reads the row's tag.
            getRoot().setOnClickListener(mFragment instanceof LeaderBoardListFragment ? ((LeaderBoardListFragment) mFragment)::onItemClick : null);
        }
        if ((dirty & 2) != 0) {
            nameText.setText(mLeaderboard != null ? mLeaderboard.title : null);
            // With no leaderboard, both the title and the tag become null.
            getRoot().setTag(mLeaderboard != null ? mLeaderboard.leaderboardId : null);
        }
        if ((dirty & 4) != 0) {
            // String.valueOf turns the rank into text, so a rank of 3 shows as "3"; with no member
            // the text is cleared.
            rankText.setText(mMember != null ? String.valueOf(mMember.rank) : null);
        }
    }
}
