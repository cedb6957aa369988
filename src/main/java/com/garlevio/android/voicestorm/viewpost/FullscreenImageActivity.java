/*
 * Displays one image full screen. onCreate finds the image location in the launching intent's
 * extras through getImageUri and closes at once when there is none. Otherwise it loads the image
 * into the layout's ImageView with Glide, and a tap on the image toggles the system bars through
 * the base activity.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;

import java.io.File;

public class FullscreenImageActivity extends FullscreenBaseActivity
{
	/**
	 * Accepts the URI either as a non-empty string, which is parsed, or as a parcelled Uri. Any
	 * other non-null value is only logged and yields null, and a null bundle also yields null.
	 */
	public static Uri getImageUri(Bundle bundle)
	{
		Uri imageUri = null;

		if (bundle != null)
		{
			Object uri = bundle.get("com.garlevio.android.voicestorm.ImageUri");
			if (uri instanceof String && !TextUtils.isEmpty((String) uri))
			{
				imageUri = Uri.parse((String) uri);
			}
			else if (uri instanceof Parcelable)
			{
				imageUri = (Uri) uri;
			}
			else if (uri != null)
			{
				Log.e("FullscreenImageActivity", "getImageUri: URL argument wrong type");
			} 
			// A local file path takes precedence over the URI argument
			String videoPath = bundle.getString("com.garlevio.android.voicestorm.VideoPath");
			if (!TextUtils.isEmpty(videoPath))
			{
				imageUri = Uri.fromFile(new File(videoPath));
			}
		}

		return imageUri;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getIntent().getExtras();
		Uri imageUri = getImageUri(args);
		if (imageUri == null)
		{
			Log.w("FullscreenImageActivity", "onCreate: no imageUri");
			finish();
			return;
		}

		setContentView(R.layout.activity_fullscreen_image);
		ImageView imageView = findViewById(R.id.image);
		Glide.with(this).load(imageUri).into(imageView);
		imageView.setOnClickListener(this::onImageClick);
	}

	private void onImageClick(View view)
	{
		toggleSystemUi();
	}
}
