/*
 * Compares two snapshots of a two-section category list so DiffUtil can compute row changes. Each
 * snapshot is flattened into one row sequence: an optional subscribed header, the subscribed
 * items, an optional unsubscribed header, then the unsubscribed items. countItems and getItemAt
 * apply that flattening to whichever pair of lists they are given, and the callback methods run
 * them against the old or new pair held from construction. Rows match by id, with fixed negative
 * ids for headers, and contents count as equal when names match and the row's place at a section
 * edge is unchanged.
 */
package feed.category

import androidx.recyclerview.widget.DiffUtil
import text.StringUtils
import model.CategoryItem

/**
 * Diff callback for CategoryItem lists
 */
class CategoryDiffCallback(
    private val oldSubscribedCategories: List<CategoryItem>,
    private val oldUnsubscribedCategories: List<CategoryItem>,
    private val newSubscribedCategories: List<CategoryItem>,
    private val newUnsubscribedCategories: List<CategoryItem>
) : DiffUtil.Callback() {
    /**
     * Header rows get fixed negative ids so the same header in the old and new lists matches in
     * areItemsTheSame; ID_UNKNOWN is what getItemAt yields for a position past every section when
     * the unsubscribed list is empty.
     */
    companion object {
        private const val ID_HEADER_SUBSCRIBED: Long = -1
        private const val ID_HEADER_UNSUBSCRIBED: Long = -2
        private const val ID_UNKNOWN: Long = -3
    }

    /**
     * A section adds its header plus its items only when it is non-empty; for 2 subscribed and 3
     * unsubscribed items the count is 1 + 2 + 1 + 3 = 7, and two empty lists give 0.
     */
    fun countItems(
        subscribedCategories: List<CategoryItem>,
        unsubscribedCategories: List<CategoryItem>
    ): Int {
        var count = 0
        if (subscribedCategories.isNotEmpty()) {
            count += 1 + subscribedCategories.size // header + items
        }
        if (unsubscribedCategories.isNotEmpty()) {
            count += 1 + unsubscribedCategories.size // header + items
        }
        return count
    }

    fun getItemAt(
        subscribedCategories: List<CategoryItem>,
        unsubscribedCategories: List<CategoryItem>,
        position: Int
    ): CategoryItem {
        // Position is consumed section by section; with subscribed [a, b] and unsubscribed [c],
        // positions 0 to 4 give the subscribed header, a, b, the unsubscribed header and c.
        var itemPosition = position
        if (subscribedCategories.isNotEmpty()) {
            // Do we have the subscribed section header?
            if (itemPosition == 0) {
                return CategoryItem(ID_HEADER_SUBSCRIBED)
            }
            itemPosition -= 1

            // Do we have a regular subscribed category item?
            if (itemPosition < subscribedCategories.size) {
                return subscribedCategories[itemPosition]
            }
            itemPosition -= subscribedCategories.size
        }
        if (unsubscribedCategories.isNotEmpty()) {
            // Do we have the unsubscribed section header?
            if (itemPosition == 0) {
                return CategoryItem(ID_HEADER_UNSUBSCRIBED)
            }
            itemPosition -= 1

            return unsubscribedCategories[itemPosition]
        }
        return CategoryItem(ID_UNKNOWN)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = getItemAt(
            oldSubscribedCategories, oldUnsubscribedCategories,
            oldItemPosition
        )
        val newItem = getItemAt(
            newSubscribedCategories, newUnsubscribedCategories,
            newItemPosition
        )
        // Only the name and the section edge position are compared, so other field changes do not
        // rebind a row that kept its id.
        return StringUtils.areEqualText(oldItem.name, newItem.name) &&
            isSectionEdge(oldSubscribedCategories, oldUnsubscribedCategories, oldItemPosition, -1) ==
            isSectionEdge(newSubscribedCategories, newUnsubscribedCategories, newItemPosition, -1) &&
            isSectionEdge(oldSubscribedCategories, oldUnsubscribedCategories, oldItemPosition, 1) ==
            isSectionEdge(newSubscribedCategories, newUnsubscribedCategories, newItemPosition, 1)
    }

    /**
     * Reports whether the row at position has either the list boundary or a section header next to
     * it, in the direction given by offset (-1 before, 1 after). This holds for the first and last
     * rows of a section, such as the last subscribed item, whose next row is the unsubscribed
     * header.
     */
    private fun isSectionEdge(
        subscribedCategories: List<CategoryItem>,
        unsubscribedCategories: List<CategoryItem>,
        position: Int,
        offset: Int
    ): Boolean {
        val neighbour = position + offset
        if (neighbour < 0 || neighbour >= countItems(subscribedCategories, unsubscribedCategories)) {
            return true
        }
        val id = getItemAt(subscribedCategories, unsubscribedCategories, neighbour).id
        return id == ID_HEADER_SUBSCRIBED || id == ID_HEADER_UNSUBSCRIBED
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = getItemAt(
            oldSubscribedCategories, oldUnsubscribedCategories,
            oldItemPosition
        )
        val newItem = getItemAt(
            newSubscribedCategories, newUnsubscribedCategories,
            newItemPosition
        )
        // Only ids are compared, so an item that changed sections between the snapshots can be
        // reported as a moved row rather than a removal and an insertion.
        return oldItem.id == newItem.id
    }

    override fun getNewListSize(): Int {
        return countItems(newSubscribedCategories, newUnsubscribedCategories)
    }

    override fun getOldListSize(): Int {
        return countItems(oldSubscribedCategories, oldUnsubscribedCategories)
    }
}
