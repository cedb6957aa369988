package app.submit.media;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/** One selection of the post-details step: the chosen ids held by a submit cache, and the lists they are chosen from. */
public abstract class SelectionState {
    private final LiveData<Set> selectedIds;

    public SelectionState(LiveData<Set> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public LiveData<Set> getSelectedIds() {
        return selectedIds;
    }

    public List getCategories() {
        return null;
    }

    public List getPermissions() {
        return Collections.emptyList();
    }

    /** True once the selection meets what the cache's permissions require. */
    public abstract boolean isLoaded();

    public abstract void clear();
}
