/*
 * Drill-down list of sub-targets that shares SubmitTargetsViewModel with its base class. The
 * adapter shows the children of the current parent id, and choosing one pushes it onto the view
 * model's stack. Back pops one level, and the fragment leaves only when the depth returns to zero.
 */
package com.garlevio.android.voicestorm.submit;

import adapter.SubmitSubTargetAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SubmitSubTargetFragment extends SubmitTargetBaseFragment {

	public static final String fragmentTag = SubmitSubTargetFragment.class.getName() + ".FRAGMENT_TAG";
	private SubmitSubTargetAdapter adapter;

	/**
	 * Points the adapter at the chosen id before pushing it, so the list moves one level down.
	 */
	private void onTargetSelected(long id) {
		adapter.setParentId(id);
		viewModel.pushTarget(id);
	}

	public SubmitSubTargetFragment() {
	}

	@Override
	protected void loadTargets() {
		super.loadTargets();
		adapter = new SubmitSubTargetAdapter(getContext(), viewModel);
		adapter.setOnTargetSelected(this::onTargetSelected);
		adapter.setParentId(viewModel.getCurrentTargetId());
		binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.list.setAdapter(adapter);
	}

	@Override
	protected String getBackFragmentTag() {
		return SubmitTargetsFragment.FRAGMENT_TAG;
	}

	@Override
	public void onNavigateBack() {
		// Clears the search text before popping a level, so the search from one level is not
		// carried to the next.
		binding.searchInput.setText(null);
		viewModel.popTarget();
		// At depth zero the fragment removes itself and goes back. Otherwise it stays and shows
		// the parent now on top of the stack.
		if (viewModel.getDepth() == 0) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			super.onNavigateBack();
		}
		else {
			adapter.setParentId(viewModel.getCurrentTargetId());
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadTargets();
		// The header is hidden after loadTargets has set up the adapter and list.
		binding.headerView.setVisibility(View.GONE);
	}

	public static SubmitSubTargetFragment newInstance() {
		SubmitSubTargetFragment fragment = new SubmitSubTargetFragment();
		return fragment;
	}
}
