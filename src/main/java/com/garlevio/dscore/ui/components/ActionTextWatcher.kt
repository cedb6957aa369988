/*
 * Adapts a TextWatcher to a TextInput.(CharSequence) callback. Only onTextChanged does work: it
 * wraps its arguments in a TextChangeEvent, then calls action with input as receiver.
 */
package com.garlevio.dscore.ui.components

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import extensions.TextChangeEvent

internal class ActionTextWatcher(
    private val textView: TextView,
    private val action: TextInput.(CharSequence) -> Unit,
    private val input: TextInput,
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // no-op
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        val event =
            TextChangeEvent(
                view = textView,
                sequence = sequence ?: "",
                start = start,
                before = before,
                count = count,
            )
        // The argument passed on is the edit's whole current text, read back from the view, not
        // the changed range described by sequence, start, before and count.
        action(input, (event.view as AppCompatEditText).text as CharSequence)
    }
}
