/*
 * Binds a progress row from feed adapter state: the title is set from the adapter's page title,
 * and the spinner is visible only while the adapter is loading.
 */
package app.feed.category

import androidx.recyclerview.widget.RecyclerView
import app.util.ViewVisibility
import com.garlevio.android.voicestorm.feed.FeedAdapter
import app.databinding.ItemProgressBinding

class ProgressViewHolder(
    private val feedPostAdapter: FeedAdapter,
    private val itemProgressBinding: ItemProgressBinding
) : RecyclerView.ViewHolder(itemProgressBinding.root) {
    fun bind() {
        itemProgressBinding.title.setText(feedPostAdapter.pageTitle)
        ViewVisibility.setVisible(itemProgressBinding.spin, feedPostAdapter.loading)
    }
}
