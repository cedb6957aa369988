package app.api;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

/** Binding adapters that the data-bound layouts apply to their views. */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /** Grows the view's touch area by dp on every side, through a TouchDelegate on its parent. */
    public static void expandTouchArea(View view, float dp) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
            Rect hit = new Rect();
            view.getHitRect(hit);
            hit.inset(-px, -px);
            parent.setTouchDelegate(new TouchDelegate(hit, view));
        });
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        setVisible(view, !TextUtils.isEmpty(text));
    }

    /** Shows the icon of the channel's network, the disabled one when not enabled. */
    public static void loadChannelIcon(ImageView view, DsApiUserChannel channel, boolean enabled) {
        view.setImageResource(ChannelTypeHelper.getChannelIconResId(view.getContext(), channel.provider, enabled));
    }
}
