/*
 * Plain view lookup for the post search screen: the private constructor finds four views by id on
 * the inflated root, and inflate is the only way to create one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

/** Post search: the input, the result list, a spinner and the empty message. */
public final class SearchPostBinding extends SimpleViewBinding {
    public final EditText searchInput;
    public final RecyclerView resultList;
    public final ProgressBar progressBar;
    public final TextView emptyMessage;

    private SearchPostBinding(View root) {
        super(root);
        searchInput = find(R.id.search_input);
        resultList = find(R.id.result_list);
        progressBar = find(R.id.progress_bar);
        emptyMessage = find(R.id.empty_message);
    }

    /**
     * Passes parent and attach straight through to the inflation helper, then looks up the views
     * on the root it returns.
     */
    public static SearchPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new SearchPostBinding(inflate(inflater, R.layout.search_post, parent, attach));
    }
}
