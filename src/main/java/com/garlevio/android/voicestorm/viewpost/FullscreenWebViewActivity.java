/*
 * The static start method stores the web view and its fullscreen content view in static weak
 * references and launches the activity with the orientation extra. onCreate attaches that content
 * view to its layout, requests the orientation and starts an OrientationWatcher. onCreate, onPause
 * and onResume read the references, and onDestroy clears them. closeActivity finishes whichever
 * instance HelperActivity finds.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

import api.OrientationWatcher;

import java.lang.ref.WeakReference;

/**
 * Shows a web page's fullscreen view in its own activity with the requested
 * screen orientation, and closes again once the device leaves that orientation.
 */
public class FullscreenWebViewActivity extends HelperActivity implements OrientationWatcher.Listener
{
	public static String EXTRA_SCREEN_ORIENTATION = "BUNDLE_SCREEN_ORIENTATION";
	public static WeakReference contentViewRef;
	public static WeakReference webViewRef;
	int screenOrientation;
	OrientationWatcher orientationListener;
	boolean orientationLocked;
	boolean webViewPaused;

	public static void closeActivity()
	{
		FullscreenWebViewActivity mainActivity = (FullscreenWebViewActivity) HelperActivity.findActivityByClass(FullscreenWebViewActivity.class);
		if (mainActivity != null)
		{
			mainActivity.finish();
		}
	}

	@Override
	protected int getTitleResId()
	{
		return 0;
	}

	public static void start(Context context, WebView webView, View contentView, int screenOrientation)
	{
		context.startActivity(new Intent(context, FullscreenWebViewActivity.class).putExtra(FullscreenWebViewActivity.EXTRA_SCREEN_ORIENTATION, screenOrientation));
		// Weak references let the caller's views be collected when nothing else holds them.
		contentViewRef = new WeakReference(contentView);
		webViewRef = new WeakReference(webView);
	}

	/**
	 * A screenOrientation of -1, the value when no extra was given, turns off closing on rotation.
	 * Example: launched for landscape, the first landscape reading sets orientationLocked, and a
	 * later portrait reading sends a back key down/up pair and stops watching.
	 */
	@Override
	public void onDeviceOrientationChanged(int orientation)
	{
		if (this.screenOrientation != -1)
		{
			// Once the requested orientation has been reached, leaving it again
			// closes the fullscreen view as if back had been pressed.
			if ((orientation != OrientationWatcher.getOrientation(this.screenOrientation)) && orientationLocked)
			{
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				orientationListener.disable();
			}
			else
			{

				if (orientation == OrientationWatcher.getOrientation(this.screenOrientation))
				{
					orientationLocked = true;
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().getAttributes().flags |= 0x00000400 | 0x00000080;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_full_screen_webview);
		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.fullscreenWebViewLayout);
		// The content view must already have been registered by start; it fills the whole
		// container.
		contentLayout.addView((View) contentViewRef.get(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Intent intent = getIntent();
		screenOrientation = intent.getIntExtra(FullscreenWebViewActivity.EXTRA_SCREEN_ORIENTATION, -1);
		setRequestedOrientation(screenOrientation);
		orientationListener = new OrientationWatcher(asContext(), this);
		orientationListener.enable();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		orientationListener.disable();
		contentViewRef = null;
		webViewRef = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The web view is paused only for a temporary pause, and webViewPaused lets onResume undo
		// exactly that.
		if (!isFinishing())
		{
			((WebView) webViewRef.get()).onPause();
			webViewPaused = true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (webViewPaused)
		{
			((WebView) webViewRef.get()).onResume();
			webViewPaused = false;
		}
	}
}
