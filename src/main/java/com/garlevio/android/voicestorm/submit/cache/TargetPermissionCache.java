/*
 * Tracks the post targets the user can address, grouped by permission, and which target ids are
 * selected. setPermissions stores the permission list, preselects every target, with its
 * descendants, under Required permissions and posts the selection. The selection is one mutable
 * set inside LiveData: setSelected changes it in place and notifySelection re-posts it.
 * selectableIds caches the result of computeSelectableTargets and is emptied on each selection
 * change, so getSelectableIds recomputes lazily. The tree helpers recurse through childTargets and
 * treat a null child list as a leaf.
 */
package com.garlevio.android.voicestorm.submit.cache;

import app.api.DeferredAction;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The constructor is public, so instances besides the singleton can exist; execute only resets the
 * static reference.
 */
public class TargetPermissionCache extends DeferredAction {
    private static TargetPermissionCache instance = null;
    private List permissionList;
    private MutableLiveData<Set> selectedIds;
    private List selectableIds;

    public TargetPermissionCache() {
        this.selectedIds = new MutableLiveData<>();
        this.selectedIds.setValue(new HashSet());
        this.permissionList = new ArrayList();
        this.selectableIds = new ArrayList();
    }

    /**
     * Adds the node's id and every descendant id to the current set in place without notifying
     * observers; setPermissions posts afterwards.
     */
    private void collectSelected(DsApiTargetInfoOverview parent) {
        if (parent != null) {
            ((Set) this.selectedIds.getValue()).add(parent.id);
            if (parent.childTargets != null) {
                Iterator iterator = parent.childTargets.iterator();

                while (iterator.hasNext()) {
                    DsApiTargetInfoOverview child = (DsApiTargetInfoOverview) iterator.next();
                    this.collectSelected(child);
                }

            }
        }
    }

    /**
     * True when the group or any descendant id is in the set; the loop stops at the first child
     * subtree that contains one.
     */
    private boolean containsSelected(Collection selectedIds, DsApiTargetInfoOverview group) {
        if (group == null) {
            return false;
        } else if (selectedIds.contains(group.id)) {
            return true;
        } else if (group.childTargets == null) {
            return false;
        } else {
            Iterator iterator = group.childTargets.iterator();

            DsApiTargetInfoOverview child;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                child = (DsApiTargetInfoOverview) iterator.next();
            } while (!this.containsSelected(selectedIds, child));

            return true;
        }
    }

    /**
     * Depth-first search that returns the first node with a matching id in child order, or null
     * when none matches.
     */
    private DsApiTargetInfoOverview findTarget(DsApiTargetInfoOverview parent, long id) {
        if (parent != null) {
            if (id == parent.id) {
                return parent;
            } else if (parent.childTargets == null) {
                return null;
            } else {
                Iterator iterator = parent.childTargets.iterator();

                DsApiTargetInfoOverview result;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    DsApiTargetInfoOverview child = (DsApiTargetInfoOverview) iterator.next();
                    result = this.findTarget(child, id);
                } while (result == null);

                return result;
            }
        } else {
            return null;
        }
    }

    public static TargetPermissionCache getInstance() {
        if (instance == null) {
            instance = new TargetPermissionCache();
        }

        return instance;
    }

    // True when the target and all of its descendants are selected.
    private boolean isFullySelected(DsApiTargetInfoOverview parent) {
        // A null node counts as fully selected. Example: A and its child B selected but B's child
        // C not selected gives false for A.
        if (parent == null) {
            return true;
        } else if (!((Set) this.selectedIds.getValue()).contains(parent.id)) {
            return false;
        } else if (parent.childTargets == null) {
            return true;
        } else {
            Iterator iterator = parent.childTargets.iterator();

            DsApiTargetInfoOverview child;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                child = (DsApiTargetInfoOverview) iterator.next();
                // Each child is checked directly and then recursively; the walk returns false at
                // the first unselected node.
                if (!((Set) this.selectedIds.getValue()).contains(child.id)) {
                    return false;
                }
            } while (this.isFullySelected(child));

            return false;
        }
    }

    @Override
    public void execute() {

        instance = null;
    }

    /**
     * Breadth-first per permission: a fully selected target is recorded and its subtree is not
     * explored, otherwise its children are queued. Example: unselected R with fully selected child
     * X and unselected child Y whose child Z is fully selected yields [X, Z]. Each permission's
     * targets list must be non-null.
     */
    public List computeSelectableTargets() {
        List evaluate = new ArrayList();
        this.selectableIds.clear();
        LinkedList queue = new LinkedList();
        Iterator iterator = this.permissionList.iterator();

        nextPermission:
        while (iterator.hasNext()) {
            DsApiTargetDefPermissions v = (DsApiTargetDefPermissions) iterator.next();
            // The queue is reset per permission, so each permission's trees are searched
            // independently and a target listed under two permissions is added twice.
            queue.clear();
            queue.addAll(v.targets);

            while (true) {
                while (true) {
                    if (queue.isEmpty()) {
                        continue nextPermission;
                    }

                    DsApiTargetInfoOverview target = (DsApiTargetInfoOverview) queue.poll();
                    if (this.isFullySelected(target)) {
                        evaluate.add(target);
                        this.selectableIds.add(target.id);
                    } else if (target.childTargets != null) {
                        queue.addAll(target.childTargets);
                    }
                }
            }
        }

        return evaluate;
    }

    /**
     * Returns false as soon as one Required permission has no selected id anywhere in its target
     * trees; permissions of other modes are ignored and an empty list gives true.
     */
    public boolean isSelectionSatisfied() {
        Iterator iterator = this.permissionList.iterator();

        boolean result;
        DsApiTargetInfoOverview group;
        do {
            DsApiTargetDefPermissions v;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                v = (DsApiTargetDefPermissions) iterator.next();
            } while (v.getSelectionMode() != DsApiEnums.AllowOrRequireEnum.Required);

            // A synthetic group lets one containsSelected call cover every top-level target of the
            // permission.
            group = new DsApiTargetInfoOverview();
            group.childTargets = v.targets;
            result = true;
        } while (result && this.containsSelected((Collection) this.selectedIds.getValue(), group));

        return false;
    }

    public List getPermissionList() {

        return this.permissionList;
    }

    public DsApiTargetInfoOverview findTargetById(long id) {
        Iterator iterator = this.permissionList.iterator();

        while (iterator.hasNext()) {
            DsApiTargetDefPermissions v = (DsApiTargetDefPermissions) iterator.next();
            // The wrapper joins the permission's top-level targets into one tree so findTarget can
            // search them together; its id is set to -1.
            DsApiTargetInfoOverview dummy = new DsApiTargetInfoOverview();
            dummy.id = -1L;
            dummy.childTargets = v.targets;
            DsApiTargetInfoOverview result = this.findTarget(dummy, id);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    public LiveData<Set> getSelectedLive() {

        return this.selectedIds;
    }

    public List getSelectableIds() {
        // An empty cache means either nothing was computed since the last change or nothing is
        // selectable, and in the second case every call recomputes.
        if (this.selectableIds.isEmpty()) {
            this.computeSelectableTargets();
        }

        return this.selectableIds;
    }

    public boolean isSelected(Long id) {

        return ((Set) this.selectedIds.getValue()).contains(id);
    }

    public void setPermissions(List permissions) {
        // The list is stored by reference; ids already selected are kept, and the required targets
        // are added to them.
        this.permissionList = permissions;
        this.selectableIds.clear();

        // targets of required permissions start out selected
        for (Iterator iterator = permissions.iterator(); iterator.hasNext(); ) {
            DsApiTargetDefPermissions v = (DsApiTargetDefPermissions) iterator.next();
            if (v.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
                for (Iterator targets = v.targets.iterator(); targets.hasNext(); ) {
                    this.collectSelected((DsApiTargetInfoOverview) targets.next());
                }
            }
        }

        this.notifySelection();
    }

    public void clearSelection() {

        this.selectedIds.setValue(new HashSet());
        this.selectableIds.clear();
    }

    public void setSelection(Set selection) {

        this.selectedIds.setValue(selection);
        this.selectableIds.clear();
    }

    public void notifySelection() {

        Set selection = (Set) this.selectedIds.getValue();
        // Posting the same set re-notifies observers after in-place changes and can be called off
        // the main thread.
        this.selectedIds.postValue(selection);
    }

    public void setSelected(Long id, boolean selected) {

        // Changes the set in place without notifying, so notifySelection is needed to publish;
        // clearing selectableIds makes the next getSelectableIds recompute.
        if (selected) {
            ((Set) this.selectedIds.getValue()).add(id);
        } else {
            ((Set) this.selectedIds.getValue()).remove(id);
        }
        this.selectableIds.clear();
    }
}
