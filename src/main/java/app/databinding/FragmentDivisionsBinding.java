/*
 * Binds the divisions screen: a swipe-refresh wrapper, a divisions view, an empty-state text and
 * an error text, driven by four variables: divisions, error message, fragment and user. Each
 * setter stores its value and passes its own bit, 1, 2, 4 or 8, to markChanged, and bind applies
 * only the view updates whose bits are set. Divisions and user feed the divisions view together.
 * The fragment supplies a selection callback when it is a DivisionsFragment, and the error message
 * drives the error text and its visibility. bind never touches swipeRefresh or emptyState.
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
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;

public class FragmentDivisionsBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final SwipeRefreshLayout swipeRefresh;
    public final DivisionsView divisionsView;
    public final TextView emptyState;
    public final TextView errorText;
    /**
     * Tested as bit 1 in bind.
     */
    private DsApiDivisions mDivisions;
    /**
     * Tested as bit 2; null hides errorText.
     */
    private String mErrorMessage;
    /**
     * Tested as bit 4; only a DivisionsFragment is wired in as the selection callback.
     */
    private Fragment mFragment;
    /**
     * Tested as bit 8; its divisions value is passed to the divisions view alongside mDivisions.
     */
    private DsApiUser mUser;

    static {
        VIEW_IDS.put(R.id.swipe_refresh, 1);
        VIEW_IDS.put(R.id.divisions_view, 2);
        VIEW_IDS.put(R.id.empty_state, 3);
        VIEW_IDS.put(R.id.error_text, 4);
    }

    public FragmentDivisionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private FragmentDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        swipeRefresh = (SwipeRefreshLayout) bindings[1];
        divisionsView = (DivisionsView) bindings[2];
        emptyState = (TextView) bindings[3];
        errorText = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.divisions == variableId) {
            setDivisions((DsApiDivisions) variable);
        } else if (BR.divisionError == variableId) {
            setErrorMessage((String) variable);
        } else if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.user == variableId) {
            setUser((DsApiUser) variable);
        } else {
            return false;
        }
        return true;
    }

    public DsApiDivisions getDivisions() {
        return mDivisions;
    }

    public void setDivisions(DsApiDivisions divisions) {
        mDivisions = divisions;
        markChanged(1, BR.divisions);
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
        markChanged(2, BR.divisionError);
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(4, BR.fragment);
    }

    public DsApiUser getUser() {
        return mUser;
    }

    public void setUser(DsApiUser user) {
        mUser = user;
        markChanged(8, BR.user);
    }

    @Override
    protected void bind(long dirty) {
        // If the fragment is null or of any other type, the callback is left as it was, not
        // cleared.
        if ((dirty & 4) != 0 && mFragment instanceof DivisionsFragment) {
            DivisionsView.setSelectionCallback(divisionsView, ((DivisionsFragment) mFragment)::updateSaveState);
        }
        // 9 covers bits 1 and 8. For example, setting only the user marks 8, and 8 & 9 = 8, so the
        // divisions view is refreshed with the new user, while 8 & 4 = 0 leaves the callback
        // alone. A null user passes null in place of the user's divisions.
        if ((dirty & 9) != 0) {
            DivisionsView.setDivisions(divisionsView, mDivisions, mUser != null ? mUser.divisions : null);
        }
        if ((dirty & 2) != 0) {
            // setText also runs for a null message, which clears the text, and the view is then
            // set to GONE; any non-null message makes it VISIBLE.
            errorText.setText(mErrorMessage);
            errorText.setVisibility(mErrorMessage == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The cast assumes the binding created for fragment_divisions is this class.
     */
    public static FragmentDivisionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentDivisionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_divisions, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
