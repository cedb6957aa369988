package app.api

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiCategory

/**
 * The toolbar's category dropdown: one row per category, then a last row to manage the feed.
 * Item ids are the category ids.
 */
class DropdownAdapter(private val context: Context, private val categories: List<DsApiCategory>) : BaseAdapter() {
    override fun getCount(): Int = categories.size + 1

    override fun getItem(position: Int): Any? = categories.getOrNull(position)

    override fun getItemId(position: Int): Long = categories.getOrNull(position)?.id ?: -1L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)) as TextView
        view.text = categories.getOrNull(position)?.name ?: context.getString(R.string.manage_feed)
        return view
    }
}
