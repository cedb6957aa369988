package app.submit.media;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One selection of the post-details step: the chosen ids, and the lists they are chosen from once loaded. */
public class SelectionState {
    private final MutableLiveData<Set> selectedIds = new MutableLiveData<>(new HashSet<>());
    private List categories;
    private List permissions;
    private boolean loaded;

    public MutableLiveData<Set> getSelectedIds() {
        return selectedIds;
    }

    public List getCategories() {
        return categories;
    }

    public List getPermissions() {
        return permissions != null ? permissions : Collections.emptyList();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void clear() {
        selectedIds.setValue(new HashSet<>());
    }
}
