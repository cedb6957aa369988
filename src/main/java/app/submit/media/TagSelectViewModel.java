/*
 * Keeps tag choices in the shared SubmitCacheCleaner instance: setTagSelected changes that
 * selection directly, while snapshotTags copies it and saveTags writes the copy back, undoing
 * changes made in between.
 */
package app.submit.media;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.HashSet;
import java.util.Set;

public class TagSelectViewModel extends ViewModel {

    private Set selectedTags;

    public void snapshotTags() {
        selectedTags = new HashSet<>(SubmitCacheCleaner.getInstance().getOrCreateSelection());
    }

    public boolean isTagAvailable(DsApiPostTag tag) {
        return SubmitCacheCleaner.getInstance().getSelectedTags().contains(tag);
    }

    public void setTagSelected(DsApiPostTag tag, boolean isChecked) {
        SubmitCacheCleaner.getInstance().setSelected(tag, isChecked);
    }

    /**
     * Passes null if snapshotTags was never called.
     */
    public void saveTags() {
        SubmitCacheCleaner.getInstance().setSelection(selectedTags);
    }
}
