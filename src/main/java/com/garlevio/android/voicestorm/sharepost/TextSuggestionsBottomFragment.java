/*
 * Shows a list of suggested texts in a bottom sheet that opens fully expanded. show packs the
 * list, two flags and an optional callback into the arguments. onCreateView turns each non-empty
 * text into a row that may hand the text to the callback and may copy it to the clipboard. Tapping
 * a row, a copy button or the frame dismisses the sheet.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.api.BundleBuilder;

import util.ClipboardUtils;

import app.databinding.ListItemBinding;
import app.databinding.SuggestionItemBinding;

import java.util.List;

public class TextSuggestionsBottomFragment extends BottomSheetDialogFragment {
	private static final String TAG = TextSuggestionsBottomFragment.class.getSimpleName();

	public static final String FRAGMENT_TAG = TextSuggestionsBottomFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Passes the text and its position in the original list to the callback, then closes the
	 * sheet.
	 */
	private void onSuggestionClicked(Callback callback, String suggestion, int suggestionIndex, View view) {
		callback.execute(getActivity(), suggestion, suggestionIndex);
		// dismissAllowingStateLoss closes the sheet even if state has already been saved.
		dismissAllowingStateLoss();
	}

	private void onCopyClicked(String text, View view) {
		// Copies the row's text to the clipboard, then closes the sheet.
		ClipboardUtils.copy(view.getContext(), text, null, getString(R.string.copied));
		dismissAllowingStateLoss();
	}

	private void onCancelClicked(View view) {
		dismissAllowingStateLoss();
	}

	// Opens the sheet fully once the dialog is shown.
	private static void expandSheet(DialogInterface dialogInterface) {
		BottomSheetDialog dialog = (BottomSheetDialog)dialogInterface;
		View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
		// Runs from the show listener, when the dialog's layout holding design_bottom_sheet is in
		// place.
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	/**
	 * replaceMessage makes rows tappable when a callback is given, and copyToClipboard adds a copy
	 * button to each row.
	 */
	public static void show(FragmentManager fragmentManager, List<String> suggestions, boolean replaceMessage, boolean copyToClipboard, Callback callback) {
		TextSuggestionsBottomFragment fragment = new TextSuggestionsBottomFragment();
		Bundle bundle = BundleBuilder.of()
				.putStringList(BUNDLE_TEXT_SUGGESTIONS, suggestions)
				.putBoolean(BUNDLE_REPLACE_MESSAGE, replaceMessage)
				.putBoolean(BUNDLE_COPY_TO_CLIPBOARD, copyToClipboard)
				.putParcelable("com.garlevio.android.voicestorm.Callback", callback)
				.getBundle();
		fragment.setArguments(bundle);
		fragment.show(fragmentManager, FRAGMENT_TAG);
	}

	/**
	 * Inflates the row straight into container. A row is tappable and accent-coloured only when
	 * isActive is set and a callback exists; otherwise it is plain text with its click listener
	 * cleared.
	 */
	protected void addSuggestionRow(LayoutInflater inflater, ViewGroup container, boolean isActive, boolean canCopy, String suggestion, int suggestionIndex, Callback callback) {
		// Add the row.
		SuggestionItemBinding binding = SuggestionItemBinding.inflate(inflater, container, true);
		binding.suggestionText.setText(suggestion);
		if (isActive && callback != null) {
			binding.suggestionText.setTextColor(VoiceStormApp.instance.getAccentColor());
			binding.suggestionText.setOnClickListener((view) -> onSuggestionClicked(callback, suggestion, suggestionIndex, view));
		} else {
			binding.suggestionText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
			binding.suggestionText.setOnClickListener(null);
			binding.suggestionText.setClickable(false);
		}

		// Copy to clipboard?
		if (canCopy) {
			binding.copyButton.setVisibility(View.VISIBLE);
			binding.copyButton.setOnClickListener((view) -> onCopyClicked(suggestion, view));
		} else {
			binding.copyButton.setVisibility(View.GONE);
		}
	}

	// Bundle keys for this dialog.
	private final static String BUNDLE_TEXT_SUGGESTIONS = "BUNDLE_TEXT_SUGGESTIONS";
	private final static String BUNDLE_REPLACE_MESSAGE = "BUNDLE_REPLACE_MESSAGE";
	private final static String BUNDLE_COPY_TO_CLIPBOARD = "BUNDLE_COPY_TO_CLIPBOARD";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Without arguments, or with no suggestions below, no view is created.
		if (args == null) {
			return null;
		}

		ListItemBinding binding = ListItemBinding.inflate(inflater, container, false);
		// Tapping the frame around the list closes the sheet.
		binding.frame.setOnClickListener((view) -> onCancelClicked(view));

		List<String> suggestions = args.getStringArrayList(BUNDLE_TEXT_SUGGESTIONS);
		if (suggestions != null && !suggestions.isEmpty()) {
			boolean isActive = args.getBoolean(BUNDLE_REPLACE_MESSAGE);
			boolean canCopy = args.getBoolean(BUNDLE_COPY_TO_CLIPBOARD);
			Callback callback = args.getParcelable("com.garlevio.android.voicestorm.Callback");
			for (int suggestionIndex = 0; suggestionIndex < suggestions.size(); ++suggestionIndex) {
				String suggestion = suggestions.get(suggestionIndex);
				// Empty texts are skipped but the loop index still advances, so the callback gets
				// each text's position in the full list, e.g. [a, "", c] gives c index 2.
				if (!TextUtils.isEmpty(suggestion)) {
					addSuggestionRow(inflater, binding.container, isActive, canCopy, suggestion, suggestionIndex, callback);
				}
			}
		} else {
			return null;
		}

		// Set only once a view exists, so the sheet expands each time the dialog shows.
		getDialog().setOnShowListener((dialog) -> expandSheet(dialog));
		return binding.getRoot();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d(TAG, "onDetach: ");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume: ");
	}
}
