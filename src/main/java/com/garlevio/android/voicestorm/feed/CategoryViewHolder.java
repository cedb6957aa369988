/*
 * Feed row holder for a category header: the constructor wires the adapter's back and subscribe
 * listeners into the header view once, and each bind hands the header the item together with the
 * row's current absolute adapter position.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemCategoryHeaderBinding;
import model.CategoryItem;

class CategoryViewHolder extends RecyclerView.ViewHolder {

    ItemCategoryHeaderBinding binding;


    public CategoryViewHolder(FeedAdapter adapter, ItemCategoryHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        binding.categoryHeader.setCategoryBackListener(adapter.getSectionClickListener());
        this.binding.categoryHeader.setCategorySubscribeListener(adapter.getCategorySubscribeListener());
    }

    public void bindItem(CategoryItem vmCategoryItem) {
        binding.categoryHeader.bind(vmCategoryItem, getAbsoluteAdapterPosition());
    }
}
