/*
 * Shows the post tags from SubmitCacheCleaner as check rows, copied once in the constructor, so
 * tags cached later appear only in a new adapter. Each bind checks a row according to the view
 * model's isTagAvailable and sends every checked change straight to setTagSelected. Tapping the
 * label toggles the box, so it takes the same path.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.submit.media.TagSelectViewModel;

import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The post tags, each checked while selected; toggling applies to the selection at once. */
public class TagAdapter extends RecyclerView.Adapter<CheckRowHolder> {
    private final Context context;
    private final TagSelectViewModel viewModel;
    private final List<DsApiPostTag> tags = new ArrayList<>();

    public TagAdapter(Context context, TagSelectViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        // A null collection leaves the list empty instead of failing.
        Collection postTags = SubmitCacheCleaner.getInstance().getPostTags();
        if (postTags != null) {
            tags.addAll(postTags);
        }
    }

    @NonNull
    @Override
    public CheckRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckRowHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckRowHolder holder, int position) {
        DsApiPostTag tag = tags.get(position);
        holder.bind(tag.name, true, viewModel.isTagAvailable(tag));
        // Set after bind, which first removes the old listener, so restoring a recycled row's
        // checked state does not call setTagSelected.
        holder.check.setOnCheckedChangeListener((view, checked) -> viewModel.setTagSelected(tag, checked));
        holder.label.setOnClickListener(view -> holder.check.toggle());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
