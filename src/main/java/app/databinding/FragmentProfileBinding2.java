/*
 * Holds the views of the profile screen. These are the header frame, a progress bar, the field
 * list, and the leaderboard and award sections, each with a title. They are looked up once by id
 * and exposed as public final fields. The class declares no variables or bind step, so the code
 * holding the binding fills the sections. inflate builds the binding from the fragment_profile
 * layout with the default component.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class FragmentProfileBinding2 extends SimpleViewDataBinding {
    /**
     * Maps the seven ids to slots 1 to 7. The constructor reads the same slots into the fields.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final FrameLayout profileHeader;
    public final ProgressBar progress;
    /**
     * A LinearLayout, so callers can add profile field rows as children.
     */
    public final LinearLayout profileFields;
    public final TextView leaderboardsTitle;
    /**
     * Container for leaderboard entries, headed by the leaderboardsTitle view.
     */
    public final LinearLayout profileLeaderboards;
    public final TextView awardsTitle;
    /**
     * Container for award entries, headed by the awardsTitle view.
     */
    public final LinearLayout profileAwards;

    static {
        VIEW_IDS.put(R.id.profile_header, 1);
        VIEW_IDS.put(R.id.progress, 2);
        VIEW_IDS.put(R.id.profile_fields, 3);
        VIEW_IDS.put(R.id.leaderboards_title, 4);
        VIEW_IDS.put(R.id.profile_leaderboards, 5);
        VIEW_IDS.put(R.id.awards_title, 6);
        VIEW_IDS.put(R.id.profile_awards, 7);
    }

    public FragmentProfileBinding2(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root and the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private FragmentProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        profileHeader = (FrameLayout) bindings[1];
        progress = (ProgressBar) bindings[2];
        profileFields = (LinearLayout) bindings[3];
        leaderboardsTitle = (TextView) bindings[4];
        profileLeaderboards = (LinearLayout) bindings[5];
        awardsTitle = (TextView) bindings[6];
        // The final field assignments must match VIEW_IDS. Swapping two ids here would cast the
        // wrong view and could throw ClassCastException.
        profileAwards = (LinearLayout) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests a first bind even though this class adds no binding logic of its own.
        invalidateAll();
    }

    public static FragmentProfileBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_profile, which differs from this class's name. The cast succeeds only
        // if that layout maps to this binding class.
        return (FragmentProfileBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
