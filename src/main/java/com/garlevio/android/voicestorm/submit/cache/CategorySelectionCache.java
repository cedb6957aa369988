/*
 * Singleton that tracks the categories allowed by a permissions object, the selection mode and the
 * user's selection as LiveData. applyPermissions clears the previous state, reads the mode, then
 * flattens the category tree into flatCategories while collecting the ids of user-selectable
 * categories. The selection itself lives in selectionLiveData, separate from those ids. execute,
 * inherited from DeferredAction, drops the singleton so the next getInstance builds a fresh one.
 */
package com.garlevio.android.voicestorm.submit.cache;

import app.locale.ViewUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.DeferredAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CategorySelectionCache
		extends DeferredAction {
    private static CategorySelectionCache instance;

    private MutableLiveData selectionLiveData;
    private DsApiEnums.AllowOrRequireEnum selectionMode;
    private List flatCategories;
    /**
     * Filled by flatten with the id of every user-selectable category; isSelected reads it.
     */
    private Set selectedIds;

    /**
     * Pre-order walk: adds the node, records its id when user-selectable, then recurses into each
     * child. A null node adds nothing.
     */
    private List flatten(DsApiCategorySelectOverview category, List flatList) {
        if (category == null) {
            return flatList;
        }
        flatList.add(category);
        if (category.isUserSelectable) {
            selectedIds.add(category.id);
        }
        if (category.childCategories == null) {
            return flatList;
        }
        for (int i = 0; i < category.childCategories.size(); i++) {
            flatten(category.childCategories.get(i), flatList);
        }
        return flatList;
    }

    public static CategorySelectionCache getInstance() {
        if (instance == null) {
            instance = new CategorySelectionCache();
        }

        return instance;
    }

    private void loadCategories(List catList) {
        if (catList != null) {
        	DsApiCategorySelectOverview rootCategory = new DsApiCategorySelectOverview();

        	// A synthetic root gives flatten one entry point for a list of top-level categories.
        	rootCategory.childCategories = ViewUtils.copyList(catList);
            flatCategories = new ArrayList<>();
            flatten(rootCategory, flatCategories);
            // drop the synthetic root
            flatCategories.remove(0);
        }
    }

    @Override
    public void execute() {
        instance = null;
    }

    /**
     * Returns true only when the list is non-empty, the mode is not Disabled and at least one
     * flattened category is user-selectable. For example, [no, no, yes] goes to the inner loop,
     * finds the third and returns true.
     */
    public boolean hasSelectable() {
        if (flatCategories != null && !flatCategories.isEmpty()) {
            if (selectionMode != DsApiEnums.AllowOrRequireEnum.Disabled) {
                boolean hasAny = false;
                Iterator iterator = flatCategories.iterator();

                while (iterator.hasNext()) {
                    DsApiCategorySelectOverview curCat = (DsApiCategorySelectOverview) iterator.next();
                    if (hasAny || curCat.isUserSelectable) {
                        hasAny = true;
                        continue;
                    }
                    hasAny = false;
                    while (iterator.hasNext()) {
                        curCat = (DsApiCategorySelectOverview) iterator.next();
                        if (curCat.isUserSelectable) {
                            hasAny = true;
                            break;
                        }
                    }
                    return hasAny;
                }

                return hasAny;
            }
        }

        return false;
    }

    public boolean isSelected(long catId) {
        // Answers from selectedIds, which holds every user-selectable id from the last load, not
        // from the selection in selectionLiveData.
        return selectedIds.contains(catId);
    }

    /**
     * Only Required mode can fail, and only when the selection is null or empty; Allow and
     * Disabled are always valid.
     */
    public boolean isSelectionValid() {
        return !(selectionMode == DsApiEnums.AllowOrRequireEnum.Required
                && (selectionLiveData.getValue() == null
                || ((Set) selectionLiveData.getValue()).isEmpty()));
    }

    public List getCategories() {
        return flatCategories;
    }

    /**
     * The first three categories in pre-order, or all of them when there are fewer than three.
     */
    public List getPreview() {
        List previewCategories = new ArrayList<>();
        if (flatCategories.size() < 3) {
            previewCategories.addAll(flatCategories);
        } else {
            previewCategories.add(flatCategories.get(0));
            previewCategories.add(flatCategories.get(1));
            previewCategories.add(flatCategories.get(2));
        }
        return previewCategories;
    }

    public LiveData getSelectionLiveData() {
    	// Seeds an empty set so observers never see a null selection. setValue must run on the
    	// main thread.
    	if (selectionLiveData.getValue() == null) {
    		this.selectionLiveData.setValue(new HashSet<Long>());
    	}
        return this.selectionLiveData;
    }

    public void applyPermissions(DsApiCategoryPermissions categoryPermissions) {
    	// Clears before reading, so null permissions leave empty lists and keep the previous mode.
    	flatCategories.clear();
    	selectedIds.clear();
        if (categoryPermissions != null) {
            selectionMode = categoryPermissions.getSelectionMode();
            loadCategories(categoryPermissions.categories);
        }
    }

    public void clearSelection() {
        this.selectionLiveData.setValue(new HashSet<Long>());
    }

    public void postSelection(Set selectedIds) {
        // postValue may be called from any thread. The set is copied, so later changes to the
        // caller's set do not alter the posted value.
        this.selectionLiveData.postValue(new HashSet(selectedIds));
    }

    private CategorySelectionCache() {
        this.selectionLiveData = new MutableLiveData();
        // Disabled by default, so hasSelectable returns false until permissions are applied.
        this.selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
        this.flatCategories = new ArrayList();
        this.selectedIds = new HashSet();
    }
}
