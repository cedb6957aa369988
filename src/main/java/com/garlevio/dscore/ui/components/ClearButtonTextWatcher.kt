/*
 * Ties a TextInput's error and clear button to typing: each text change sets input.error to null,
 * and when shouldUpdate returns true, passes whether the edit is empty to clearBtn.hidden.
 */
package com.garlevio.dscore.ui.components

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import extensions.TextChangeEvent
import extensions.hidden

internal class ClearButtonTextWatcher(private val textView: TextView, private val input: TextInput) : TextWatcher {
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
        // This runs TextInput's error setter, so updateState and onErrorStateChanged(false) also
        // run on every keystroke and every setText.
        input.error = null
        if (event.shouldUpdate()) {
            input.clearBtn.hidden((event.view as AppCompatEditText).text.isNullOrEmpty())
        }
    }
}
