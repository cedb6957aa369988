/*
 * Bottom sheet that lets the user pick a post category from a list backed by the activity-scoped
 * CategoryViewModel. The caller passes a Parcelable Callback through the arguments. Tapping a
 * category hands its id to that callback and closes the sheet. Done commits pending view-model
 * changes, while Cancel or a dialog cancel discards them. On show the sheet is forced fully
 * expanded.
 */
package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.R;
import app.category.CategoryViewModel;

import app.locale.ViewUtils2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.databinding.BottomSheetBinding;

import adapters.AdapterConstants;
import adapters.PostCategoryAdapter;

public class SubmitCategoryBottomFragment extends BottomSheetDialogFragment {
    public static final String fragmentTag = (SubmitCategoryBottomFragment.class.getSimpleName() + ".TAG");
    /**
     * Argument key for the Parcelable callback; newInstance writes it and onCreateView reads it
     * back, so it also survives fragment recreation.
     */
    private static String callbackKey = "KEY_CALLBACK";
    private Callback callback;
    private BottomSheetBinding binding;
    private CategoryViewModel viewModel;

    /**
     * Expanding on show lets the sheet open at full height instead of its default partial height.
     */
    private static void showExpanded(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        View sheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * A tap delivers the id immediately and closes the sheet without calling commitChanges or
     * discardChanges.
     */
    private void onCategorySelected(String categoryId) {
        callback.execute(getActivity(), categoryId);
        dismiss();
    }

    private void onDoneClicked(View view) {
        viewModel.commitChanges();
        dismiss();
    }

    private void onCancelClicked(View view) {
        viewModel.discardChanges();
        dismiss();
    }

    /**
     * The callback is stored in a Bundle, so it must be Parcelable.
     */
    public static SubmitCategoryBottomFragment newInstance(Callback callback) {
        SubmitCategoryBottomFragment fragment = new SubmitCategoryBottomFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(callbackKey, callback);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreate because the dialog and its window exist by this point.
        getDialog().getWindow()
                .getAttributes().windowAnimations = R.style.SubmitBottomSheetAnimation;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling by back press or an outside tap drops uncommitted changes, matching the
        // Cancel button.
        viewModel.discardChanges();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the same CategoryViewModel instance is shared with other
        // fragments of that activity, such as the manager category screen.
        viewModel = ViewModelProviders.of(getActivity()).get(CategoryViewModel.class);
        viewModel.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callback = getArguments().getParcelable(callbackKey);
        binding = BottomSheetBinding.inflate(inflater, container, false);

        // The listener is registered before the dialog is shown, so it fires on the first show.
        getDialog().setOnShowListener(dialog -> showExpanded(dialog));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PostCategoryAdapter adapter = new PostCategoryAdapter(getContext(), viewModel);
        // The adapter is put in its bottom-sheet mode before it is attached to the list.
        adapter.setState(AdapterConstants.AdapterState.BOTTOM_CATEGORY_STATE);
        adapter.setOnCategorySelectedListener(categoryId -> onCategorySelected(categoryId));
        binding.list.setAdapter(adapter);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        // The Done button is tinted with the app's accent colour at runtime.
        binding.doneButton.setBackgroundTintList(ViewUtils2.getTintList(getContext(), VoiceStormApp.instance.getAccentColor()));

        binding.doneButton.setOnClickListener(view1 -> onDoneClicked(view1));
        binding.cancelButton.setOnClickListener(view1 -> onCancelClicked(view1));
    }
}
