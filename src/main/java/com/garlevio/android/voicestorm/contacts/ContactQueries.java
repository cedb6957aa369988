/*
 * Reads device contacts from the ContactsContract provider and turns them into name and email
 * entries, each with a photo URI. query builds an ANDed "column = ?" selection from alternating
 * column and value arguments, queryByMimeType puts a Data.MIMETYPE pair in front of those, and
 * getColumn and getFirstRow flatten cursors into string arrays. LoadContactsTask runs the scan in
 * the background: for every contact with at least one email it looks up the structured name, adds
 * one ContactInfo per email not seen before, and publishes percentage progress to a
 * ProgressDialog. On normal completion it dismisses the dialog and hands the activity and result
 * to a FragmentCallback.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.FragmentCallback;

import app.api.StringListBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ContactQueries {
	private static final String TAG = "b";

	/**
	 * The MIMETYPE pair comes first, so args must be further column and value pairs; passing a
	 * contact-id column and "42" selects rows of this MIME type for contact 42.
	 */
	static Cursor queryByMimeType(ContentResolver contentResolver,
	                              String[] projection, String mimeType, String... args) {
		return query(
				contentResolver,
				ContactsContract.Data.CONTENT_URI,
				projection,
				StringListBuilder
				.of(ContactsContract.Data.MIMETYPE,
						mimeType).add(args).toArray());
	}

	/**
	 * Reads the given column of every row of the cursor.
	 */
	static String[] getColumn(Cursor cursor, int columnIdx) {
		// A column count other than one is only logged; the read still uses columnIdx.
		int columnCount = cursor.getColumnCount();
		if (columnCount < 1) {
			Log.w(TAG, "getColumn: no columns");
		}
		if (1 < columnCount) {
			Log.w(TAG, "getColumn: more columns available: " + columnCount);
		}
		StringListBuilder stringListBuilder = StringListBuilder.of();
		// Walks every row from the first; with no rows nothing is added to the builder.
		if (cursor.moveToFirst()) {
			do {
				stringListBuilder.add(cursor.getString(columnIdx));
			} while (cursor.moveToNext());
		} else {
			Log.w(TAG, "getColumn: no rows");
		}
		return stringListBuilder.toArray();
	}

	static String[] getColumnByName(Cursor cursor, String columnName) {
		return getColumn(cursor, cursor.getColumnIndex(columnName));
	}

	/**
	 * Reads all columns of the first row of the cursor.
	 */
	static String[] getFirstRow(Cursor cursor) {
		int columnCount = cursor.getColumnCount();
		if (columnCount < 1) {
			Log.w(TAG, "getFirstRow: no columns");
		}
		StringListBuilder stringListBuilder = StringListBuilder.of();
		// Only the first row is read and extra rows are just logged; the result holds one entry
		// per column, with null where a cell is null.
		if (cursor.moveToFirst()) {
			if (!cursor.isLast()) {
				Log.w(TAG, "getFirstRow: more rows available: " + cursor.getCount());
			}
			for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
				stringListBuilder.add(cursor.getString(columnIdx));
			}
		} else {
			Log.w(TAG, "getFirstRow: no rows");
		}
		return stringListBuilder.toArray();
	}

	/**
	 * Queries rows matching all given field/value pairs, ANDed together.
	 */
	static Cursor query(ContentResolver cr, Uri uri, String[] projection, String... args) {
		// args are read as pairs, even index a column and odd index its value, so their count must
		// be even; ("a","1","b","2") gives the selection "a = ? AND b = ?" with arguments
		// ["1","2"], and no args gives an empty selection.
		StringBuilder stringBuilder = new StringBuilder();
		StringListBuilder stringListBuilder = StringListBuilder.of();
		int i = 0;
		while (i < args.length) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(" AND ");
			}
			stringBuilder.append(args[i]);
			stringBuilder.append(" = ?");
			stringListBuilder.add(args[i + 1]);
			i += 2;
		}
		return cr.query(uri, projection, stringBuilder.toString(), stringListBuilder.toArray(),
				null);
	}

	public static class ContactInfo {
		public String name;
		public String email;
	}

	public static class ContactScanResult {
		/**
		 * contacts keeps ContactInfo entries in scan order, and photoUris maps each email to its
		 * contact's photo URI while also serving as the set of emails already added.
		 */
		List contacts = new ArrayList();
		Map photoUris = new HashMap();
	}

	public static class LoadContactsTask extends
			AsyncTask {
		FragmentCallback callback;
		/**
		 * Held weakly so the task does not keep the activity alive; loadContacts and
		 * onLoadFinished dereference it and need it still present.
		 */
		WeakReference activityRef;
		ProgressDialog progressDialog;

		public LoadContactsTask(Activity activity, FragmentCallback callback) {
			this.callback = callback;
			this.activityRef = new WeakReference(activity);
			this.progressDialog = new ProgressDialog(activity);
			this.progressDialog.setIndeterminate(false);
			// A null number format hides the count text, so the horizontal bar shows only the
			// percentage.
			this.progressDialog.setProgressNumberFormat(null);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.setMessage(activity.getString(R.string.scanning));
			this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Dismissing the dialog stops the scan
					cancel(true);
				}
			});
		}

		protected ContactScanResult loadContacts(Void... params) {
			ContentResolver contentResolver = ((Activity) activityRef.get()).getContentResolver();
			Cursor cursor = contentResolver
					.query(Contacts.CONTENT_URI,
							StringListBuilder.arrayOf(Contacts._ID,
									Contacts.PHOTO_ID,
									Contacts.PHOTO_FILE_ID,
									Contacts.PHOTO_URI,
									Contacts.PHOTO_THUMBNAIL_URI),
							null,
							null,
							null);
			ContactScanResult deviceContactResult = new ContactScanResult();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Column 0 is Contacts._ID by the projection order; column 3, read further
					// down, is PHOTO_URI.
					String contactId = cursor.getString(0);
					Cursor emailCursor = queryByMimeType(
							contentResolver,
							StringListBuilder.arrayOf(CommonDataKinds.Email.DATA),
							CommonDataKinds.Email.CONTENT_ITEM_TYPE,
							CommonDataKinds.Email.CONTACT_ID,
							contactId);
					String[] emailArr = getColumnByName(emailCursor, CommonDataKinds.Email.DATA);
					emailCursor.close();
					// Contacts without any email are skipped entirely, including the progress
					// update.
					if (emailArr != null && emailArr.length >= 1) {
						// Not every contact has a name
						Cursor nameCursor = queryByMimeType(
								contentResolver,
								StringListBuilder.arrayOf(
										CommonDataKinds.StructuredName.GIVEN_NAME,
										CommonDataKinds.StructuredName.MIDDLE_NAME,
										CommonDataKinds.StructuredName.FAMILY_NAME),
								CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
								CommonDataKinds.StructuredName.CONTACT_ID,
								contactId);
						String[] nameParts = getFirstRow(nameCursor);
						nameCursor.close();
						// One entry per email address of the device contact
						for (String email : emailArr) {
							// When an email appears under several contacts, the first contact's
							// name and photo are kept.
							if (!deviceContactResult.photoUris.containsKey(email)) {
								ContactInfo contactInfo = new ContactInfo();
								StringBuilder name = new StringBuilder();
								// Joins the given, middle and family name parts with single spaces
								// and skips null parts, so ("Ann", null, "Lee") becomes "Ann Lee";
								// with no name row the builder stays empty and the name is null.
								for (String namePart : nameParts) {
									if (namePart != null) {
										if (name.length() > 0) {
											name.append(" ");
										}
										name.append(namePart);
									}
								}
								if (name.length() > 0) {
									contactInfo.name = name.toString();
								} else {
									contactInfo.name = null;
								}
								contactInfo.email = email;
								deviceContactResult.contacts.add(contactInfo);
								deviceContactResult.photoUris.put(email, cursor.getString(3));
							}
						}
						// Percentage of contacts scanned so far, multiplied before the integer
						// division: the third row of eight gives 3 * 100 / 8 = 37.
						publishProgress(new Integer[]{(cursor.getPosition() + 1) * 100 / cursor.getCount()});
					}
				} while (cursor.moveToNext() && !isCancelled());
				cursor.close();
				return deviceContactResult;
			}
			if (cursor != null) {
				cursor.close();
			}
			return deviceContactResult;
		}

		/**
		 * AsyncTask routes a cancelled run here instead of onLoadFinished, and since this does
		 * nothing the callback is not invoked.
		 */
		protected void onLoadCancelled(ContactScanResult result) {
		}

		protected void onLoadFinished(ContactScanResult result) {
			Dialog dialog = progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			// The activity passed on may be null if it was collected while the scan ran.
			callback.execute((Activity) activityRef.get(), result);
		}

		protected void onLoadProgress(Integer... values) {
			ProgressDialog dialog = progressDialog;
			if (dialog != null) {
				// values[0] is the 0 to 100 percentage published by loadContacts.
				dialog.setProgress(values[0]);
			}
		}

		/**
		 * The task extends raw AsyncTask, so these overrides cast and forward to the typed load
		 * hooks. It takes no parameters: a raw execute passes an Object[], which is no Void[].
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return loadContacts();
		}

		@Override
		protected void onCancelled(Object result) {
			onLoadCancelled((ContactScanResult) result);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((ContactScanResult) result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background scan starts.
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onLoadProgress((Integer[]) values);
		}
	}
}
