package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/** Shared part of the hand-written view bindings: the root view and lookups under it. */
public abstract class SimpleViewBinding implements ViewBinding {
    private final View rootView;

    protected SimpleViewBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    protected <T extends View> T find(int id) {
        return rootView.findViewById(id);
    }

    /** Inflates the layout into parent's layout parameters, adding it to parent when attach is set. */
    protected static View inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(layout, parent, false);
        if (attach && parent != null) {
            parent.addView(view);
        }
        return view;
    }
}
