package app.callback;

import android.view.View;

/** Click listener of a binding: hands each click to the binding with the id it was created with. */
public final class ClickHandler implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface Listener {
        void onClick(int sourceId, View view);
    }

    public interface OnClick extends Listener {
    }
}
