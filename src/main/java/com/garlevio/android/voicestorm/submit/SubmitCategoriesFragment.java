/*
 * Shows the category picker as a list of checkbox rows that mirror the CategoryCache singleton.
 * After the view is created, the fragment subscribes to the cache's category, error and selection
 * streams, bound to its lifecycle. New categories rebuild the rows, errors clear them, and
 * selection changes refresh the menu. The menu's send-back item is enabled according to the
 * categorization setting and the current selection.
 */
package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.R;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.SubmitListFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.databinding.CategoryItemBinding;

import java.util.List;
import java.util.Set;

public class SubmitCategoriesFragment extends SubmitListFragment {
    public static final String fragmentTag = (SubmitCategoriesFragment.class.getName() + ".FRAGMENT_TAG");

    /**
     * The categories argument is not read; the rows are always rebuilt from the cache's visible
     * categories.
     */
    private void renderCategories(DsApiCategories categories) {
        renderCategoryList(categories);
    }

    private void showError(DsApiResponse error) {
        showErrorState(error);
    }

    private void onSelectionChanged(Set selectedIds) {
        invalidateMenu();
    }

    private void renderCategoryList(DsApiCategories categories) {
        // Removing existing rows first keeps repeated emissions from stacking duplicate rows.
        binding.list.removeAllViews();

        CategoryCache cache = CategoryCache.getInstance();
        List<DsApiCategory> categoryList = cache.getVisibleCategories();
        // A null visible list leaves the list empty.
        if (null != categoryList) {
            for (DsApiCategory category : categoryList) {
                CategoryItemBinding categoryBinding = CategoryItemBinding
                        .inflate(LayoutInflater.from(getContext()), binding.list, true);
                categoryBinding.setCategory(category);
                categoryBinding.setCallback(this);
                // Each checkbox starts from the cache's selection state, so rebuilding the rows
                // keeps ticks already made.
                categoryBinding.checkBox.setChecked(cache.isSelected(category));
            }
        }
    }

    private void showErrorState(DsApiResponse error) {
        Log.e("SubmitCategoriesFragment", "onError: response: " + error);
        binding.list.removeAllViews();
    }

    public void setCategorySelected(long categoryId, boolean isSelected) {
        // The selection lives in the cache rather than in the fragment, so it outlives view
        // rebuilds and reaches the selection observer.
        CategoryCache.getInstance().setSelected(categoryId, isSelected);
    }

    @Override
    protected void onHidden() {
        super.onHidden();

        getHelperActivity().setTitle(R.string.select_categories_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing through the lifecycle detaches these handlers when the fragment's lifecycle
        // ends.
        CategoryCache.getInstance().observeCategories(getLifecycle(), (data) -> renderCategories((DsApiCategories) data));
        CategoryCache.getInstance().observeErrors(getLifecycle(), (data) -> showError((DsApiResponse) data));
        CategoryCache.getInstance().observeSelection(getLifecycle(), (data) -> onSelectionChanged((Set) data));
    }

    @Override
    protected BaseSubmitFragment.MenuItemInfo getMenuItemInfo() {
        DsApiEnums.AllowOrRequireEnum categorization = PostSubmitHelper.getCategorizationSetting();
        boolean requiresCategory = categorization == DsApiEnums.AllowOrRequireEnum.Required;
        // For example, a Required setting with no selected ids gives false and disables send-back;
        // Allowed or Disabled always gives true.
        boolean isValid = !requiresCategory || !CategoryCache.getInstance().getSelectedIds().isEmpty();
        return new BaseSubmitFragment.MenuItemInfo(R.id.send_back, isValid);
    }
}
