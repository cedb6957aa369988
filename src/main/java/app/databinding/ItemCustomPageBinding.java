package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;

/** The feed's custom page row; its root is the page view. */
public final class ItemCustomPageBinding extends SimpleViewBinding {
    private ItemCustomPageBinding(View root) {
        super(root);
    }

    public static ItemCustomPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ItemCustomPageBinding(inflate(inflater, R.layout.item_custom_page, parent, attach));
    }
}
