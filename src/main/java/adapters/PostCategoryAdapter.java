/*
 * Builds a flat list of picker rows from two caches: the audience section from
 * OpenCategoryPermissionCache and the managed categories from CategorySelectionCache. Every change
 * of state or filter rebuilds the whole list through buildRows. A Row without a category is a
 * section title or a view-all link; a Row with one is a check row. Check state reads and writes
 * the Set returned by the view model's getPendingSelection for that row's section, so toggles
 * change that set directly. A view-all tap reports the section title, which scrollToSection can
 * then match against the title rows.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryViewModel;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryPermissionCache;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The audience (open categories) and managed categories of a post, each under its title, checked
 * by the view model's pending selection. The bottom state shows up to three of each and a
 * "view all" row that reports the section title; a filter lists the matching categories only.
 */
public class PostCategoryAdapter extends RecyclerView.Adapter<CheckRowHolder> {
    public interface OnPositionListener { void onPosition(int position); }
    public interface OnScrollListener { void onScroll(float progress, int state); }
    public interface OnCategorySelectedListener { void onCategorySelected(String categoryId); }

    /**
     * One list entry. text is the label, and category is null for title and view-all rows.
     * audience says which section, and therefore which pending selection, the row belongs to.
     */
    private static class Row {
        final String text;
        final DsApiCategorySelectOverview category;
        final boolean audience;

        Row(String text, DsApiCategorySelectOverview category, boolean audience) {
            this.text = text;
            this.category = category;
            this.audience = audience;
        }
    }

    private final Context context;
    private final CategoryViewModel viewModel;
    private final List<Row> rows = new ArrayList<>();
    private AdapterConstants.AdapterState state = AdapterConstants.AdapterState.FULL_STATE;
    /**
     * Null means no filter, so titles are shown and the bottom state trims each section. Any
     * non-null value, even an empty one, drops titles and view-all rows and keeps only categories
     * whose lowercased name contains it.
     */
    private String filterText;
    private OnPositionListener positionListener;
    private OnScrollListener scrollListener;
    private OnCategorySelectedListener categorySelectedListener;

    public PostCategoryAdapter(Context context, CategoryViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        buildRows();
    }

    /**
     * Switching state drops any filter, so the bottom state comes back with its titles and
     * previews.
     */
    public void setState(AdapterConstants.AdapterState state) {
        this.state = state;
        filterText = null;
        buildRows();
    }

    /** Null lists every category without section titles. */
    public void filter(String text) {
        // Lowercased with Locale.ROOT, the same way addSection lowercases names, so matching
        // ignores case identically under every device locale. Only setState turns filtering off
        // again.
        filterText = text == null ? "" : text.toLowerCase(Locale.ROOT);
        buildRows();
    }

    /** Reports the position of the section with this title and asks for a scroll to it (state 2). */
    public void scrollToSection(String title) {
        // Only rows without a category are searched, so a category named like a title is never
        // matched. The first match wins, and no listener fires when nothing matches, which
        // includes the case where a filter hides every title.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).category == null && title.equals(rows.get(i).text)) {
                if (positionListener != null) positionListener.onPosition(i);
                if (scrollListener != null) scrollListener.onScroll(0f, 2);
                return;
            }
        }
    }

    public void setOnPositionListener(OnPositionListener listener) {
        positionListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        categorySelectedListener = listener;
    }

    private void buildRows() {
        rows.clear();
        // The audience section always comes first. A section whose cache returns null or an empty
        // list adds no rows at all, not even its title.
        addSection(context.getString(R.string.select_audience_title), OpenCategoryPermissionCache.getInstance().getCategories(), true);
        addSection(context.getString(R.string.select_categories_title), CategorySelectionCache.getInstance().getCategories(), false);
        notifyDataSetChanged();
    }

    private void addSection(String title, List categories, boolean audience) {
        if (categories == null || categories.isEmpty()) return;
        // Previews are trimmed only in BOTTOM_CATEGORY_STATE with no filter; a filter always lists
        // every match.
        boolean bottom = state == AdapterConstants.AdapterState.BOTTOM_CATEGORY_STATE && filterText == null;
        if (filterText == null) rows.add(new Row(title, null, audience));
        int shown = 0;
        for (Object item : categories) {
            DsApiCategorySelectOverview category = (DsApiCategorySelectOverview) item;
            // A category with a null name is skipped under any filter, even an empty one. Without
            // a filter it is still listed.
            if (filterText != null && (category.name == null || !category.name.toLowerCase(Locale.ROOT).contains(filterText))) continue;
            // Example: a bottom-state section with five categories shows its title, the first
            // three categories and a view-all row, six rows in all.
            if (bottom && shown == 3) break;
            rows.add(new Row(category.name, category, audience));
            shown++;
        }
        // Added even when the section holds three categories or fewer.
        if (bottom) rows.add(new Row(context.getString(R.string.view_all), null, audience));
    }

    @NonNull
    @Override
    public CheckRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckRowHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckRowHolder holder, int position) {
        Row row = rows.get(position);
        // A recycled holder may still carry a click listener from an earlier binding, so it is
        // cleared before either branch sets its own.
        holder.label.setOnClickListener(null);
        if (row.category == null) {
            holder.bind(row.text, false, false);
            // The section title is derived from the row's audience flag. A title row's text equals
            // it and gets no click handler, while the view-all row reports this title to the
            // listener.
            String title = context.getString(row.audience ? R.string.select_audience_title : R.string.select_categories_title);
            if (!row.text.equals(title)) {
                holder.label.setOnClickListener(view -> {
                    if (categorySelectedListener != null) categorySelectedListener.onCategorySelected(title);
                });
            }
            return;
        }
        // The set is captured by the lambdas below, so a toggle adds or removes the id in the view
        // model's pending selection with no further call.
        Set<Long> selection = viewModel.getPendingSelection(row.audience);
        // A category that is not user-selectable shows no check box, and its label gets no click
        // handler.
        holder.bind(row.text, row.category.isUserSelectable, selection.contains(row.category.id));
        holder.check.setOnCheckedChangeListener((view, checked) -> {
            if (checked) selection.add(row.category.id); else selection.remove(row.category.id);
        });
        if (row.category.isUserSelectable) holder.label.setOnClickListener(view -> holder.check.toggle());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
