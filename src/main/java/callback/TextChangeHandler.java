package callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** Text-changed listener of a binding: hands each change to the binding with the id it was created with. */
public final class TextChangeHandler implements TextViewBindingAdapter.OnTextChanged {
    private final TextChangeListener listener;
    private final int sourceId;

    public TextChangeHandler(TextChangeListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        listener.onTextChanged(sourceId, text, start, before, count);
    }

    public interface TextChangeListener {
        void onTextChanged(int sourceId, CharSequence text, int start, int before, int count);
    }
}
