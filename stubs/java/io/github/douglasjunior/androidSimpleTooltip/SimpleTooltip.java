// Stands for the SimpleTooltip library's tooltip (io.github.douglasjunior.androidSimpleTooltip, not served): a popup with the text, shown by the anchor.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final PopupWindow popup;
    private final View anchor;

    private SimpleTooltip(Builder b) {
        View content = LayoutInflater.from(b.context).inflate(b.layoutRes, null);
        ((TextView) content.findViewById(b.textViewId)).setText(b.textRes);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(b.dismissOutside);
        content.setOnClickListener(v -> {
            if (b.dismissInside) dismiss();
        });
        anchor = b.anchor;
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        if (anchor != null && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int layoutRes;
        private int textViewId;
        private int textRes;
        private boolean dismissOutside = true;
        private boolean dismissInside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder contentView(int layoutRes, int textViewId) {
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        /**
         * Ignored in this stub, which always shows the popup below the anchor; the library places
         * the tooltip on the given side.
         */
        public Builder gravity(int gravity) {
            return this;
        }

        /**
         * Ignored here; the library animates the tooltip when this is true.
         */
        public Builder animated(boolean animated) {
            return this;
        }

        /**
         * Ignored here; in the library it decides whether the overlay is transparent.
         */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOutside = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissInside = dismissOnInsideTouch;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
