/*
 * Base activity that uses the accentless theme, has no title resource and hides the toolbar logo.
 * The binding's primary color is always white, and the status bar takes the requested color only
 * when that color is light.
 */
package com.garlevio.android.voicestorm.activity;

import com.garlevio.android.voicestorm.R;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.locale.ViewUtils;

public abstract class AccentlessActivity extends HelperActivity {
	// when set, the status bar color is left unchanged
	public boolean keepStatusBarColor = false;

	@Override
	protected int getTitleResId() {
		return 0;
	}

	@Override
	protected int getThemeResource() {
		return R.style.DsAccentlessTheme;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getBinding().toolbarLogo.setVisibility(View.GONE);
	}

	@Override
	public void setPrimaryColor(Integer color) {
		// The requested color is ignored.
		binding.setPrimaryColor(Color.WHITE);
	}

	@Override
	public void setStatusBarColor2(Integer color) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		// Dark icons are used only for a non-null light color. A null or dark color gets light
		// icons.
		insetsController.setAppearanceLightStatusBars(color != null && !ViewUtils.isDarkColor(color));
		if (!keepStatusBarColor) {
			// Example: a light color becomes the bar color itself, while null or a dark color
			// gives black, which suits the light icons set above.
			if (color != null && !ViewUtils.isDarkColor(color)) {
				ActivityNavigator.setStatusBarColor(this, color);
			} else {
				ActivityNavigator.setStatusBarColor(this, Color.BLACK);
			}
		}
	}
}
