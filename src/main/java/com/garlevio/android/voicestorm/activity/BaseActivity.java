/*
 * Base activity that adds FLAG_SECURE to its window during onCreate whenever the app config blocks
 * screen capture.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import core.AppConfig;

public abstract class BaseActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.getInstance().isScreenCaptureBlocked()) {
			// secure Activity: snapshots & screenshots off
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}
}
