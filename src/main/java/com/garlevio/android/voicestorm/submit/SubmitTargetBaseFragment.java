/*
 * Abstract base for target-selection screens, sharing an activity-scoped SubmitTargetsViewModel.
 * loadTargets, which subclasses call once their view exists, draws the current targets as chips in
 * selectedContainer and observes the selection. Each selection change redraws the chips and
 * scrolls to the end. Clicking a chip passes its target to selectOverview.
 */
package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.R;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.submit.media.SubmitTargetsViewModel;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.base.ManagerSubmitListFragment;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.List;
import java.util.Set;

public abstract class SubmitTargetBaseFragment extends ManagerSubmitListFragment {

	protected SubmitTargetsViewModel viewModel;

	protected void loadTargets() {
		renderTargets(viewModel.getCurrentTargets());
		// The observer follows the fragment lifecycle, not the view lifecycle.
		viewModel.getSelectionLive().observe(this, this::onTargetsChanged);
	}

	private void renderTargets(List<DsApiTargetInfoOverview> targets) {
		// Rebuilds all chips from scratch on each call, so order follows getCurrentTargets. Each
		// chip is 26 dp tall and as wide as its content.
		binding.selectedContainer.removeAllViews();
		for (DsApiTargetInfoOverview target : targets) {
			String label = viewModel.getTargetLabel(target);
			ViewUtils2.ItemViewBuilder builder = new ViewUtils2.ItemViewBuilder(getContext(), label);
			builder.setIconRes(R.drawable.submit_target_icon)
					.setIcon(getResources().getDrawable(R.drawable.ic_close))
					.setAccentColor(VoiceStormApp.instance.getAccentColor())
					.setClickListener(createTargetClickListener(target));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewUtils.dpToPx(getContext(), 26.0F));
			binding.selectedContainer.addView(builder.build(), params);
		}
	}

	private View.OnClickListener createTargetClickListener(DsApiTargetInfoOverview target) {
		return (view) -> {
			onTargetClicked(target, view);
		};
	}

	/**
	 * The view is unused. No redraw happens here; redraws come from the selection observer
	 * registered in loadTargets.
	 */
	private void onTargetClicked(DsApiTargetInfoOverview target, View view) {
		viewModel.selectOverview(target, false);
	}

	private void scrollToEnd() {
		binding.selectedScrollView.fullScroll(View.FOCUS_DOWN);
	}

	private void onTargetsChanged(Set targets) {
		renderTargets(viewModel.getCurrentTargets());
		// The 500 ms delay gives the rebuilt chips time to lay out before scrolling, so the last
		// chip is brought into view.
		binding.selectedScrollView.postDelayed(this::scrollToEnd, 500);
	}

	@Override
	protected int getTitleResId() {
		return R.string.select_targets_title;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.searchInput.setHint(R.string.search_targets_hint);
		binding.selectedLabel.setText(getContext().getString(R.string.selected_targets_label));
	}

	@Override
	protected void onHidden() {
		super.onHidden();
		// Moves focus to the label, away from the search input, when the screen is hidden.
		binding.selectedLabel.requestFocus();
		getHelperActivity().setTitle(R.string.select_targets_title);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(SubmitTargetsViewModel.class);
	}
}
