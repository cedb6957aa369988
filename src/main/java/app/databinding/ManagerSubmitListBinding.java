/*
 * Abstract holder for the views of a submit-list screen. These are a header with a search input, a
 * clear button and a focus-target text, then a labeled scroll view with its container, then the
 * main list. It declares no variables, and inflate builds it from fragment_manager_submit_list.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public abstract class ManagerSubmitListBinding extends SimpleViewDataBinding {

    public final View headerView;
    public final EditText searchInput;
    public final View clearButton;
    public final TextView focusTarget;
    public final TextView selectedLabel;
    public final ScrollView selectedScrollView;
    public final LinearLayout selectedContainer;
    public final RecyclerView list;

    /**
     * Eight views are passed by position, and several share the TextView or View type. A swapped
     * argument would therefore compile but wire the wrong view.
     */
    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount, View headerView, EditText searchInput, View clearButton, TextView focusTarget, TextView selectedLabel, ScrollView selectedScrollView, LinearLayout selectedContainer, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.focusTarget = focusTarget;
        this.selectedLabel = selectedLabel;
        this.selectedScrollView = selectedScrollView;
        this.selectedContainer = selectedContainer;
        this.list = list;
    }

    public static ManagerSubmitListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component and casts the inflated binding to this type.
        return (ManagerSubmitListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_submit_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
