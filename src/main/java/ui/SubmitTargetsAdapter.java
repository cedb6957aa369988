/*
 * Adapter for the submit-target picker that shows either the view model's top-level targets or a
 * flat list of search matches. filter walks the whole target tree depth first, lists matching
 * targets with a parent before its children, and then tells the position and scroll listeners to
 * go back to the start.
 */
package ui;

import android.content.Context;

import adapter.SubmitSubTargetAdapter;
import app.submit.media.SubmitTargetsViewModel;

import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The submit targets list: the top-level targets, or while searching every target at any depth
 * whose name contains the search text.
 */
public class SubmitTargetsAdapter extends SubmitSubTargetAdapter {
    public interface OnPositionListener { void onPosition(int position); }
    public interface OnScrollListener { void onScroll(int offset, int position); }

    private OnPositionListener positionListener;
    private OnScrollListener scrollListener;

    public SubmitTargetsAdapter(Context context, SubmitTargetsViewModel viewModel) {
        super(context, viewModel);
    }

    public void setOnPositionListener(OnPositionListener listener) {
        positionListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnTargetClickListener(OnTargetSelected listener) {
        setOnTargetSelected(listener);
    }

    public void resetFilter() {
        showTargets(viewModel.getTopTargets());
    }

    /** Null lists every target; the list then scrolls back to its first row. */
    public void filter(String text) {
        List<DsApiTargetInfoOverview> matches = new ArrayList<>();
        // Lower-casing both sides with Locale.ROOT makes the match ignore case the same way on any
        // device locale; null text becomes "", which every named target contains.
        collect(viewModel.getTopTargets(), text == null ? "" : text.toLowerCase(Locale.ROOT), matches);
        showTargets(matches);
        // Both listeners get zero so the view returns to the first row of the new list.
        if (positionListener != null) positionListener.onPosition(0);
        if (scrollListener != null) scrollListener.onScroll(0, 0);
    }

    private void collect(List<DsApiTargetInfoOverview> list, String text, List<DsApiTargetInfoOverview> matches) {
        // A target without children ends the recursion here.
        if (list == null) return;
        for (DsApiTargetInfoOverview target : list) {
            // A target with no name is not listed, but its children are still searched; children
            // are searched even when their parent matched.
            if (target.name != null && target.name.toLowerCase(Locale.ROOT).contains(text)) matches.add(target);
            collect(target.childTargets, text, matches);
        }
    }
}
