/*
 * Lists every post tag from SubmitCacheCleaner as a checkbox row bound to an activity-scoped
 * TagSelectViewModel. onViewCreated observes the tag list, load errors and the selection, all
 * against the fragment lifecycle. Tag updates rebuild the rows, errors clear them, and selection
 * changes refresh the menu. The send-back action is disabled only while tagging is Required and
 * nothing is selected.
 */
package com.garlevio.android.voicestorm.submit;

import app.databinding.SubmitTagItemBinding;
import app.submit.media.TagSelectViewModel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.SubmitListFragment;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.Collection;
import java.util.Set;

public class SubmitTagsFragment extends SubmitListFragment {
	public static final String fragmentTag = SubmitTagsFragment.class.getName() + ".FRAGMENT_TAG";
	private TagSelectViewModel viewModel;

	private void onTagsUpdated(DsApiPostTags tags) {
		renderTags(tags);
	}

	private void onTagsError(DsApiResponse apiResponse) {
		showError(apiResponse);
	}

	/**
	 * Logs the response and clears the rows, so an error leaves the list empty rather than stale.
	 */
	private void showError(DsApiResponse response) {
		Log.e("SubmitTagsFragment", "onError: response: " + response);
		binding.list.removeAllViews();
	}

	private void onSelectionChanged(Set selectedTags) {
		invalidateMenu();
	}

	/**
	 * Clears the rows first, so repeated deliveries do not duplicate them. The argument is not
	 * read; rows come from getPostTags, and a null collection leaves the list empty. Inflating
	 * with attach set to true adds each row to the list, and its checkbox starts from isSelected.
	 */
	private void renderTags(final DsApiPostTags tags) {
		binding.list.removeAllViews();
		SubmitCacheCleaner instance = SubmitCacheCleaner.getInstance();
		Collection<DsApiPostTag> tagList = instance.getPostTags();
		if (tagList != null) {
			for (DsApiPostTag tag : tagList) {
				SubmitTagItemBinding tagItemBinding = SubmitTagItemBinding.inflate(LayoutInflater.from(getContext()),
						binding.list, true);
				tagItemBinding.setTag(tag);
				tagItemBinding.setViewModel(viewModel);
				tagItemBinding.checkBox.setChecked(instance.isSelected(tag));
			}
		}
	}

	@Override
	protected void onHidden() {
		super.onHidden();
		getHelperActivity().setTitle(R.string.select_tags_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(TagSelectViewModel.class);
	}

	public SubmitTagsFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These three observers are registered on each onViewCreated call, against the fragment
		// lifecycle rather than the view lifecycle.
		SubmitCacheCleaner.getInstance().observePostTags(getLifecycle(), tags -> onTagsUpdated((DsApiPostTags) tags));
		SubmitCacheCleaner.getInstance().observeErrors(getLifecycle(), response -> onTagsError((DsApiResponse) response));
		SubmitCacheCleaner.getInstance().observeSelection(getLifecycle(), tags -> onSelectionChanged((Set) tags));
	}

	@Override
	protected MenuItemInfo getMenuItemInfo() {
		// For example, with tagging Required and an empty selection this is false. Any other
		// tagging setting, or one selected tag, makes it true.
		boolean enabled = PostSubmitHelper.getTaggingSetting() != DsApiEnums.AllowOrRequireEnum.Required ||
				!SubmitCacheCleaner.getInstance().getSelectedTags().isEmpty();
		return new MenuItemInfo(R.id.send_back, enabled);
	}
}
