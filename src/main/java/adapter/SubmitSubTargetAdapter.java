/*
 * Lists the child targets of one parent target as check rows, taking both the target tree and the
 * selection from the shared SubmitTargetsViewModel. setParentId looks up the parent, and
 * showTargets replaces the rows with that parent's children. Each bind draws the label, adding a
 * trailing arrow when the target has children. A checked change is written to the view model, and
 * then the whole list is rebound so every row reads isSelected again. A label tap on a parent
 * reports its id to the listener; a label tap on any other row toggles its box.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CheckRowHolder;
import app.submit.media.SubmitTargetsViewModel;

import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * The child targets of one parent. The check box selects a target with its descendants; tapping
 * a target that has children reports it, so the list can open them.
 */
public class SubmitSubTargetAdapter extends RecyclerView.Adapter<CheckRowHolder> {
    public interface OnTargetSelected { void onTargetSelected(long id); }

    private final Context context;
    protected final SubmitTargetsViewModel viewModel;
    protected final List<DsApiTargetInfoOverview> targets = new ArrayList<>();
    private OnTargetSelected onTargetSelected;

    public SubmitSubTargetAdapter(Context context, SubmitTargetsViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    public void setOnTargetSelected(OnTargetSelected listener) {
        onTargetSelected = listener;
    }

    /**
     * An id the view model cannot find leaves the list empty, because showTargets clears the rows
     * and then has nothing to add.
     */
    public void setParentId(long id) {
        DsApiTargetInfoOverview parent = viewModel.findTarget(id);
        showTargets(parent == null ? null : parent.childTargets);
    }

    /**
     * Replaces the rows rather than appending to them, so a null list simply clears the adapter.
     */
    protected void showTargets(List<DsApiTargetInfoOverview> list) {
        targets.clear();
        if (list != null) targets.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CheckRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckRowHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckRowHolder holder, int position) {
        DsApiTargetInfoOverview target = targets.get(position);
        // A null child list and an empty one both count as a leaf. This decides both the arrow and
        // what a label tap does.
        boolean hasChildren = target.childTargets != null && !target.childTargets.isEmpty();
        holder.bind(viewModel.getTargetLabel(target) + (hasChildren ? " \u203A" : ""), true, viewModel.isSelected(target));
        // Set after bind, which first removes the old listener and then calls setChecked, so
        // restoring a recycled row's checked state does not write back to the view model.
        holder.check.setOnCheckedChangeListener((view, checked) -> {
            viewModel.selectOverview(target, checked);
            notifyDataSetChanged();
        });
        // With no listener set, a tap on a parent's label falls back to toggling its box, just as
        // a leaf's does.
        holder.label.setOnClickListener(view -> {
            if (hasChildren && onTargetSelected != null) onTargetSelected.onTargetSelected(target.id);
            else holder.check.toggle();
        });
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }
}
