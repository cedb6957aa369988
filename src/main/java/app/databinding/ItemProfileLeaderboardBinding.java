/*
 * Holds a leaderboard row's name and rank text views as public fields; it has no variables or bind
 * logic of its own, so callers set the text directly. A row comes from the framework calling the
 * constructor or from the static inflate over item_profile_leaderboard.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class ItemProfileLeaderboardBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final TextView nameText;
    public final TextView rankText;

    static {
        VIEW_IDS.put(R.id.name_text, 1);
        VIEW_IDS.put(R.id.rank_text, 2);
    }

    public ItemProfileLeaderboardBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, name_text at 1 and rank_text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemProfileLeaderboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        nameText = (TextView) bindings[1];
        rankText = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemProfileLeaderboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root at once; with false, root only supplies
        // layout parameters.
        return (ItemProfileLeaderboardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_leaderboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
