/*
 * Supplies ViewPager pages, each a MediaView showing one image from either server image
 * descriptions or local URIs. When both lists are set, image descriptions win in both getCount and
 * instantiateItem. instantiateItem inflates and attaches the page and returns the view itself as
 * the page key, which isViewFromObject matches by identity and destroyItem removes. Page taps go
 * to an optional listener.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<DsApiImageInfo> imageInfos;

    private List<Uri> uris;

    private Context context;

    private OnPageClickListener listener;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when no listener has been set, so pages stay tappable without a listener.
     */
    private void onPageClicked(View view) {
        if (listener != null) {
            listener.onPageClick();
        }
    }

    /**
     * The URI list is left as is, but it is ignored while this list is non-null.
     */
    public void setImageInfos(List<DsApiImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public void setUris(List<Uri> uris) {
        this.uris = uris;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView done there.
        container.removeView((View) object);
    }

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (this.imageInfos != null) {
            return this.imageInfos.size();
        } else if (this.uris != null) {
            return this.uris.size();
        }

        // With neither list set the pager has no pages, so instantiateItem is not asked for one.
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.view_holder_new_post_image_pager, container, false);

        MediaView imageView = view.findViewById(R.id.mv_pager_image);

        if (this.imageInfos != null) {
            imageView.setImageInfo(this.imageInfos.get(position));
        } else {
            if (this.uris != null) {
                imageView.setImageUri(uris.get(position));
            } else {
                // Reached only with both lists null; the view is returned without being added to
                // the container or given a click handler.
                return view;
            }
        }

        view.setOnClickListener(this::onPageClicked);

        // The pager expects instantiateItem itself to add the page to the container.
        container.addView(view);

        return view;
    }

    public interface OnPageClickListener {
        void onPageClick();
    }
}
