/*
 * Wraps the broadcast detail layout and exposes its included detail part through a nested
 * ViewBroadcastDetailBinding, built around the view carrying the detail include id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;

/** A received broadcast's detail screen: the scrolling broadcast detail view. */
public final class BroadcastDetailBinding extends SimpleViewBinding {
    public final ViewBroadcastDetailBinding detailInclude;

    private BroadcastDetailBinding(View root) {
        super(root);
        // The nested binding is built inside the constructor, so it is ready as soon as inflate
        // returns.
        detailInclude = new ViewBroadcastDetailBinding(find(R.id.detail_include));
    }

    public static BroadcastDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The layout is inflated first through the base helper, then the private constructor wraps
        // the resulting root.
        return new BroadcastDetailBinding(inflate(inflater, R.layout.broadcast_detail, parent, attach));
    }
}
