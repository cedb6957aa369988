/*
 * Feed row holder for a custom page: all wiring and rendering happen in the constructor, which
 * connects the adapter's document, carousel and page listeners to the root CustomPageView and
 * renders its modules from the adapter's extras and view mode.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.CustomPageView;

import app.databinding.ItemCustomPageBinding;

class CustomPageViewHolder extends RecyclerView.ViewHolder {

    public CustomPageViewHolder(FeedAdapter adapter, ItemCustomPageBinding binding) {
        super(binding.getRoot());
        CustomPageView pageView = (CustomPageView) binding.getRoot();
        pageView.setDocumentListener(adapter.getDocumentsListener());
        pageView.setCarouselClickListener(adapter.getCarouselListener());
        pageView.setCustomPageViewModel(adapter.getPageListener());
        pageView.renderModules((java.util.Map) adapter.getExtras(), adapter.getViewMode());
    }
}
