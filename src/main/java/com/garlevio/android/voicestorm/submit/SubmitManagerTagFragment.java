/*
 * Manager tag picker that lists tags from the activity-scoped TagSelectViewModel in a TagAdapter.
 * A snapshot of the tags is taken when the fragment is created. Home saves the tags, while
 * send-back leaves without saving; both remove this fragment and then defer to the base
 * navigation.
 */
package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.R;
import adapters.TagAdapter;

import app.submit.media.TagSelectViewModel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.ManagerSubmitListFragment;

public class SubmitManagerTagFragment extends ManagerSubmitListFragment {
    public static final String fragmentTag = (SubmitManagerTagFragment.class.getName() + ".FRAGMENT_TAG");
    private TagSelectViewModel viewModel;

    /**
     * Records the calling fragment's tag in the arguments under "BACK_FRAGMENT_TAG".
     */
    public static SubmitManagerTagFragment newInstance(String callingFragment) {
        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", callingFragment);

        SubmitManagerTagFragment tagFragment = new SubmitManagerTagFragment();
        tagFragment.setArguments(args);

        return tagFragment;
    }

    private void setupList() {
        TagAdapter adapter = new TagAdapter(getContext(), viewModel);

        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_tags_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(TagSelectViewModel.class);
        // The snapshot is taken once at creation, before any edits the list makes through the
        // shared view model.
        viewModel.snapshotTags();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only Home calls saveTags; send-back navigates away without it.
                viewModel.saveTags();
                onNavigateBack();
                return true;
            case R.id.send_back:
                onNavigateBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The search focus target and header are hidden because this list has no search or header.
        binding.focusTarget.setVisibility(View.GONE);
        binding.headerView.setVisibility(View.GONE);

        setupList();
    }

    @Override
    protected BaseSubmitFragment.MenuItemInfo getMenuItemInfo() {
        // Send-back is always enabled; there is no selection check for tags.
        return new BaseSubmitFragment.MenuItemInfo(R.id.send_back, true);
    }

    @Override
    public void onNavigateBack() {
        FragmentActivity activity = getActivity();
        // As in the category screen, the fragment removes itself before the base class handles
        // back navigation.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        super.onNavigateBack();
    }
}
