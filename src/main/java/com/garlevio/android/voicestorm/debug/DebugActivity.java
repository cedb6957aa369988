/*
 * Lets the user pick an Environment from a list of rows, watch a count and a debug text from a
 * DebugViewModel, and then save or discard. DebugActivity adds one DebugFragment, which rebuilds
 * its rows when the view model reports property 79. Each debug text value opens or refreshes a
 * TextDebugFragment, which shows the text in a scroll view held at its bottom. Saving asks the
 * view model to apply changes and finishes with RESULT_OK only when it reports an environment
 * change, otherwise RESULT_CANCELED.
 */
package com.garlevio.android.voicestorm.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;

import app.api.BundleBuilder;

import widgets.DialogTextViewFactory;

import databinding.FragmentDebugBinding;
import databinding.FragmentTextDebugBinding;

import debug.DebugViewModel;
import environment.Environment;

public class DebugActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// The tag lookup stops a recreated activity from replacing the DebugFragment its fragment
		// manager restored with a fresh instance.
		if (fm.findFragmentByTag(DebugFragment.TAG) == null) {
			fm.beginTransaction().replace(R.id.activity_content, new DebugFragment(), DebugFragment.TAG).commit();
		}
	}

	public static class DebugFragment extends ConfirmChangesFragment {
		public static final String TAG = DebugFragment.class.getName();
		DebugViewModel viewModel;
		FragmentDebugBinding binding;
		/**
		 * Kept so onDestroyView can remove exactly the callback this view added, since each
		 * onCreateView registers a new one.
		 */
		private Observable.OnPropertyChangedCallback propertyCallback;

		/**
		 * Clears and rebuilds the rows on every call, so repeated calls never leave duplicates.
		 * Each row carries its Environment as tag, which onClick uses to tell rows from other
		 * buttons.
		 */
		private void populateOptions() {
			binding.environmentContainer.removeAllViews();
			for (Environment environment : viewModel.getEnvironments()) {
				TextView tv = DialogTextViewFactory.createTextView(getHelperActivity(), environment.name);
				tv.setOnClickListener(this);
				tv.setTag(environment);
				// Identity comparison: only the instance the view model reports as selected gets
				// the accent colour.
				if (environment == viewModel.getSelectedEnvironment()) {
					tv.setTextColor(VoiceStormApp.instance.getAccentColor());
				}
				binding.environmentContainer.addView(tv);
			}
		}

		/**
		 * Re-subscribes both LiveData observers, so each delivers its current value again to
		 * showCount and showTextDebugFragment.
		 */
		private void onRetryClick(View view) {
			observeViewModel();
		}

		private void showCount(Integer i) {
			binding.countText.setText(Integer.toString(i));
		}

		/**
		 * Reuses a TextDebugFragment that is already present, replaces its arguments and recreates its view. A
		 * new one goes on the back stack so Back returns to this screen.
		 */
		private void showTextDebugFragment(CharSequence text) {
			FragmentManager fm = getFragmentManager();
			String fragmentTag = TextDebugFragment.FRAGMENT_TAG;
			Fragment f = fm.findFragmentByTag(fragmentTag);
			if (f == null) {
				f = new TextDebugFragment();
				fm.beginTransaction().add(R.id.activity_content, f, fragmentTag).addToBackStack(null).commit();
			}
			else {
				// Both commits are asynchronous, so the detach and attach run after setArguments
				// below has stored the new text.
				fm.beginTransaction().detach(f).commit();
				fm.beginTransaction().attach(f).commit();
			}
			f.setArguments(BundleBuilder.of().putCharSequence("TEXT", text).getBundle());
		}

		private void observeViewModel() {
			// Removing first keeps repeated calls from onRetryClick from stacking duplicate
			// observers, because each method reference is a new observer object.
			viewModel.getCount().removeObservers(getViewLifecycleOwner());
			viewModel.getDebugText().removeObservers(getViewLifecycleOwner());
			viewModel.getCount().observe(getViewLifecycleOwner(), this::showCount);
			viewModel.getDebugText().observe(getViewLifecycleOwner(), this::showTextDebugFragment);
		}

		@Override
		public void onDiscardChanges() {
			getHelperActivity().setResult(Activity.RESULT_CANCELED);
			getHelperActivity().finish();
		}

		@Override
		public void onSaveChanges() {
			// applyChanges reports whether the environment changed, so the caller can tell a real
			// switch from a save with no effect.
			boolean environmentChanged = viewModel.applyChanges();
			if (environmentChanged) {
				getHelperActivity().setResult(Activity.RESULT_OK);
			}
			else {
				getHelperActivity().setResult(Activity.RESULT_CANCELED);
			}
			getHelperActivity().finish();
		}

		@Override
		public boolean hasUnsavedChanges() {
			return false;
		}

		@Override
		public void onClick(View view) {
			// Environment rows are recognised by their tag; any other view goes to the crash check
			// and then to the base class handler.
			if (view.getTag() instanceof Environment) {
				viewModel.selectEnvironment((Environment) view.getTag());
			}
			else {
				// Throws an unchecked RuntimeException straight out of the click handler, and
				// nothing here catches it.
				if (view.getId() == R.id.crash_button) {
					throw new RuntimeException();
				}
				super.onClick(view);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			// Goes through a ViewModelProvider, so the same DebugViewModel survives view recreation.
			viewModel = new ViewModelProvider(this, getDefaultViewModelProviderFactory()).get(DebugViewModel.class);
			binding = FragmentDebugBinding.inflate(getLayoutInflater(), container, false);
			binding.setViewModel(viewModel);
			// Needs viewModel from above, because populateOptions reads both the environments and
			// the selection from it.
			populateOptions();
			binding.retryButton.setOnClickListener(this::onRetryClick);
			binding.crashButton.setOnClickListener(this);
			binding.submitButton.setEnabled(false);
			// The view model outlives the view, so the callback must be removed in onDestroyView
			// or it would keep rebuilding rows into a destroyed binding.
			viewModel.addOnPropertyChangedCallback(
					propertyCallback = new Observable.OnPropertyChangedCallback() {
						@Override
						public void onPropertyChanged(Observable observable, int i) {
							onViewModelPropertyChanged(observable, i);
						}
					}
			);
			return binding.getRoot();
		}

		@Override
		public void onDestroyView() {
			// Removed before the base teardown, so no property change reaches populateOptions once
			// the views are gone.
			viewModel.removeOnPropertyChangedCallback(propertyCallback);
			super.onDestroyView();
		}

		public void onViewModelPropertyChanged(Observable observable, int fieldId) {
			// Only property id 79 rebuilds the environment rows; every other id is ignored.
			if (fieldId == 79) {
				populateOptions();
			}
		}
	}

	public static class TextDebugFragment extends HelperFragment {
		public final static String FRAGMENT_TAG = TextDebugFragment.class.getName() + ".FRAGMENT_TAG";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without this, onCreateOptionsMenu is never called and the Copy item never appears.
			setHasOptionsMenu(true);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// Item id 2345 is the value onOptionsItemSelected matches to recognise Copy.
			menu.add(0, 2345, 0, "Copy");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final Bundle args = getArguments();
			CharSequence text;
			// With no arguments, an empty bundle or empty text, no view is created. The assignment
			// inside the condition runs only after args has passed both earlier checks.
			if (args == null || args.isEmpty() || TextUtils.isEmpty((text = args.getCharSequence("TEXT")))) {
				return null;
			}
			final FragmentTextDebugBinding binding = FragmentTextDebugBinding.inflate(inflater, container, false);
			binding.textView.setText(text);
			binding.textView.setHorizontallyScrolling(true);
			binding.textView.addOnLayoutChangeListener(
					new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
							Log.d("TextDebugFragment", "onLayoutChange: v: " + v + ", left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom + ", oldLeft: " + oldLeft + ", oldTop: " + oldTop + ", oldRight: " + oldRight + ", oldBottom: " + oldBottom);
							int viewH = binding.scrollView.getHeight(), textH = binding.textView.getHeight();
							Log.d("TextDebugFragment", "onLayoutChange: " + viewH + "/" + textH);
							// For taller text, scrolls to the end so the last line shows; a 500 px
							// view with 1200 px of text scrolls to y = 700.
							if (viewH < textH) {
								binding.scrollView.scrollTo(0, textH - viewH);
							}
						}
					}
			);
			return binding.getRoot();
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == 2345) {
				Log.d("DebugTextFragment", "onOptionsItemSelected: Copy: " + item);

			}
			return super.onOptionsItemSelected(item);
		}
	}
}
