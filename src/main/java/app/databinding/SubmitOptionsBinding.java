/*
 * Looks up the category, tag and target text views of a view tree once, at construction, and keeps
 * the session and view model passed to its setters without writing either into the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;

import app.submit.media.PostDetailsViewModel;
import config.SessionManager2;

/** The category, tag and target lines of the manager submit-post layout. */
public class SubmitOptionsBinding {
    public final TextView categoriesText;
    public final TextView tagsText;
    public final TextView targetsText;
    protected SessionManager2.Session mSessionManager;
    protected PostDetailsViewModel mViewModel;

    public SubmitOptionsBinding(View root) {
        // findViewById returns null when an id is not under root, so a field is null if the layout
        // lacks that view.
        categoriesText = root.findViewById(R.id.categories_text);
        tagsText = root.findViewById(R.id.tags_text);
        targetsText = root.findViewById(R.id.targets_text);
    }

    public void setSessionManager(SessionManager2.Session sessionManager) {
        mSessionManager = sessionManager;
    }

    public void setViewModel(PostDetailsViewModel viewModel) {
        mViewModel = viewModel;
    }
}
