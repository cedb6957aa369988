package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;

import databinding.AttachmentBinding;

/** The broadcast detail view and the binding of its attachment, which the view made when inflated. */
public final class ViewBroadcastDetailBinding extends SimpleViewBinding {
    public final AttachmentBinding mediaBinding;

    ViewBroadcastDetailBinding(View root) {
        super(root);
        mediaBinding = DataBindingUtil.getBinding(find(R.id.listitem_link_attachment));
    }

    @Override
    public BroadcastDetailView getRoot() {
        return (BroadcastDetailView) super.getRoot();
    }
}
