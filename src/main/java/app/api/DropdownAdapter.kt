package app.api

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.dsapi.v1.type.DsApiCategory
import content.SpinnerHelper

/**
 * A toolbar dropdown over items, with ids and labels from an [ItemMapper]; singleLine keeps each
 * row to one line. The two-argument form is the feed's category dropdown: one row per category,
 * then a last row to manage the feed (item ids are the category ids).
 */
class DropdownAdapter<T>(
    private val context: Context,
    private val items: List<T>,
    private val singleLine: Boolean,
    private val mapper: ItemMapper<T>?
) : BaseAdapter() {

    /** Id and label of an item; by default its hash and its text. */
    open class ItemMapper<T> {
        open fun getId(item: T): Long = item.hashCode().toLong()

        open fun getLabel(item: T): CharSequence? = item.toString()
    }

    private var manageRow = false

    override fun getCount(): Int = items.size + if (manageRow) 1 else 0

    override fun getItem(position: Int): Any? = items.getOrNull(position)

    override fun getItemId(position: Int): Long = items.getOrNull(position)?.let { label(it, true) as Long } ?: -1L

    /** The selected row, on the toolbar: styled as the toolbar's title. */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = row(R.layout.toolbar_spinner_item, position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent)

    private fun row(layout: Int, position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)) as TextView
        view.isSingleLine = singleLine
        view.text = items.getOrNull(position)?.let { label(it, false) as CharSequence? } ?: context.getString(R.string.manage_feed)
        return view
    }

    private fun label(item: T, id: Boolean): Any? {
        if (mapper != null) return if (id) mapper.getId(item) else mapper.getLabel(item)
        val category = item as DsApiCategory
        return if (id) category.id else category.name
    }

    companion object {
        @JvmStatic
        operator fun invoke(context: Context, categories: List<DsApiCategory>): DropdownAdapter<DsApiCategory> =
            DropdownAdapter(context, categories, true, null).also { it.manageRow = true }

        /** The toolbar's dropdown, added first when it has none. */
        @JvmStatic
        fun addSpinner(activity: HelperActivity?): Spinner? = SpinnerHelper.obtainSpinner(activity)

        /** A dropdown with this id in the toolbar, added first (in a holder of its own, which callers show and hide) when it has none. */
        @JvmStatic
        fun addSpinnerToToolbar(activity: HelperActivity?, id: Int): Spinner? {
            val toolbar = activity?.getToolbar() ?: return null
            return toolbar.findViewById(id) ?: Spinner(toolbar.context).also {
                it.id = id
                toolbar.addView(FrameLayout(toolbar.context).apply { addView(it) })
            }
        }
    }
}
