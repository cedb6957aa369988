/*
 * Shows each answer's text with a checkbox. Selection is read from the view model on every bind
 * and is never stored in the row, so a recycled row always shows the view model's current state.
 * Each holder keeps the answer it was last bound to, so a click knows which id to select or
 * deselect.
 */
package profilefields

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.profile.edit.SelectProfileEditViewModel
import com.garlevio.dsapi.v1.type.DsApiProfileAnswer

/** The answers of a select question, each ticked when the view model has it selected; a tap selects or deselects it. */
class AnswerAdapter(private val viewModel: SelectProfileEditViewModel) : RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {
    private var items: List<DsApiProfileAnswer> = emptyList()

    fun setItems(items: List<DsApiProfileAnswer>) {
        this.items = items
        // Every visible row rebinds and picks up the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder =
        AnswerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_checkbox, parent, false))

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) = holder.bind(items[position])

    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val text: TextView = itemView.findViewById(R.id.text)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        // Set in bind before any click can arrive, because a holder is bound before its row is
        // shown.
        private lateinit var answer: DsApiProfileAnswer

        init {
            // In this adapter, only the checkbox gets the click listener.
            checkBox.setOnClickListener(this)
        }

        fun bind(answer: DsApiProfileAnswer) {
            this.answer = answer
            text.text = answer.answer
            checkBox.isChecked = viewModel.isSelected(answer.answerId)
        }

        override fun onClick(v: View) {
            if (viewModel.isSelected(answer.answerId)) viewModel.deselectAnswer(answer.answerId) else viewModel.selectAnswer(answer.answerId)
            // The box is set again from the view model, so it follows the view model rather than
            // the checkbox's own toggle.
            checkBox.isChecked = viewModel.isSelected(answer.answerId)
        }
    }
}
