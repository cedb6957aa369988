package com.garlevio.android.voicestorm.sharepost

import android.widget.EditText
import com.garlevio.dscore.ui.components.DsTextView

/** One network's share text field and the button that cycles through the suggested texts. */
abstract class ShareTextHolder(private val shareTextView: EditText, private val refreshButton: DsTextView) {
    private var suggestions: List<String> = emptyList()
    private var index = 0

    /** Which network the text is for. */
    abstract val type: Int

    val shareText: String
        get() = shareTextView.text.toString()

    /** Keeps the suggestions and shows the first one (or the given text). */
    fun setSuggestions(list: List<String>?, text: String?) {
        suggestions = list ?: emptyList()
        index = 0
        shareTextView.setText(text ?: suggestions.firstOrNull() ?: "")
    }

    /** Shows the next suggestion, from the first again after the last. */
    fun applySuggestion() {
        if (suggestions.isEmpty()) return
        index = (index + 1) % suggestions.size
        shareTextView.setText(suggestions[index])
    }

    fun updateButton(enabled: Boolean) {
        refreshButton.isEnabled = enabled
        refreshButton.alpha = if (enabled) 1f else 0.5f
    }
}
