/*
 * Lets the user pick a subtitle language for an ExoVideoPlayer. show reads the player's
 * TextTrackLanguages and adds one button per entry, with ids starting at 1 for "Off". The filled
 * check icon marks the current selection. notifyResult turns the chosen id back into a list index:
 * index 0 turns text rendering off, and any other valid index sets that preferred language and
 * turns text rendering on.
 */
package com.garlevio.android.voicestorm.media;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.R;

import java.util.Locale;

public class SelectTextTrackDialog extends BranchDialog {
	private ExoVideoPlayer player;
	private ExoVideoPlayer.TextTrackLanguages textTrackLanguages;

	private SelectTextTrackDialog(ExoVideoPlayer player, ExoVideoPlayer.TextTrackLanguages textTrackLanguages) {
		this.player = player;
		this.textTrackLanguages = textTrackLanguages;
	}

	/**
	 * Each button id is its list index plus one; for example, [Off, fr, en] gives Off id 1, fr id
	 * 2 and en id 3. Each language label is the tag's display name in the given locale,
	 * capitalized, falling back to the raw tag when the display name is empty.
	 */
	private static void addLanguageBranches(BranchDialogBuilder builder, ExoVideoPlayer.TextTrackLanguages tracks, Locale locale) {
		int id = 1;
		int iconRes = 0 == tracks.selectedTextTrackLanguage ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_check_circle_outline_black_24dp;
		builder.addButton(iconRes, R.string.caption_track_select_off, id);
		id = 2;
		for (int i = 1; i < tracks.textTrackLanguages.size(); i++, id++) {
			iconRes = i == tracks.selectedTextTrackLanguage ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_check_circle_outline_black_24dp;
			String label = (String) tracks.textTrackLanguages.get(i);
			Locale trackLocale = Locale.forLanguageTag(label);
			if (null != trackLocale) {
				String trackLabel = trackLocale.getDisplayLanguage(locale);
				if (!TextUtils.isEmpty(trackLabel)) {
					label = capitalize(trackLabel, locale);
				}
			}
			builder.addButton(iconRes, label, id);
		}
	}

	public static void show(FragmentManager manager, ExoVideoPlayer player, Locale locale) {
		ExoVideoPlayer.TextTrackLanguages tracks = player.getTextTrackLanguages();
		BranchDialogBuilder builder = new BranchDialogBuilder() {
			@Override
			protected BranchDialog createDialog() {
				return new SelectTextTrackDialog(player, tracks);
			}
		};
		SelectTextTrackDialog.addLanguageBranches(builder, tracks, locale);
		builder.show(manager);
	}

	/**
	 * The input must be non-empty. The first letter is upper-cased and the rest lower-cased in the
	 * locale, so "français" becomes "Français".
	 */
	private static String capitalize(String s, Locale locale) {
		String before = s.substring(0, 1).toUpperCase(locale);
		String after = s.substring(1).toLowerCase(locale);
		String result = before + after;
		return result;
	}

	@Override
	protected void notifyResult(int which) {
		// Button ids start at 1, so 0 matches no button and is ignored. For example, id 3 becomes
		// index 2 ("en" in [Off, fr, en]): the language is set first, then text rendering is
		// enabled. Indices outside the list do nothing.
		switch (which) {
			case 0:
				break;
			default:
				which--;
				if (0 == which) {
					player.setTextTrackEnabled(false);
				} else if (which > 0 && which < textTrackLanguages.textTrackLanguages.size()) {
					String languageTag = (String) textTrackLanguages.textTrackLanguages.get(which);
					if (!TextUtils.isEmpty(languageTag)) {
						player.setTextLanguage(requireContext(), languageTag);
						player.setTextTrackEnabled(true);
					}
				}
				break;
		}
	}
}
