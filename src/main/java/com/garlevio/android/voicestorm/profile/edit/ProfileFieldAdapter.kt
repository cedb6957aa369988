/*
 * Shows the source view model's profile fields as a list of rows, where a text field gets an
 * editable text row and any other field gets a choice row. The adapter keeps no copy of the
 * fields; it reads them from getProfileFields each time it needs a count or an item.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes the item to that holder's bind. The optional listener validates text as
 * it is typed and handles clicks on choice rows.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.profile.ProfileField
import app.databinding.ChoiceItemBinding
import app.databinding.TextItemBinding
import profilefields.ChoiceProfileField
import profilefields.TextProfileField

class ProfileFieldAdapter(private val source: ProfileEditViewModel?) :
    RecyclerView.Adapter<ProfileFieldAdapter.ProfileFieldViewHolder>() {
    /**
     * Optional; while it is null, text rows show no error and clicks on choice rows do nothing.
     */
    var listener: ProfileFieldListener? = null
    abstract class ProfileFieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(profileField: ProfileField)
    }

    inner class TextFieldViewHolder(private val binding: TextItemBinding) : ProfileFieldViewHolder(binding.root),
        TextWatcher {
        /**
         * Set only in bind, so the text callbacks must not run before the holder has been bound
         * once.
         */
        private lateinit var currentProfileField: TextProfileField
        /**
         * Read once when the holder is built, so an editable row can get its normal colours back
         * after the holder last showed a dimmed, read-only field.
         */
        private val defaultTextColors = binding.input.textColors

        override fun bind(profileField: ProfileField) {
            // The cast relies on getItemViewType sending only TextProfileField items to this
            // holder; any other field here throws ClassCastException.
            currentProfileField = profileField as TextProfileField
            binding.title.text = profileField.name
            val text = binding.input
            text.setText(profileField.getFirstValue())
            // A text field must return a non-null input type, or the !! throws.
            text.inputType = currentProfileField.inputType()!!
            text.addTextChangedListener(this)
            // Clearing the key listener makes the row read-only while it still shows the value;
            // the dimmed colour marks it as such. Setting inputType above installs the key
            // listener of that type again, so an editable row only needs its colour back.
            if (!currentProfileField.isEditable()) {
                text.keyListener = null
                text.setTextColor(ContextCompat.getColor(text.context, R.color.ds_primary_text_medium))
            } else {
                text.setTextColor(defaultTextColors)
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int,
        ) {
            // The new text goes into the field before validation, so the listener checks the value
            // just typed.
            currentProfileField.setValue(s.toString())
            var error = ""
            val listener = listener
            if (listener != null) {
                // An empty result means valid and clears the error. For example, "Required" is
                // shown on the input, while "" removes any error.
                error = listener.validate(currentProfileField, adapterPosition)
            }
            if (!TextUtils.isEmpty(error)) {
                binding.input.error = error
            } else {
                binding.input.error = null
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    inner class ChoiceViewHolder(private val binding: ChoiceItemBinding) : ProfileFieldViewHolder(binding.root),
        View.OnClickListener {
        private lateinit var currentProfileField: ChoiceProfileField

        override fun bind(profileField: ProfileField) {
            currentProfileField = profileField as ChoiceProfileField
            binding.title.text = profileField.name
            binding.values.text = profileField.joinValues()
            // The values text and the selector share one handler, so a tap on either reports the
            // same field.
            binding.values.setOnClickListener(this)
            binding.selector.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val listener = listener
            // The position is read at click time, so it follows the row if items have moved since
            // bind.
            listener?.onItemClick(currentProfileField, adapterPosition)
        }
    }

    interface ProfileFieldListener {
        fun validate(
            field: TextProfileField,
            position: Int,
        ): String
        fun onItemClick(
            field: ChoiceProfileField,
            position: Int,
        )
    }

    override fun getItemCount(): Int {
        return source?.getProfileFields()?.size!!
    }

    override fun getItemViewType(position: Int): Int {
        // Any field that is not a TextProfileField gets a choice row.
        return when (getItem(position)) {
            is TextProfileField -> TEXT_FIELD
            else -> CHOICE_FIELD
        }
    }

    fun getItem(position: Int): ProfileField {
        return source?.getProfileFields()?.get(position)!!
    }

    fun bindItem(
        holder: ProfileFieldViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ProfileFieldViewHolder {
        // The view type picks the layout; a type not listed here falls back to a text row.
        return when (viewType) {
            FIRST_NAME, LAST_NAME, TEXT_FIELD -> {
                val binding = TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextFieldViewHolder(binding)
            }
            CHOICE_FIELD -> {
                val binding = ChoiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ChoiceViewHolder(binding)
            }
            else -> {
                val binding = TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextFieldViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(
        holder: ProfileFieldViewHolder,
        position: Int,
    ) {
        bindItem(holder, position)
    }

    /**
     * These are the view-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val FIRST_NAME = 1
        private const val LAST_NAME = 2
        private const val TEXT_FIELD = 2
        private const val CHOICE_FIELD = 3
    }
}
