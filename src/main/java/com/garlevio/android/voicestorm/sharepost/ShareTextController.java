/*
 * Binds one network's share text box, its suggestion button and its container, and cycles the box
 * through suggested texts. create picks a controller by network name. setSuggestions must run
 * before nextSuggestion or applySuggestion can produce text, and it fills the box with a random
 * starting suggestion. Subclasses differ only in the type code they return.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.databinding.ShareSheetBinding;

abstract class ShareTextController {
	interface Action {
		void run();
	}

	/**
	 * Returns null for any name other than FACEBOOK, TWITTER or OTHER; the match is
	 * case-sensitive.
	 */
	static public ShareTextController create(ShareSheetBinding binding, String networkType) {
		switch (networkType) {
			case "FACEBOOK":
				return new ShareTextController.FacebookShareController(binding.facebookEdit, binding.facebookSuggestionButton, binding.facebookContainer);
			case "TWITTER":
				return new ShareTextController.TwitterShareController(binding.twitterEdit, binding.twitterSuggestionButton, binding.twitterContainer);
			case "OTHER":
				return new ShareTextController.OtherShareController(binding.otherEdit, binding.otherSuggestionButton, binding.otherContainer);
			default:
				return null;
		}
	}

	ShareTextController(EditText editText, TextView button, View container) {
		this.button = button;
		this.container = container;
		this.editText = editText;
	}

	/**
	 * Type codes returned by getType.
	 */
	final static int TWITTER = 1;
	final static int OTHER = 2;
	final static int FACEBOOK = 3;

	abstract int getType();

	TextView button;
	EditText editText;
	View container;
	protected List suggestions;
	protected int suggestionIndex;

	String getText() {
		return editText.getText().toString();
	}

	/**
	 * Steps one past the current index and wraps, e.g. with 3 suggestions and index 2 it moves to
	 * 3 and returns item 3 % 3 = 0. A single suggestion is always returned as is, and no
	 * suggestions gives null.
	 */
	String nextSuggestion() {
		String suggestion = null;
		if (suggestions != null && !suggestions.isEmpty()) {
			if (suggestions.size() > 1) {
				++suggestionIndex;
				suggestion = (String)suggestions.get(suggestionIndex % suggestions.size());
			} else {
				suggestion = (String)suggestions.get(0);
			}
		}
		return suggestion;
	}

	final boolean isEditTextVisible() {
		// Checks the visibility of the edit box's parent, not of the box itself.
		return ((View)editText.getParent()).getVisibility() == View.VISIBLE;
	}

	final boolean isContainerVisible() {
		return container != null && container.getVisibility() == View.VISIBLE;
	}

	/**
	 * The disabled colour applies to the label only; the pencil icon keeps the accent tint either
	 * way.
	 */
	void updateButton(boolean enable) {
		button.setEnabled(enable);
		int colorNormal = VoiceStormApp.instance.getAccentColor();
		int colorNotEnabled = ContextCompat.getColor(VoiceStormApp.instance, R.color.button_normal_hint);
		int color = enable ? colorNormal : colorNotEnabled;
		button.setTextColor(color);

		button.setText(button.getContext().getString(R.string.new_suggestion));
		Drawable dr = ContextCompat.getDrawable(button.getContext(), R.drawable.ic_fab_pencil);
		if (dr != null) {
			dr.setTint(colorNormal);
			button.setCompoundDrawablesRelativeWithIntrinsicBounds(dr, null, null, null);
		}
	}

	void runThenUpdateButton(boolean enable, Action action) {
		action.run();
		updateButton(enable);
	}

	/**
	 * A non-empty list is kept by reference, so the original message is appended to that same
	 * list. Example: [a, b] with original c becomes [a, b, c], and the box starts on a random one
	 * of the three. With no suggestions and no message, the list becomes null and the button is
	 * hidden.
	 */
	void setSuggestions(List suggestions, String originalMessage) {
		if (suggestions == null || suggestions.isEmpty()) {
			this.suggestions = new ArrayList<String>();
		} else {
			this.suggestions = suggestions;
		}
		if (!TextUtils.isEmpty(originalMessage) && !this.suggestions.contains(originalMessage)) {
			this.suggestions.add(originalMessage);
		}
		if (this.suggestions.isEmpty()) {
			this.suggestions = null;
		}
		if (this.suggestions != null && !this.suggestions.isEmpty()) {
			suggestionIndex = new Random().nextInt(this.suggestions.size());
			setText((String)this.suggestions.get(suggestionIndex));
		}

		setSuggestionsVisible(this.suggestions != null && this.suggestions.size() > 0);
	}

	void applySuggestion() {
		// With no suggestions, nextSuggestion gives null and the box is cleared; the cursor then
		// goes to the end.
		editText.setText(nextSuggestion());
		editText.setSelection(editText.getText().length());
	}

	void setText(String text) {
		editText.setText(text);
		// text must not be null, since its length places the cursor at the end.
		editText.setSelection(text.length());
	}

	void setSuggestionsVisible(boolean visible) {
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	static class FacebookShareController extends ShareTextController {
		public FacebookShareController(EditText editText, TextView button, View container) {
			super(editText, button, container);
		}

		@Override
		int getType() {
			return FACEBOOK;
		}
	}

	static class OtherShareController extends ShareTextController {
		public OtherShareController(EditText editText, TextView button, View container) {
			super(editText, button, container);
		}

		@Override
		int getType() {
			return OTHER;
		}
	}

	static class TwitterShareController extends ShareTextController {
		public TwitterShareController(EditText editText, TextView button, View container) {
			super(editText, button, container);
		}

		@Override
		int getType() {
			return TWITTER;
		}
	}
}
