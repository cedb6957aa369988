/*
 * WebView subclass that prepends an inline style block to the HTML it loads: one @font-face rule
 * per file in the assets fonts folder, with the body set to the first regular font. The style
 * block is built once per process and kept in a static field. Long clicks are blocked when app
 * restrictions disable copy and paste. loadLocalHtml resolves relative URLs against the app assets
 * and loadRemoteHtml against a fixed web base. Both call the superclass directly, skipping the
 * overridden loadDataWithBaseURL that logs a warning.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.WebViewLongClickGuard;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import core.Logger;

import restrictions.AppRestrictions;

import java.io.IOException;

public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super(context);
		disableLongClick();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableLongClick();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		disableLongClick();
	}

	/**
	 * Returns the part before the first dot of the first file name containing "regular", so
	 * "body-regular.ttf" gives "body-regular"; with no match it returns an empty string.
	 */
	private String findRegularFontFamily(String[] fontFiles) {
		String fontFamily = "";
		for (String allAssets : fontFiles) {
			if (allAssets.contains("regular")) {
				fontFamily = allAssets.substring(0, allAssets.indexOf('.'));
				break;
			}
		}
		return fontFamily;
	}

	private String getFontStyle(String fontFile) {
		String style = "normal";
		// "italic" is checked before "oblique", so a name containing both counts as italic.
		if (fontFile.contains("italic")) {
			style = "italic";
		} else if (fontFile.contains("oblique")) {
			style = "oblique";
		}
		return style;
	}

	private String getFontWeight(String fontFile) {
		return fontFile.contains("bold") ? "bold" : "normal";
	}

	/**
	 * Each file becomes its own family, named by the part before its first dot; "head-bold.ttf"
	 * gives family "head-bold", normal style and bold weight. Every file name must contain a dot.
	 */
	private String buildFontFaces(String[] fontFiles) {
		String fontStyleSheet = "";
		for (String fontFile : fontFiles) {
			fontStyleSheet += String.format("\n" +
							"@font-face {\n" +
							"    font-family: %s;\n" +
							"    src: url(\"file:///android_asset/fonts/%s\");\n" +
							"    font-style: %s;\n" +
							"    font-weight: %s;\n" +
							"}\n",
					fontFile.substring(0, fontFile.indexOf('.')),
					fontFile,
					getFontStyle(fontFile),
					getFontWeight(fontFile));
		}

		return fontStyleSheet;
	}

	// Shared by all instances; built once from the fonts in the assets folder
	private static String fontStyleCache;

	private String getFontStyleSheet() {
		if (fontStyleCache != null) return fontStyleCache;

		// Set to empty before reading the assets, so an empty folder or an IOException caches ""
		// and the list is not read again.
		fontStyleCache = "";
		try {
			String[] fontFiles = getResources().getAssets().list("fonts");
			if (fontFiles.length > 0) {
				String fontStyleSheet = buildFontFaces(fontFiles);
				String bodyStyle = String.format("\nbody { font-family: %s;}\n", findRegularFontFamily(fontFiles));
				fontStyleCache = "<style>" + fontStyleSheet + bodyStyle + "</style>";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fontStyleCache;
	}

	/**
	 * Runs from every constructor; it blocks long clicks only when the view is clickable and the
	 * restriction is on.
	 */
	public void disableLongClick() {
		if (isClickable()) {
			if (AppRestrictions.isCopyPasteDisabled()) {
				setOnLongClickListener(WebViewLongClickGuard.getBlockingListener());
				setLongClickable(false);
			}
		}
	}

	public void loadLocalHtml(String htmlText) {
		super.loadDataWithBaseURL("file:///android_asset/", getFontStyleSheet() + htmlText, "text/html", "utf-8", null);
	}

	public void loadRemoteHtml(String htmlText) {
		super.loadDataWithBaseURL("https://example.com", getFontStyleSheet() + htmlText, "text/html", "utf-8", null);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		// Logged on every direct call; loadLocalHtml and loadRemoteHtml skip it by calling the
		// superclass.
		Logger.warn(CustomWebView.class.getSimpleName(), "Use loadData() method so that custom fonts are used for texts inside this WebView.");
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
}
