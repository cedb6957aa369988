// Stands for the SimpleTooltip library's tooltip (io.github.douglasjunior.androidSimpleTooltip, not served) under the names the code uses: Builder G anchorView, J contentView, N text, M gravity, O animated, H transparentOverlay, L dismissOnOutsideTouch, K dismissOnInsideTouch, I build; tooltip N dismiss, P isShowing, Q show. A popup with the text, shown by the anchor.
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
            if (b.dismissInside) N();
        });
        anchor = b.anchor;
    }

    public void N() {
        popup.dismiss();
    }

    public boolean P() {
        return popup.isShowing();
    }

    public void Q() {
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

        public Builder G(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder J(int layoutRes, int textViewId) {
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public Builder N(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder M(int gravity) {
            return this;
        }

        public Builder O(boolean animated) {
            return this;
        }

        public Builder H(boolean transparentOverlay) {
            return this;
        }

        public Builder L(boolean dismissOnOutsideTouch) {
            this.dismissOutside = dismissOnOutsideTouch;
            return this;
        }

        public Builder K(boolean dismissOnInsideTouch) {
            this.dismissInside = dismissOnInsideTouch;
            return this;
        }

        public SimpleTooltip I() {
            return new SimpleTooltip(this);
        }
    }
}
