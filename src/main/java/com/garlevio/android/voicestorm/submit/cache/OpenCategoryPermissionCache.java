/*
 * Keeps one process-wide snapshot of the categories a user may pick for a post, together with the
 * selection rule and the current picks. setPermissions is the entry point: it resets the lists,
 * takes the server's mode, and flattens the category tree into a pre-order list while recording
 * which ids can be chosen. UI code reads the list and preview, observes the picks through LiveData
 * and checks isSelectionValid. execute discards the singleton so the next getInstance starts
 * empty.
 */
package com.garlevio.android.voicestorm.submit.cache;

import app.api.DeferredAction;
import app.locale.ViewUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds the flattened category tree, the selection mode and the selected category ids.
 */
public class OpenCategoryPermissionCache extends DeferredAction {
    /**
     * Created lazily by getInstance and set back to null by execute; getInstance has no locking.
     */
    private static OpenCategoryPermissionCache instance = null;

    private List categories;
    private MutableLiveData<Set> selectionLive;
    private DsApiEnums.AllowOrRequireEnum selectionMode;
    private Set selectableIds;

    private OpenCategoryPermissionCache() {
        this.selectionLive = new MutableLiveData<>();
        // Disabled until setPermissions supplies a mode, so hasSelectableCategories is false for a
        // fresh instance.
        this.selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
        this.categories = new ArrayList();
        this.selectableIds = new HashSet();
    }

    /**
     * Pre-order depth-first walk in which each parent comes before its children. selectableIds is
     * only ever added to here; setPermissions clears it before a new walk.
     */
    private List flatten(DsApiCategorySelectOverview parent, List accum) {

        if (parent == null) {
            return accum;
        }

        accum.add(parent);
        if (parent.isUserSelectable) {
            this.selectableIds.add(parent.id);
        }

        if (parent.childCategories == null) {
            return accum;
        }

        for (int i = 0; i < parent.childCategories.size(); i++) {
            flatten((DsApiCategorySelectOverview) parent.childCategories.get(i), accum);
        }

        return accum;
    }

    public static OpenCategoryPermissionCache getInstance() {
        if (instance == null) {
            instance = new OpenCategoryPermissionCache();
        }

        return instance;
    }

    private void setCategories(List categories) {
        if (categories != null) {
            // Wrapping the top-level list in a synthetic root lets one flatten call walk every
            // tree; pre-order puts that root at index 0, which is why index 0 is removed next.
            DsApiCategorySelectOverview root = new DsApiCategorySelectOverview();
            root.childCategories = ViewUtils.copyList(categories);
            this.categories = this.flatten(root, new ArrayList());
            // drop the synthetic root
            this.categories.remove(0);
        }
    }

    @Override
    public void execute() {
        instance = null;
    }

    public boolean hasSelectableCategories() {

        // Returns true once any flattened category is user-selectable, but only when the list is
        // non-empty and the mode is not Disabled.
        if (this.categories != null && !this.categories.isEmpty() && this.selectionMode != DsApiEnums.AllowOrRequireEnum.Disabled) {
            boolean success = false;

            for (Iterator iterator = this.categories.iterator(); iterator.hasNext(); ) {
                DsApiCategorySelectOverview c = (DsApiCategorySelectOverview) iterator.next();
                if (success || c.isUserSelectable) {
                    success = true;
                }
            }

            return success;
        } else {
            return false;
        }

    }

    public boolean isSelectable(long id) {

        return this.selectableIds.contains(id);
    }

    public boolean isSelectionValid() {

        // Only the Required mode demands a non-empty selection; with any other mode the result is
        // true even when the selection is empty or was never set.
        return this.selectionMode != DsApiEnums.AllowOrRequireEnum.Required || this.selectionLive.getValue() != null && !((Set) this.selectionLive.getValue()).isEmpty();
    }

    public List getCategories() {

        return this.categories;
    }

    /**
     * Returns a new list with at most the first three flattened categories: five categories give
     * indexes 0 to 2, two categories give both.
     */
    public List getPreviewCategories() {

        List c = new ArrayList();
        if (this.categories.size() < 3) {
            c.addAll(this.categories);
        } else {
            c.add(this.categories.get(0));
            c.add(this.categories.get(1));
            c.add(this.categories.get(2));
        }

        return c;
    }

    public LiveData<Set> getSelectionLive() {
        // Fills in an empty set on first access so callers never get a null value back; setValue
        // here must run on the main thread.
        if (this.selectionLive.getValue() == null) {
            this.selectionLive.setValue(new HashSet());
        }

        return this.selectionLive;
    }

    public void setPermissions(DsApiCategoryPermissions permissions) {
        this.categories.clear();
        this.selectableIds.clear();
        // A null argument leaves the previous selection mode in place while the category list and
        // selectable ids stay empty.
        if (permissions != null) {
            this.selectionMode = permissions.getSelectionMode();
            this.setCategories(permissions.categories);
        }

    }

    public void clearSelection() {

        this.selectionLive.setValue(new HashSet());
    }

    public void postSelection(Set ids) {

        // Copies the caller's set and uses postValue, so it may be called from a background thread
        // and later changes to ids do not reach observers.
        this.selectionLive.postValue(new HashSet(ids));
    }
}
