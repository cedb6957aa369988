/*
 * Process-wide holder of the category tree, the last fetch error and the set of selected category
 * ids, each kept in its own ObservableCache. refreshCategories queues a background RunnableTask
 * only when the category cache is stale. That task calls fetchCategories, which passes the
 * response to onCategoriesResult. A success stores the categories and clears the error; a failure
 * stores the error and clears the categories. getVisibleCategories builds a sorted, flattened list
 * on demand and keeps it until the next successful fetch. release unregisters every observer and
 * drops the singleton, so the next getInstance starts from empty caches.
 */
package com.garlevio.android.voicestorm.submit.cache;

import app.locale.ViewUtils;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunnableTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import api.CategoryApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryCache extends CacheEvents {
	private static CategoryCache instance;

	/**
	 * Categories expire one hour after they are stored, and isStale then lets refreshCategories
	 * fetch again.
	 */
	private ObservableCache categoriesCache = new ObservableCache("Categories", DateUtils.HOUR_IN_MILLIS);
	private ObservableCache errorCache = new ObservableCache("Categories-Errors");
	/**
	 * Starts as an empty set, so setSelected and getSelectedIds find a set from the start.
	 */
	private ObservableCache selectionCache = new ObservableCache("Categories-Selection", new HashSet<>());
	/**
	 * Cached result of getVisibleCategories. It is null until first built and is reset to null by
	 * each successful fetch.
	 */
	private List displayList = null;

	public static CategoryCache getInstance() {
		if (CategoryCache.instance == null) {
			CategoryCache.instance = new CategoryCache();
		}
		return CategoryCache.instance;
	}

	/**
	 * Depth-first search that returns true as soon as any node at any depth is selectable, even
	 * when its parent is hidden.
	 */
	private static boolean containsSelectable(List<DsApiCategory> categories) {
		if (categories != null) {
			for (DsApiCategory category : categories) {
				if (isSelectable(category) || containsSelectable(category.childCategories)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pre-order flattening: each parent comes before its visible descendants. A parent is kept
	 * when it is selectable or has at least one visible descendant. For example, hidden A with
	 * selectable child B gives [A, B], while A whose children are all hidden gives nothing.
	 */
	private static List<DsApiCategory> flattenVisible(List<DsApiCategory> categories) {
		List<DsApiCategory> result = new ArrayList<>();
		if (categories != null) {
			for (int n = 0; n < categories.size(); n++) {
				DsApiCategory category = categories.get(n);
				List<DsApiCategory> children = flattenVisible(category.childCategories);
				if (isSelectable(category) || !children.isEmpty()) {
					result.add(category);
				}
				result.addAll(children);
			}
		}
		validateDepth(result, 0);
		return result;
	}

	private static boolean isSelectable(DsApiCategory category) {
		return !category.isHidden && category.isUserSelectable;
	}

	private static void fetchCategories() {
		// Runs on the job thread started by refreshCategories and sends the checked response back
		// to the singleton.
		getInstance().onCategoriesResult(DsApiUtilities.checkResponse("ObservableCategories", "getCategories", CategoryApi.getCategories(Boolean.FALSE)));
	}

	private static int compareByOrder(
			DsApiCategory first,
			DsApiCategory second) {
		return Integer.compare(
				first.displayOrder,
				second.displayOrder);
	}

	private static void sortChildren(DsApiCategory category) {
		// The cast holds because sortTree returns an ArrayList for any non-null list, and null for
		// a null one.
		category.childCategories = (ArrayList<DsApiCategory>) sortTree(category.childCategories);
	}

	// walks every level of the tree without changing it
	private static void validateDepth(Collection<DsApiCategory> categories, int depth) {
		if (categories != null) {
			for (DsApiCategory category : categories) {
				validateDepth(category.childCategories, depth + 1);
			}
		}
	}

	private void onCategoriesResult(DsApiResponse response) {
		if (DsApiUtilities.isSuccess(response)) {
			// These branches only log; in all three cases the result is still stored below.
			if (((DsApiCategories) response.result).categories == null) {
				Log.w("ObservableCategories", "onResult: received null categories list");
			} else if (((DsApiCategories) response.result).categories.isEmpty()) {
				Log.w("ObservableCategories", "onResult: received empty categories list");
			} else {
				Log.i("ObservableCategories", "onResult: received categories list with " + ((DsApiCategories) response.result).categories.size() + " categories");
			}
			this.categoriesCache.setValue((DsApiCategories) response.result);
			this.errorCache.clearValue();
			// Makes the next getVisibleCategories rebuild its list from the new data.
			this.displayList = null;
		} else {
			// Clearing the categories makes the cache stale, so the next refreshCategories tries
			// again.
			this.categoriesCache.clearValue();
			this.errorCache.setValue(response);
		}
	}

	public static void release() {
		if (CategoryCache.instance != null) {
			CategoryCache.instance.releaseCaches();
			CategoryCache.instance = null;
		}
	}

	private void releaseCaches() {
		if (this.categoriesCache != null) {
			this.categoriesCache.unregisterAll();
			this.categoriesCache.clearValue();
			this.categoriesCache = null;
		}
		if (this.errorCache != null) {
			this.errorCache.unregisterAll();
			this.errorCache.clearValue();
			this.errorCache = null;
		}
		if (this.selectionCache != null) {
			this.selectionCache.unregisterAll();
			this.selectionCache.clearValue();
			this.selectionCache = null;
		}
	}

	/**
	 * Sorts a copy by displayOrder ascending, then replaces each node's childCategories with a
	 * sorted copy, level by level. Orders 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so
	 * equal orders keep their input order.
	 */
	private static List<DsApiCategory> sortTree(List<DsApiCategory> categories) {
		if (categories != null) {
			ArrayList<DsApiCategory> sortedCategories = new ArrayList<>(categories);
			Collections.sort(sortedCategories, CategoryCache::compareByOrder);
			ViewUtils.forEach(sortedCategories, CategoryCache::sortChildren);
			return sortedCategories;
		} else {
			return null;
		}
	}

	public void observeErrors(
			Lifecycle owner,
			ObservableCache.ResultCallback callback) {
		errorCache.observe(owner, callback);
	}

	public void observeCategories(
			Lifecycle owner,
			ObservableCache.ResultCallback callback) {
		this.categoriesCache.observe(owner, callback);
	}

	public void observeSelection(
			Lifecycle owner,
			ObservableCache.ResultCallback callback) {
		this.selectionCache.observe(owner, callback);
	}

	public void refreshCategories() {
		if (this.categoriesCache.isStale()) {
			VoiceStormApp.instance.getJobManager().addJobInBackground(
					new RunnableTask(CategoryCache::fetchCategories));
		}
	}

	public List<Long> getSelectedIds() {
		Set<Long> stored = (Set<Long>) this.selectionCache.getValue();
		if (stored != null) {
			// Returns a copy, so changes the caller makes never reach the stored set.
			return new ArrayList<>(stored);
		} else {
			return new ArrayList<>();
		}
	}

	public List<DsApiCategory> getVisibleCategories() {
		if (this.displayList == null) {
			DsApiCategories categories = (DsApiCategories) this.categoriesCache.getValue();
			if (categories != null) {
				// If nothing is cached yet, displayList stays null and null is returned.
				this.displayList = flattenVisible(sortTree(categories.categories));
			}
		}

		return this.displayList;
	}

	public boolean hasSelectableCategories() {
		DsApiCategories categories = (DsApiCategories) this.categoriesCache.getValue();
		return categories != null && containsSelectable(categories.categories);
	}

	public boolean isSelected(DsApiCategory category) {
		Set<Long> stored = (Set<Long>) this.selectionCache.getValue();
		return stored != null && stored.contains(category.id);
	}

	public void resetSelection() {
		this.selectionCache.logObservers("resetSelection");
		// Replaces the selection with a new empty set, which notifies observers on the main
		// thread.
		this.selectionCache.setValue(new HashSet<Long>());
	}

	public void setSelected(
			long categoryId,
			boolean selected) {
		// Changes the stored set in place, then stores it again so observers are notified. Nothing
		// happens if the selection cache holds no value.
		Set<Long> stored = (Set<Long>) this.selectionCache.getValue();
		if (stored != null) {
			if (selected) {
				stored.add(categoryId);
			} else {
				stored.remove(categoryId);
			}
			this.selectionCache.setValue(stored);
		}
	}
}
