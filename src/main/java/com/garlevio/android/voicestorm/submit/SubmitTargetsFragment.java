/*
 * A fragment that lists submit targets, with a search box that filters the list adapter, and that
 * opens the sub-target fragment when a target is tapped. onViewCreated builds the adapter first,
 * because loadTargets and bindListeners both call it. Changes of focus in the search box set the
 * focused flag. onNavigateBack reads that flag to decide whether back only closes the search or
 * removes this fragment. Selection state lives in viewModel: it is saved when targets load, reset
 * by the home button, and changed when a sub-target is opened.
 */
package com.garlevio.android.voicestorm.submit;

import ui.SubmitTargetsAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;

public class SubmitTargetsFragment
		extends SubmitTargetBaseFragment {
	public static final String FRAGMENT_TAG = SubmitTargetsFragment.class.getName() + ".FRAGMENT_TAG";

	private SubmitTargetsAdapter adapter;
	/**
	 * True while the search input has focus. It is set by onSearchFocusChanged and onNavigateBack,
	 * and read by onNavigateBack.
	 */
	private boolean           focused = false;

	@Override
	protected MenuItemInfo getMenuItemInfo() {
		return new MenuItemInfo(R.id.menu_person_detail, true);
	}

	private void bindListeners() {
		binding.clearButton.setOnClickListener(this::clearSearch);
		binding.searchInput.setOnFocusChangeListener(this::onSearchFocusChanged);
		binding.searchInput.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void beforeTextChanged(
							CharSequence s,
							int start,
							int count,
							int after) {
					}

					@Override
					public void onTextChanged(
							CharSequence s,
							int start,
							int before,
							int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Runs after every edit, including the setText calls below, and filters
						// with the whole current text. Clearing the text therefore filters with an
						// empty string.
						String filter = s.toString();
						adapter.filter(filter);
					}
				});
	}

	private void clearSearch(View view) {
		binding.searchInput.setText("");
		adapter.resetFilter();
		// Moving focus to focusTarget takes it from the search input, so
		// onSearchFocusChanged(false) also runs and hides the clear button.
		binding.focusTarget.requestFocus();
		getHelperActivity().hideKeyboard(null);
	}

	@Override
	protected void loadTargets() {
		super.loadTargets();
		viewModel.saveSelection();
		// A one-element array, because a lambda may only capture effectively final locals but
		// still needs to store the last position reported by the adapter.
		final int[] selectedPosition = new int[1];
		adapter.resetFilter();
		adapter.setOnPositionListener(
				position -> selectedPosition[0] = position);
		// scrolls to the last reported position
		adapter.setOnScrollListener(
				(offset, position) -> binding.list.smoothScrollToPosition(
						selectedPosition[0]));
		adapter.setOnTargetClickListener(this::openSubTarget);
		binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.list.setAdapter(adapter);
	}

	private void onSearchFocusChanged(
			View view,
			boolean hasFocus) {
		if (hasFocus) {
			binding.clearButton.setVisibility(View.VISIBLE);
			adapter.filter(null);
			focused = true;
		} else {
			binding.clearButton.setVisibility(View.GONE);
			adapter.resetFilter();
			focused = false;
		}
	}

	@Override
	public void onNavigateBack() {
		// Clearing the text here also fires afterTextChanged, so the adapter filters with ""
		// before either branch runs.
		binding.searchInput.setText(null);
		if (!focused) {
			// Removes this fragment from the activity's manager before the superclass handles
			// back.
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			super.onNavigateBack();
		} else {
			binding.searchInput.setText("");
			binding.focusTarget.requestFocus();
			adapter.resetFilter();
			getHelperActivity().hideKeyboard(null);
			focused = false;
		}
	}

	private void openSubTarget(long targetId) {
		SubmitSubTargetFragment subTargetFragment;
		// Reuses the sub-target fragment already registered under its tag, so repeated taps do not
		// create extra instances.
		if (getFragmentManager().findFragmentByTag(SubmitSubTargetFragment.fragmentTag) != null) {
			subTargetFragment = (SubmitSubTargetFragment) getFragmentManager().findFragmentByTag(
					SubmitSubTargetFragment.fragmentTag);
		} else {
			subTargetFragment = SubmitSubTargetFragment.newInstance();
		}
		// The view model is told which target was chosen before the sub-target fragment is shown.
		viewModel.openTopLevelTarget(targetId);
		showSubmitFragment(
				SubmitSubTargetFragment.fragmentTag,
				() -> subTargetFragment);
	}

	@Override
	public void onViewCreated(
			@NonNull View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before loadTargets and bindListeners, because both dereference
		// it.
		adapter = new SubmitTargetsAdapter(getContext(), viewModel);
		loadTargets();
		bindListeners();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		int itemId = item.getItemId();
		// Home resets the selection and then goes back. menu_person_detail goes back without
		// resetting. Any other item goes to the superclass.
		if (itemId == android.R.id.home) {
			viewModel.resetSelection();
		} else if (itemId != R.id.menu_person_detail) {
			return super.onOptionsItemSelected(item);
		}
		onNavigateBack();
		return true;
	}

	public static SubmitTargetsFragment newInstance(String backStackFragmentTag) {
		Bundle args = new Bundle();
		// The back-stack tag travels in the fragment arguments under the key BACK_FRAGMENT_TAG.
		args.putString("BACK_FRAGMENT_TAG", backStackFragmentTag);
		SubmitTargetsFragment fragment = new SubmitTargetsFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
