/*
 * Holds a flag saying whether a large-category warning should be shown. updateWarning sets it from
 * per-category post counts. execute, inherited from DeferredAction, drops the singleton.
 */
package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.dsapi.v1.type.DsApiCategorySubCount;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

import app.api.DeferredAction;

public class LargeCategoryWarning
		extends DeferredAction {
	private static LargeCategoryWarning instance;

	public boolean showLargeWarning;

	public static LargeCategoryWarning getInstance() {
		if (instance == null) {
			instance = new LargeCategoryWarning();
		}
		return instance;
	}

	/**
	 * Adds up the totals and stops as soon as the sum passes maxPosts. Totals 3000 and 2500
	 * against 5000 give 5500 and return true; a sum of exactly 5000 gives false.
	 */
	private boolean totalExceeds(
			DsApiCategorySubCounts categorySubCounts,
			int maxPosts) {
		int total = 0;
		for (DsApiCategorySubCount subCount : categorySubCounts.counts.values()) {
			total += subCount.total;
			if (total > maxPosts) {
				return true;
			}
		}
		return total > maxPosts;
	}

	@Override
	public void execute() {
		instance = null;
	}

	public void updateWarning(DsApiCategorySubCounts categorySubCounts) {
		// only the first entry's flag decides whether the warning applies
		boolean isLarge = categorySubCounts.counts.entrySet().iterator().next().getValue().showLargeCategoryWarning;
		// An empty counts map makes next() above throw NoSuchElementException.
		if (isLarge) {
			this.showLargeWarning = totalExceeds(
					categorySubCounts,
					5000);
		} else {
			this.showLargeWarning = false;
		}
	}
}
