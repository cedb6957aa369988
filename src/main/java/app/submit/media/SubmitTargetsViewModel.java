package app.submit.media;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.TargetPermissionCache;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The target pickers' state over TargetPermissionCache: selections apply to the cache at once,
 * and the stack of targets the member has drilled into.
 */
public class SubmitTargetsViewModel extends ViewModel {
    private final Deque<Long> targetStack = new ArrayDeque<>();
    private Set savedSelection;

    /** The topmost fully selected targets. */
    public List<DsApiTargetInfoOverview> getCurrentTargets() {
        return TargetPermissionCache.getInstance().computeSelectableTargets();
    }

    public LiveData<Set> getSelectionLive() {
        return TargetPermissionCache.getInstance().getSelectedLive();
    }

    public String getTargetLabel(DsApiTargetInfoOverview target) {
        return target.name;
    }

    /** Selects or clears the target with all its descendants and tells observers. */
    public void selectOverview(DsApiTargetInfoOverview target, boolean selected) {
        setSelected(target, selected);
        TargetPermissionCache.getInstance().notifySelection();
    }

    private void setSelected(DsApiTargetInfoOverview target, boolean selected) {
        TargetPermissionCache.getInstance().setSelected(target.id, selected);
        if (target.childTargets != null) {
            for (DsApiTargetInfoOverview child : target.childTargets) {
                setSelected(child, selected);
            }
        }
    }

    public boolean isSelected(DsApiTargetInfoOverview target) {
        return TargetPermissionCache.getInstance().isSelected(target.id);
    }

    /** Every target the member may post to, per permission in list order. */
    public List<DsApiTargetInfoOverview> getTopTargets() {
        List<DsApiTargetInfoOverview> targets = new java.util.ArrayList<>();
        for (Object permission : TargetPermissionCache.getInstance().getPermissionList()) {
            List<DsApiTargetInfoOverview> list = ((com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions) permission).targets;
            if (list != null) targets.addAll(list);
        }
        return targets;
    }

    public DsApiTargetInfoOverview findTarget(long id) {
        return TargetPermissionCache.getInstance().findTargetById(id);
    }

    /** Remembers the selection as it is now, for resetSelection. */
    public void saveSelection() {
        savedSelection = new HashSet((Set) getSelectionLive().getValue());
    }

    /** Puts back the selection remembered by saveSelection. */
    public void resetSelection() {
        if (savedSelection != null) {
            TargetPermissionCache.getInstance().setSelection(new HashSet(savedSelection));
        }
    }

    /** Opens a top-level target: it becomes the only one on the stack. */
    public void openTopLevelTarget(long id) {
        targetStack.clear();
        targetStack.push(id);
    }

    public void pushTarget(long id) {
        targetStack.push(id);
    }

    public void popTarget() {
        targetStack.poll();
    }

    public long getCurrentTargetId() {
        Long id = targetStack.peek();
        return id == null ? -1L : id;
    }

    public int getDepth() {
        return targetStack.size();
    }
}
