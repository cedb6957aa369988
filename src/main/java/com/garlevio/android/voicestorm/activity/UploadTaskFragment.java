/*
 * A retained, tag-keyed fragment with no view starts image, video and file pickers, camera
 * capture, permission requests, image scaling and API submissions, and sends each outcome to an
 * UploadResultListener or a Callback. Entry methods store their Callback and parameters in fields,
 * then pass the work to runOrQueue. Results return through onActivityResult or
 * onRequestPermissionsResult, keyed by request code, and a granted permission re-enters the step
 * that asked for it. The listener, when set, is preferred over the Callback, except for a
 * successful video, which only reaches the Callback. The callback, image URI, capture file path,
 * size limit and camera choice go into instance state so a flow can finish after recreation.
 */
package com.garlevio.android.voicestorm.activity;

import video.MediaHelper;
import video.MediaSource;

import app.state.BuildVersion;

import app.locale.BitmapUtils;
import app.locale.FileUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.File;
import java.io.IOException;

public class UploadTaskFragment extends TaskFragment {
	/**
	 * Built from the class name, so findOrCreate finds the same instance again in a given
	 * FragmentManager.
	 */
	public static final String FRAGMENT_TAG = UploadTaskFragment.class.getName() + ".FRAGMENT_TAG";

	// Request codes: 10 pick image, 11 pick video, 20 take image, 21 take video, 40 any file, 32 storage permission
	private static final String[] MIME_TYPES = new String[]{ 
		"application/msword", // doc files
		"application/vnd.openxmlformats-officedocument.wordprocessingml.document", // docx files
		"application/vnd.ms-powerpoint", // ppt files
		"application/vnd.openxmlformats-officedocument.presentationml.presentation", // pptx files
		"application/vnd.ms-excel", // xls files
		"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // xlsx files
		"text/plain", // txt files
		"application/pdf", // pdf files
		"text/calendar", // cal files
		"audio/mpeg", // mp3 files,
		"audio/aac", // aac files,
		"image/png", // png files
		"image/gif", // gif files
		"image/jpeg" // jpg files
	};

	/**
	 * Kept in fields because a storage permission grant (code 32) resumes resolveUri from these
	 * values instead of from method arguments.
	 */
	private Uri imageUri;
	private int maxSize;
	private Callback callback;
	private UploadResultListener resultListener;

	/**
	 * Output file for both photo and video capture, read back in onActivityResult and deleted
	 * there when the capture is cancelled.
	 */
	private File videoFile;
	/**
	 * Read only when building the photo capture intent.
	 */
	private boolean useFrontCamera;

	/**
	 * Receives raw results. On a permission denial it is called with RESULT_CANCELED and no URIs.
	 */
	public interface UploadResultListener {
		void onResult(int resultCode, Uri... uris);
	}

	private static void putFrontCameraExtra(Intent intent, boolean useFront) {
		intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", useFront);
	}

	/**
	 * Returns the instance already registered under FRAGMENT_TAG, or adds a new retained one so it
	 * survives configuration changes.
	 */
	public static UploadTaskFragment findOrCreate( FragmentManager fm) {
		String fragmentTag = FRAGMENT_TAG;
		UploadTaskFragment fragment = (UploadTaskFragment)fm.findFragmentByTag( fragmentTag);
		if (fragment == null) {
			fragment = new UploadTaskFragment();
			fragment.setRetainInstance( true);
			fm.beginTransaction().add( fragment, fragmentTag).commit();
		}
		return fragment;
	}

	// Accessors used by UploadResolveTask
	static Callback getCallback( UploadTaskFragment fragment) {
		return fragment.callback;
	}

	static void setCallback( UploadTaskFragment fragment, Callback callback) {
		fragment.callback = callback;
	}

	static void setImageUri( UploadTaskFragment fragment, Uri uri) {
		fragment.imageUri = uri;
	}

	static void setMaxSize( UploadTaskFragment fragment, int maxSize) {
		fragment.maxSize = maxSize;
	}

	/* Opens a content picker for the given type; the result arrives in onActivityResult. */
	private void launchPicker(String mimeType, int requestCode) {
		Intent intent = new Intent( Intent.ACTION_GET_CONTENT);
		intent.setType( mimeType);
		if (requestCode == 40) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setType( MIME_TYPES.length == 1 ? MIME_TYPES[ 0] : "*/*");
			if (MIME_TYPES.length > 0) {
				intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
			}
		}
		try {
			startActivityForResult( intent, requestCode);
		}
		catch (ActivityNotFoundException e) {
			// When no app handles the intent, no result arrives and the stored Callback stays set.
			e.printStackTrace();
		}
	}

	private void startCapture(int requestCode) {
		// Only codes 20 and 21 build an intent. Any other code leaves intent null and nothing
		// starts.
		boolean startCapture = true;
		Intent intent = null;
		switch (requestCode) {
			case 20:
				try {
					intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
					videoFile = FileUtils.createImageFile();
					putFrontCameraExtra( intent, useFrontCamera);
				}
				catch (IOException e) {
					Log.e( UploadTaskFragment.class.getSimpleName(), "java.io.IOException", e);
					startCapture = false;
				}
				break;
			case 21:
				try {
					intent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE);
					videoFile = FileUtils.createVideoFile();
				}
				catch (IOException e) {
					Log.e( UploadTaskFragment.class.getSimpleName(), "java.io.IOException", e);
					startCapture = false;
				}
				break;
		}
		if (startCapture && intent != null) {
			// The camera app writes into this FileProvider URI, which needs the write grant. The
			// result is later read from videoFile, not from the returned intent.
			intent.putExtra( MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile( getContext(), FileUtils.getAuthority(), videoFile));
			intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			try {
				startActivityForResult( intent, requestCode);
			}
			catch (ActivityNotFoundException e) {
				Log.e( UploadTaskFragment.class.getSimpleName(), "doTakeMedia: can't find an activity for: " + intent);
			}
		}
	}

	private void submitRequest(String requestBody) {
		VoiceStormApp.instance.getJobManager().addJobInBackground( new UploadRequestTask( this, requestBody));
	}

	private void ensureStoragePermission(int maxSize) {
		// Before scoped storage, writing needs WRITE_EXTERNAL_STORAGE. Request code 32 brings the
		// grant back to onRequestPermissionsResult, which calls resolveUri with the stored
		// imageUri and maxSize.
		if (!BuildVersion.isScopedStorage())
		{
			boolean hasPermission = (ContextCompat.checkSelfPermission( requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
			if (!hasPermission) {
				requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						32);
				return;
			}
		}
		resolveUri( imageUri, maxSize);
	}

	private void checkCameraPermission(int requestCode) {
		if (getContext() == null) {
			return;
		}
		// The camera permission is requested under the capture code itself. On grant, this method
		// runs again and moves on to the storage check, so a capture can take two prompts before
		// startCapture runs.
		if (ContextCompat.checkSelfPermission( getContext(), 
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions( new String[]{Manifest.permission.CAMERA}, requestCode);
			return;
		}
		if (!BuildVersion.isScopedStorage()) {
			boolean hasPermission = ContextCompat.checkSelfPermission( getContext(), 
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if (!hasPermission) {
				requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
				return;
			}
		}
		startCapture( requestCode);
	}

	private void requestCapture( int requestCode, Callback callback) {
		// Stored before queuing so it is in place when the result arrives and is saved if the
		// activity is recreated meanwhile.
		this.callback = callback;
		runOrQueue(() -> checkCameraPermission( requestCode));
	}

	private void startPick( String type, int requestCode, Callback callback) {
		this.callback = callback;
		runOrQueue(() -> launchPicker( type, requestCode));
	}

	private void resolveUri( Uri imageUri, int maxSize) {
		runOrQueue( new UploadResolveRunnable( this, imageUri, maxSize));
	}

	public void requestAsync( String requestBody) {
		runOrQueue(() -> submitRequest( requestBody));
	}

	public void viewFile( Uri uri) {
		ContentResolver cr = getContext().getContentResolver();
		// The resolver's MIME type helps pick a viewer. The read grant lets that app open a
		// content URI it has no other access to.
		String mimetype = cr.getType( uri);
		Intent intent = new Intent();
		intent.setAction( Intent.ACTION_VIEW);
		intent.setDataAndType( uri, mimetype);
		intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity( intent);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText( getContext(), R.string.toast_no_file_view, Toast.LENGTH_SHORT).show();
		}
	}

	public void uploadImage( Uri imageUri, int maxSize, Callback callback) {
		this.imageUri = imageUri;
		this.maxSize = maxSize;
		this.callback = callback;
		// The fields are set first because a storage permission prompt resumes from them rather
		// than from this call's arguments.
		runOrQueue(() -> ensureStoragePermission( maxSize));
	}

	public void setResultListener(UploadResultListener resultListener) {
		this.resultListener = resultListener;
	}
	
	public void capturePhoto( boolean useFrontCamera) {
		// Goes through capturePhotoWithCallback and capturePhotoWithOptions with maxSize 0 and no
		// Callback, so the result reaches only a set listener.
		capturePhotoWithCallback( useFrontCamera, null);
	}

	public void capturePhotoWithOptions( boolean useFrontCamera, int maxSize, Callback callback) {
		this.useFrontCamera = useFrontCamera;
		this.maxSize = maxSize;
		requestCapture( 20, callback);
	}

	public void capturePhotoWithCallback( boolean useFrontCamera, Callback callback) {
		capturePhotoWithOptions( useFrontCamera, 0, callback);
	}

	public void captureVideo(Callback callback) {
		// Leaves useFrontCamera and maxSize as earlier calls set them.
		requestCapture( 21, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: code 21 sets isCapture and isVideo, code 11 sets isImagePick and isVideo, and
		// code 40 sets only isFilePick.
		boolean isImagePick = (requestCode == 10 ||
				requestCode == 11);
		boolean isCapture = (requestCode == 20 ||
				requestCode == 21);
		boolean isVideo = (requestCode == 11 ||
				requestCode == 21);
		boolean isFilePick = (requestCode == 40);
		boolean isOk = (resultCode == Activity.RESULT_OK);

		if (isFilePick && isOk) {
			Uri[] uris = null;
			// A multiple selection arrives as ClipData and a single one as getData. If neither is
			// present, uris stays null and is passed on as null.
			if (data.getClipData() != null) {
				int count = data.getClipData().getItemCount();
				uris = new Uri[ count];
				for (int i = 0; i < count; i++) {
					uris[ i] = data.getClipData().getItemAt( i).getUri();
				}
			}
			else if (data.getData() != null) {
				uris = new Uri[]{ data.getData()};
			}
			if (resultListener != null) {
				resultListener.onResult( resultCode, uris);
			}
			else if (callback != null) {
				// The cast passes the array as one argument instead of spreading its items into
				// the varargs.
				callback.execute( getActivity(), resultCode, (Object)uris);
				callback = null;
			}
			return;
		}

		Uri scaledUri = null;
		if (isImagePick) {
			if (isOk && data != null) {
				// A picked image URI is passed on unscaled, unlike a captured photo.
				scaledUri = data.getData();
			}
		}
		else if (isCapture) {
			if (isOk) {
				FileUtils.scanFile(getContext(), videoFile );
				if (isVideo) {
					scaledUri = Uri.fromFile( videoFile);
				}
				else {
					// A captured photo is scaled here on the main thread using the stored maxSize.
					// On a null result the file is deleted and a null URI is delivered.
					scaledUri = BitmapUtils.resolveScaled( getActivity(), Uri.fromFile( videoFile), maxSize, 5000);
					if (scaledUri == null) {
						videoFile.delete();
					}
				}
				videoFile = null;
			}
			else { // not OK
				// A cancelled capture deletes its output file so no stray file is left behind.
				videoFile.delete();
				videoFile = null;
			}
		}
		// For a picked or captured video, the Callback first gets withArgs(resultCode, uri).
		// Metadata is then built in the background, and the field is cleared at once because
		// createMetadataAsync holds its own reference.
		if (isVideo && isOk) {
			MediaSource metadataSource = MediaSource.of(getContext(), scaledUri );
			if (callback != null) {
				callback.withArgs(resultCode, metadataSource.getUri() );
			}
			createMetadataAsync( metadataSource, callback);
			callback = null;
		}
		else if (resultListener != null) {
			resultListener.onResult( resultCode, scaledUri);
		}
		else if (callback != null) {
			callback.execute( getActivity(), resultCode, scaledUri);
			callback = null;
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( savedInstanceState != null) {
			// Restores the values written by onSaveInstanceState. An absent maxSize reads as 0,
			// the same as the unsaved case.
			callback = savedInstanceState.getParcelable( "com.garlevio.android.voicestorm.Callback");
			imageUri = savedInstanceState.getParcelable( "com.garlevio.android.voicestorm.ImageUri");
			String path = savedInstanceState.getString( "com.garlevio.android.voicestorm.VideoPath");
			if( !TextUtils.isEmpty( path) ) {
				videoFile = new File(path);
			}
			maxSize = savedInstanceState.getInt( "BUNDLE_MAX_SIZE");
			useFrontCamera = savedInstanceState.getBoolean( "BUNDLE_USE_FRONT_FACING_CAMERA");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, since each request here asks for a single permission.
		if( grantResults.length > 0 && grantResults[ 0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case 32:
					resolveUri( imageUri, maxSize);
					break;
				case 20:
				case 21:
					checkCameraPermission(requestCode);
					break;
				default:
					Log.w( UploadTaskFragment.class.getSimpleName(), "onRequestPermissionsResult: unknown request code: "+requestCode);
			}
		}
		else {
			// For a denial, the listener gets RESULT_CANCELED with no URIs, and a Callback gets
			// RESULT_CANCELED with a null value.
			if (resultListener != null) {
				resultListener.onResult( Activity.RESULT_CANCELED);
			}
			else if (callback != null) {
				callback.execute( getActivity(), Activity.RESULT_CANCELED, null);
				callback = null;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if( callback != null) {
			outState.putParcelable( "com.garlevio.android.voicestorm.Callback", callback);
		}
		if( imageUri != null) {
			outState.putParcelable( "com.garlevio.android.voicestorm.ImageUri", imageUri);
		}
		if( videoFile != null) {
			outState.putString( "com.garlevio.android.voicestorm.VideoPath", videoFile.getAbsolutePath());
		}
		// Saved only when positive; the restore in onCreate defaults to 0 otherwise.
		if( maxSize > 0) {
			outState.putInt( "BUNDLE_MAX_SIZE", maxSize);
		}
		outState.putBoolean( "BUNDLE_USE_FRONT_FACING_CAMERA", useFrontCamera);
	}

	public void pickAnyFile( Callback callback) {
		startPick( "*/*", 40, callback);
	}

	public void pickImage() {
		startPick( "image/*", 10, null);
	}

	public void pickImageWithCallback( Callback callback) {
		startPick( "image/*", 10, callback);
	}

	public void pickVideo( Callback callback) {
		startPick( "video/*", 11, callback);
	}

	public void createMetadataAsync( final MediaSource source, final Callback resultCallback) {
		// Runs on the thread pool rather than AsyncTask's default serial executor, so it does not
		// queue behind tasks started with execute().
		new AsyncTask<Void, Void, MediaHelper>() {
			@Override
			protected MediaHelper doInBackground(Void... args) {
				MediaHelper metadata = null;
				try {
					metadata = MediaHelper.create( source);
				}
				catch (Exception e) {
					// Any exception is logged, and null metadata is still delivered.
					Log.e( UploadTaskFragment.class.getSimpleName(), "MediaMetadataHelper.create: "+source, e);
				}
				return metadata;
			}

			private void notifyCallback( Callback callback, MediaHelper metadata) {
				callback.execute( getActivity(), metadata);
			}

			@Override
			protected void onPostExecute( MediaHelper metadata) {
				if (resultCallback != null) {
					// Delivered through runOrQueue like the other entry points, and only when a
					// Callback was given.
					runOrQueue(() -> notifyCallback( resultCallback, metadata));
				}
			}
		}.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
