/*
 * Lists target rows, indenting each by its depth so that nested targets read as a tree. The
 * checkbox state is read from the view model, which also owns the toggling. Every item passed to
 * setItems must be non-null, because binding asserts it.
 */
package profilefields

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.profile.edit.CompositeTargetField
import com.garlevio.android.voicestorm.profile.edit.TargetEditViewModel

/** The targets of one definition, indented by depth, each ticked when selected; a tap toggles it. */
class TargetFieldsAdapter(private val viewModel: TargetEditViewModel) : RecyclerView.Adapter<TargetFieldsAdapter.TargetViewHolder>() {
    private var items: List<CompositeTargetField?> = emptyList()

    fun setItems(items: List<CompositeTargetField?>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TargetViewHolder =
        TargetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_checkbox, parent, false))

    /**
     * The list type allows null, but a null item at a bound position throws here.
     */
    override fun onBindViewHolder(holder: TargetViewHolder, position: Int) = holder.bind(items[position]!!)

    inner class TargetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val text: TextView = itemView.findViewById(R.id.text)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        // Holds the field last bound, so a click toggles that field's target id.
        private lateinit var field: CompositeTargetField

        init {
            checkBox.setOnClickListener(this)
        }

        fun bind(field: CompositeTargetField) {
            this.field = field
            text.text = field.target.name
            // Start padding grows with depth: depth 0 gets none, and depth 2 gets twice
            // text_padding_4 (for example, 32px if that dimension resolves to 16px).
            text.setPaddingRelative(field.depth * itemView.resources.getDimensionPixelSize(R.dimen.text_padding_4), 0, 0, 0)
            checkBox.isChecked = viewModel.isSelected(field.target.id)
        }

        override fun onClick(v: View) {
            // toggleSelection returns the new state, and the box shows that state directly.
            checkBox.isChecked = viewModel.toggleSelection(field.target.id)
        }
    }
}
