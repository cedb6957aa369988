/*
 * Two display modes feed a RecyclerView of post images: server image descriptions shown read-only,
 * or local URIs shown with a dismiss icon that reports the tapped URI. Each setter clears the
 * other list, so at most one source is non-null and getItemCount and bindItem follow that one.
 * Holders are inner classes and read the adapter's listener when tapped.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.List;

public class ImageGalleryAdapter
        extends RecyclerView.Adapter {

    /**
     * Set only through setImageInfos, which nulls uris; no change notification is sent, so the
     * gallery fragment sets it before calling setAdapter.
     */
    private List<DsApiImageInfo> imageInfos;
    private List<Uri> uris;
    private Context context;
    private OnImageClickListener listener;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {

        // Falls back to uris whenever imageInfos is null, so one of the setters has to run before
        // the RecyclerView asks for a count.
        return this.imageInfos != null
                ? this.imageInfos.size()
                : this.uris.size();
    }

    public void bindItem(ImageViewHolder holder, int position) {
        // Only one of the two lists is non-null after a setter runs, so exactly one bind call
        // happens per item.
        if (this.imageInfos != null) {
            holder.bindImageInfo(imageInfos.get(position));
        }

        if (this.uris != null) {
            holder.bindUri(uris.get(position));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing false leaves attaching the inflated row to the RecyclerView.
        View view = inflater.inflate(R.layout.view_holder_new_post_image, parent, false);

        return new ImageViewHolder(view);
    }

    public void setImageInfos(List<DsApiImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        this.uris = null;
    }

    /**
     * The listener is kept only in URI mode, where the dismiss icon is visible and clickable.
     */
    public void setUris(List<Uri> uris, OnImageClickListener listener) {
        this.uris = uris;
        this.imageInfos = null;

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ImageViewHolder) holder, position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private MediaView mediaView;
        private ImageView imageView;

        /**
         * Reads the outer adapter's listener at tap time, so it reports to whichever listener the
         * last setUris call supplied.
         */
        private void onItemClick(Uri uri, View view) {
            listener.onImageClick(uri);
        }

        public ImageViewHolder(View itemView) {
            super(itemView);

            this.mediaView = itemView.findViewById(R.id.mv_image);
            this.imageView = itemView.findViewById(R.id.iv_dismiss);
        }

        public void bindUri(Uri uri) {
            this.mediaView.setImageUri(uri);
            this.imageView.setVisibility(View.VISIBLE);

            // The click handler is replaced on every bind, so a recycled holder reports the URI it
            // currently shows rather than an earlier one.
            this.imageView.setOnClickListener((View view) -> onItemClick(uri, view));
        }

        public void bindImageInfo(DsApiImageInfo imageInfo) {
            this.mediaView.setImageInfo(imageInfo);
            // In image-info mode the dismiss icon is hidden, so a click handler left from an
            // earlier URI bind cannot fire.
            this.imageView.setVisibility(View.GONE);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(Uri uri);
    }
}
