/*
 * Settings screen for a submission that shows category and tag summaries and enables the submit
 * action. onCreate watches the tag and category caches against the fragment lifecycle. When data
 * arrives and there is something to choose, it marks the loading flag and starts observing that
 * selection. Each selection change rebuilds a label in an ObservableField that the layout reads
 * through binding.setFragment(this), then calls invalidateMenu, which leads to getMenuItemInfo.
 * That method blocks submitting while tags or categories are required but none are chosen.
 */
package com.garlevio.android.voicestorm.submit;

import session.VideoCompressionManager;

import app.databinding.SubmitSettingsBinding;
import app.submit.media.PostDetailsViewModel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheEvents;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SubmitSettingsFragment extends BaseSubmitFragment {
	public static final String fragmentTag = SubmitSettingsFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Public getters expose these flags to the layout. loadTags and loadTargets set them to true
	 * once selectable items exist.
	 */
	protected ObservableBoolean tagsLoading = new ObservableBoolean(false);
	protected ObservableBoolean categoriesLoading = new ObservableBoolean(false);
	private SubmitSettingsBinding binding;
	private PostDetailsViewModel viewModel;
	/**
	 * Raw ObservableFields that hold the label text the layout shows. They are set only through
	 * updateTagLabel and updateCategoryLabel.
	 */
	private ObservableField tagsLabel = new ObservableField();

	private ObservableField categoryLabel = new ObservableField();

	public SubmitSettingsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(PostDetailsViewModel.class);
		SubmitCacheCleaner.getInstance().observePostTags(getLifecycle(), tags -> onTagsLoaded((DsApiPostTags) tags));
		CategoryCache.getInstance().observeCategories(getLifecycle(), categories -> onCategoriesLoaded((DsApiCategories) categories));
		getHelperActivity().hideKeyboard(null);
	}

	private void onTargetsSet(Set ids) {
		updateCategoryLabel(ids);
	}

	private void loadTargets(DsApiCategories categories) {
		// Selection is observed only when the cache reports selectable categories. Otherwise
		// categoryLabel keeps its empty initial value.
		if (CategoryCache.getInstance().hasSelectableCategories()) {
			categoriesLoading.set(true);
			CategoryCache.getInstance().observeSelection(getLifecycle(), ids -> onTargetsSet((Set) ids));
		}
	}

	public void openCategories() {
		showSubmitFragment(SubmitCategoriesFragment.fragmentTag, SubmitCategoriesFragment::new);
	}

	public void openTags() {
		showSubmitFragment(SubmitTagsFragment.fragmentTag, SubmitTagsFragment::new);
	}

	/**
	 * A null or empty collection gives the no-category text. Otherwise the first visible category
	 * whose id is selected supplies the name, and every other id counts as "others". For example,
	 * three ids with "News" found first give "News, +2". If no selected id matches a visible
	 * category, the no-category text is used. Locale.US keeps the number in ASCII digits.
	 */
	public static CharSequence buildCategoryLabel(Context context, Collection<Long> idsSet) {
		CharSequence description;
		int count = 0;
		if (idsSet != null) {
			count = idsSet.size();
		}
		if (count == 0) {
			description = context.getString(R.string.no_category_selected);
		}
		else {
			DsApiCategory category = findSelectedCategory(idsSet);
			if (category == null) {
				description = context.getString(R.string.no_category_selected);
			} else {
				if (count == 1) {
					description = category.name;
				}
				else {
					int others = count - 1;
					description = String.format(Locale.US, "%1$s, +%2$d", category.name, others);
				}
			}
		}
		return description;
	}

	/**
	 * Follows the order of the cache's visible categories, not the order of the ids, so the
	 * category named first depends on cache order. A null category list gives null.
	 */
	private static  DsApiCategory findSelectedCategory(Collection<Long> categoryIds) {
		List<DsApiCategory> categories = CategoryCache.getInstance().getVisibleCategories();
		if (categories != null) {
			for (DsApiCategory category : categories) {
				if (categoryIds.contains(category.id)) {
					return category;
				}
			}
		}
		return null;
	}

	private void updateCategoryLabel(Collection<Long> idsSet) {
		categoryLabel.set(buildCategoryLabel(getContext(), idsSet));
		invalidateMenu();
	}

	private void onCategoriesLoaded(DsApiCategories category) {
		loadTargets(category);
	}

	private void onTagSetChanged(Set dsApiPostTagSet) {
		updateTagLabel(dsApiPostTagSet);
	}

	private void loadTags(DsApiPostTags tags) {
		// The passed tags are not read. The check goes straight to the cache, and the tag label
		// stays unset when there are no post tags.
		if (SubmitCacheCleaner.getInstance().hasPostTags()) {
			tagsLoading.set(true);
			SubmitCacheCleaner.getInstance().observeSelection(getLifecycle(), ids -> onTagSetChanged((Set) ids));
		}
	}

	private void onTagsLoaded(DsApiPostTags tags) {
		loadTags(tags);
	}

	public ObservableField getCategoryLabel() {
		return categoryLabel;
	}

	/**
	 * Returns null when the checkbox is hidden, so callers can tell "not offered" apart from
	 * "unchecked". It reads the binding, so it is only valid after onCreateView.
	 */
	public Boolean getCommentsEnabled() {
		return binding.allowCommentsCheckBox.getVisibility() == View.VISIBLE ? Boolean.valueOf(binding.allowCommentsCheckBox.isChecked()) : null;
	}

	public ObservableBoolean getCategoriesLoading() {
		return categoriesLoading;
	}

	public ObservableBoolean getTagsLoading() {
		return tagsLoading;
	}

	public ObservableField getTagsLabel() {
		return tagsLabel;
	}

	@Override
	protected String getBackFragmentTag() {
		return SubmitPostFragment.FRAGMENT_TAG;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home goes to the submit screen by tag with a null factory and consumes the
				// event.
				showSubmitFragment(SubmitPostFragment.FRAGMENT_TAG, null);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected MenuItemInfo getMenuItemInfo() {
		if (SubmitCache.getInstance().getStatus() == CacheEvents.CacheEvent.OpStarted) {
			return new MenuItemInfo(R.id.menu_progress, true);
		}
		boolean enabled = !VideoCompressionManager.get().isCompressing();
		// Each clause disables submitting only when items are available, the setting is Required
		// and nothing is selected. For example, selectable categories, Required categorization and
		// an empty selection give false.
		enabled &= !(SubmitCacheCleaner.getInstance().hasPostTags() &&
				PostSubmitHelper.getTaggingSetting() == DsApiEnums.AllowOrRequireEnum.Required &&
				SubmitCacheCleaner.getInstance().getSelectedTags().isEmpty());
		enabled &= !(CategoryCache.getInstance().hasSelectableCategories() &&
				PostSubmitHelper.getCategorizationSetting() == DsApiEnums.AllowOrRequireEnum.Required &&
				CategoryCache.getInstance().getSelectedIds().isEmpty());

		return new MenuItemInfo(PostSubmitHelper.getSubmitActionMenuItemId(), enabled);
	}

	private void updateTagLabel(Set dsApiPostTagSet) {
		// Ignores the delivered set and describes the selection read fresh from
		// SubmitCacheCleaner.
		tagsLabel.set(viewModel.describeTags(getContext(), SubmitCacheCleaner.getInstance().getSelectedTags()));
		invalidateMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = SubmitSettingsBinding.inflate(inflater, container, false);
		binding.setFragment(this);
		binding.setViewModel(viewModel);
		return binding.getRoot();
	}

}
