package callback;

import android.widget.CompoundButton;

/** Checked-change listener of a binding: hands each change to the binding with the id it was created with. */
public final class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final OnCheckChange listener;
    private final int sourceId;

    public CheckChangeHandler(OnCheckChange listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        listener.onCheckedChanged(sourceId, button, isChecked);
    }

    public interface OnCheckChange {
        void onCheckedChanged(int sourceId, CompoundButton button, boolean isChecked);
    }
}
