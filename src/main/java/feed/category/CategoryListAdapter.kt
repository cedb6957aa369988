/*
 * Feeds a RecyclerView a category list in two sections: subscribed categories as name rows under
 * one header, and unsubscribed categories as cards under a second header. A section is left out
 * together with its header when its list is empty. The count, view-type and model lookups all map
 * an adapter position through that same layout, and onBindViewHolder picks the model lookup by
 * holder class. updateCategories replaces both lists through CategoryDiffCallback, whose
 * flattening matches the one here. The attached RecyclerView is kept between attach and detach so
 * the subscribed header can smooth-scroll to the unsubscribed section, and row clicks go to
 * clickListener.
 */
package feed.category

import android.content.Context
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.feed.ui.CategoryCardHeaderView
import com.garlevio.feed.ui.CategoryCardView
import com.garlevio.feed.ui.CategoryNameHeaderView
import com.garlevio.feed.ui.CategoryNameView
import listener.CategoryClickHandler
import extensions.dpToPx
import com.garlevio.android.voicestorm.R
import model.CategoryItem

class CategoryListAdapter(
    private var subscribedCategories: List<CategoryItem>,
    private var unsubscribedCategories: List<CategoryItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read at click time by both row holders, so it can be set or changed after holders exist.
     */
    var clickListener: CategoryClickHandler? = null
    /**
     * Copied into each card when its holder is created, so a later change reaches only cards
     * created afterwards.
     */
    var subscribeListener: CategorySubscribeListener? = null
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; scrolling from
     * the subscribed header does nothing while it is null.
     */
    var recyclerView: RecyclerView? = null
        private set

    /**
     * getItemViewType returns 0 for a position outside both sections, which none of these
     * constants match, so onCreateViewHolder gives it an empty UnknownViewHolder.
     */
    companion object {
        /**
         * This view type is used for the subscribed section header.
         */
        private const val VIEW_TYPE_HEADER_YOUR = 1

        /**
         * This view type is used for subscribed categories.
         */
        private const val VIEW_TYPE_SUBSCRIBED = 2

        /**
         * This view type is used for the unsubscribed section header.
         */
        private const val VIEW_TYPE_HEADER_EXPLORE = 3

        /**
         * This view type is used for unsubscribed categories.
         */
        private const val VIEW_TYPE_UNSUBSCRIBED = 4
    }

    override fun getItemCount(): Int {
        var count = 0
        if (subscribedCategories.isNotEmpty()) {
            count += 1 // section header
            count += subscribedCategories.size
        }
        if (unsubscribedCategories.isNotEmpty()) {
            count += 1 // section header
            count += unsubscribedCategories.size
        }
        return count
    }

    /**
     * Walks the same layout as getItemCount: with 2 subscribed and 3 unsubscribed items, position
     * 0 is the subscribed header, 1 and 2 are subscribed rows, 3 is the explore header and 4 to 6
     * are unsubscribed cards.
     */
    override fun getItemViewType(position: Int): Int {
        var p = position
        if (subscribedCategories.isNotEmpty()) {
            // subscribed header
            if (p == 0) {
                return VIEW_TYPE_HEADER_YOUR
            }
            p -= 1
            // subscribed category names
            if (p < subscribedCategories.size) {
                return VIEW_TYPE_SUBSCRIBED
            }
            p -= subscribedCategories.size
        }
        if (unsubscribedCategories.isNotEmpty()) {
            // unsubscribed header
            if (p == 0) {
                return VIEW_TYPE_HEADER_EXPLORE
            }
            p -= 1
            // unsubscribed category names
            if (p < unsubscribedCategories.size) {
                return VIEW_TYPE_UNSUBSCRIBED
            }
            p -= unsubscribedCategories.size
        }
        return 0
    }

    /**
     * The card fills a FrameLayout that carries the 16dp start, end and bottom margins and the
     * rounded background; the frame is the holder's itemView, while binding and clicks use the
     * inner card.
     */
    fun createCategoryCardHolder(parent: ViewGroup): CategoryCardHolder {
        val categoryCardView = CategoryCardView(parent.context)
        categoryCardView.layoutParams =
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        categoryCardView.categorySubscribeListener = subscribeListener

        val frameLayout = FrameLayout(parent.context)
        val lp = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val margin16 = frameLayout.dpToPx(16f)
        lp.marginStart = margin16
        lp.topMargin = 0
        lp.marginEnd = margin16
        lp.bottomMargin = margin16
        frameLayout.layoutParams = lp
        frameLayout.setBackgroundResource(R.drawable.background_base_2_200_rounded_16)
        frameLayout.addView(categoryCardView)
        return CategoryCardHolder(categoryCardView, frameLayout)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The model lookup is chosen by holder class rather than by view type, and each lookup takes
     * the position as lying in its own section.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryNameHolder) {
            holder.bind(getSubscribedModel(position))
        } else if (holder is CategoryCardHolder) {
            holder.bind(getUnsubscribedModel(position))
        } else if (holder is CategoryNameHeaderHolder) {
            // Nothing to do, no binding needs to be done for header holders.
        } else if (holder is CategoryCardHeaderHolder) {
            // Nothing to do, no binding needs to be done for header holders.
        } else {
            Log.w("CategoryListAdapter", "onBindViewHolder: unknown ViewHolder class: $holder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_HEADER_YOUR ->
                CategoryNameHeaderHolder(CategoryNameHeaderView(parent.context))

            VIEW_TYPE_SUBSCRIBED ->
                CategoryNameHolder(CategoryNameView(parent.context))

            VIEW_TYPE_HEADER_EXPLORE ->
                CategoryCardHeaderHolder(CategoryCardHeaderView(parent.context))

            VIEW_TYPE_UNSUBSCRIBED ->
                createCategoryCardHolder(parent)

            else -> {
                UnknownViewHolder(View(parent.context))
            }
        }

        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /*
    =================================================================================================
    Model operations

    Adapter position number 0 is for the "subscribed header"; any subsequent subscribed model
    are offset by that and the number of total subscribed model.
    =================================================================================================
    */
    fun getSubscribedModel(position: Int): CategoryItem {
        // Position 1 maps to index 0 because the subscribed header holds position 0. The isFirst
        // and isLast flags are written into the list's own item object on each lookup, so with
        // three items, position 1 gets isFirst true and position 3 gets isLast true.
        val categories = subscribedCategories
        if (categories.isNotEmpty()) {
            // Adjust for the subscribed header.
            val itemIndex = position - 1
            val model = categories[itemIndex]
            model.isFirst = itemIndex < categories.size && itemIndex == 0
            model.isLast = categories.size - 1 == itemIndex
            return model
        }
        // An empty subscribed list yields a new default CategoryItem instead of indexing.
        return CategoryItem()
    }

    fun getUnsubscribedModel(position: Int): CategoryItem {
        var itemIndex = position
        val subscribed = subscribedCategories
        // Adjust for the subscribed header and subscribed categories.
        if (subscribed.isNotEmpty()) {
            // Unsubscribed rows start after the subscribed header and items: with 2 subscribed
            // items, position 4 becomes 4 - 3 = 1 here and 0 after the explore header step, which
            // is the first unsubscribed card.
            itemIndex -= 1 + subscribed.size
        }
        val unsubscribed = unsubscribedCategories
        if (unsubscribed.isNotEmpty()) {
            // Adjust for the explore category header.
            itemIndex -= 1
            val model = unsubscribed[itemIndex]
            // As in getSubscribedModel, the flags are set on the stored item itself; a one-item
            // list gets both isFirst and isLast true.
            model.isFirst = itemIndex < unsubscribed.size && itemIndex == 0
            model.isLast = unsubscribed.size - 1 == itemIndex
            return model
        }
        return CategoryItem()
    }

    fun updateCategories(
        subscribedList: List<CategoryItem>,
        unsubscribedList: List<CategoryItem>
    ) {
        // The callback takes the current fields as the old snapshot, so it has to be built before
        // they are replaced.
        val diffCallback = CategoryDiffCallback(
            subscribedCategories, unsubscribedCategories,
            subscribedList, unsubscribedList
        )
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The fields must hold the new lists before dispatchUpdatesTo, because the notifications
        // it sends make RecyclerView query this adapter's counts, view types and bindings.
        this.subscribedCategories = subscribedList
        this.unsubscribedCategories = unsubscribedList
        diffResult.dispatchUpdatesTo(this)
    }

    /*
    =================================================================================================
    ViewHolders
    =================================================================================================
    */

    class UnknownViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * This viewholder is used for the unsubscribed section header.
     */
    inner class CategoryCardHeaderHolder(itemView: CategoryCardHeaderView) :
        RecyclerView.ViewHolder(itemView)

    /**
     * The CategoryNameHeaderHolder class handles the subscribed section header in the category list;
     * its explore view scrolls the list to the unsubscribed section.
     */
    inner class CategoryNameHeaderHolder(
        categoryNameHeaderView: CategoryNameHeaderView
    ) : RecyclerView.ViewHolder(categoryNameHeaderView) {
        init {
            // The explore view's visibility and click listener are decided once, when the holder
            // is created, from the unsubscribed list at that moment; onBindViewHolder does nothing
            // for this holder.
            val hasUnsubscribed = unsubscribedCategories.isNotEmpty()
            categoryNameHeaderView.exploreView.visibility = if (hasUnsubscribed) VISIBLE else GONE
            if (hasUnsubscribed) {
                categoryNameHeaderView.exploreView.setOnClickListener {
                    scrollToUnsubscribed(categoryNameHeaderView)
                }
            }
        }

        private fun scrollToUnsubscribed(categoryNameHeaderView: CategoryNameHeaderView) {
            val recyclerV = recyclerView ?: return
            val layoutManager = recyclerV.layoutManager ?: return

            val smoothScroller: RecyclerView.SmoothScroller =
                HeaderScroller(categoryNameHeaderView.context)

            // The unsubscribed header sits right after the subscribed header and items, so with 3
            // subscribed categories the target is position 4.
            val targetPosition = subscribedCategories.size + 1
            smoothScroller.targetPosition = targetPosition
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    // special header smooth scroller
    class HeaderScroller(context: Context) : LinearSmoothScroller(context) {
        // -1 is constant for top
        override fun getVerticalSnapPreference(): Int {
            // LinearSmoothScroller.SNAP_TO_START is -1, so the target header is aligned with the
            // top edge of the list rather than just brought into view.
            return -1
        }
    }

    /**
     * CategoryNameHolder class is for the subscribed category name view holders.
     */
    inner class CategoryNameHolder(
        private val categoryNameView: CategoryNameView
    ) :
        RecyclerView.ViewHolder(categoryNameView), View.OnClickListener {
        /**
         * Null until the first bind, so a click before that is ignored.
         */
        private var model: CategoryItem? = null

        init {
            categoryNameView.setOnClickListener(this)
        }

        fun bind(model: CategoryItem) {
            this.model = model
            categoryNameView.bind(model)
        }

        override fun onClick(v: View) {
            val localModel = model ?: return
            // absoluteAdapterPosition is read when the click happens, not stored at bind time.
            clickListener?.invoke(localModel, absoluteAdapterPosition, categoryNameView)
        }
    }

    /**
     * CategoryCardHolder class is for the unsubscribed card view holders
     */
    inner class CategoryCardHolder(
        private val categoryCardView: CategoryCardView,
        frameLayout: ViewGroup
    ) : RecyclerView.ViewHolder(frameLayout), View.OnClickListener {
        private var model: CategoryItem? = null

        init {
            categoryCardView.setOnClickListener(this)
        }

        fun bind(model: CategoryItem) {
            this.model = model
            // The card gets absoluteAdapterPosition as it stands while bind runs.
            categoryCardView.bind(model, absoluteAdapterPosition)
        }

        override fun onClick(v: View) {
            val localModel = model ?: return
            clickListener?.invoke(localModel, absoluteAdapterPosition, categoryCardView)
        }
    }
}
