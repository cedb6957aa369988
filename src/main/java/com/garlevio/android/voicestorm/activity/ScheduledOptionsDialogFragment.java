/*
 * A dialog for choosing when a post is scheduled. A button showing the date opens
 * ScheduledDateDialogFragment, a TimePicker sets the hour and minute, and a label shows the device
 * time zone. The scheduled time travels as epoch milliseconds under SCHEDULED_DATE_KEY in the
 * fragment arguments, and both dialogs read and write it through the static bundle helpers, which
 * fall back to the current time. The date dialog reports back through onDialogButtonPressed. Save
 * refuses a time in the past with an alert and otherwise writes the picked time into the
 * arguments.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.DateFormatter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduledOptionsDialogFragment extends GenericDialogFragment implements View.OnClickListener,
		GenericDialogFragment.DialogCallback {
	private Button dateButton;
	private TimePicker timePicker;

	private Date scheduledDate;

	public static final String OPTIONS_FRAGMENT_TAG = ScheduledOptionsDialogFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * The Date is stored under this key as a long of epoch milliseconds.
	 */
	public static final String SCHEDULED_DATE_KEY = OPTIONS_FRAGMENT_TAG + ".SCHEDULED_DATE";
	public static final String SCHEDULED_MSG_KEY = OPTIONS_FRAGMENT_TAG + ".SCHEDULED_MSG";

	public ScheduledOptionsDialogFragment() {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The stored date combined with the picker's hour and minute is compared with now. If
			// it is earlier, an alert is shown and the return skips writing the time,
			// super.onClick and dismiss().
			if (computeScheduledTime(getArguments()) < System.currentTimeMillis()) {
				showSimpleAlert(getActivity(), getString(R.string.scheduled_post_past_time_prompt), false);
				return;
			} else {
				getArguments().putAll(applySelectedTime(getArguments()));
			}
		}
		super.onClick(dialogInterface, which);
		dismiss();
	}

	@Override
	public void onClick(View view) {
		// Each tap builds a new date dialog and hands it these arguments with the picker's current
		// time already merged in, so picking a day keeps that time.
		ScheduledDateDialogFragment fragment = new ScheduledDateDialogFragment();
		fragment.setArguments(applySelectedTime(getArguments()));
		fragment.setDialogCallback(this, this);
		fragment.show(getFragmentManager(), ScheduledDateDialogFragment.DATE_FRAGMENT_TAG);
	}

	private Bundle applySelectedTime(Bundle arguments) {
		// Clearing focus commits a value still being typed into the picker's fields before it is
		// read.
		timePicker.clearFocus();

		Calendar calendar = DateFormatter.newCalendar();
		calendar.setTime(getScheduledDate(arguments));

		// Only the hour and minute are replaced, so the day and seconds carry over. For example, 3
		// March 09:15:20 with 18:40 picked becomes 3 March 18:40:20.
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		return putScheduledDate(calendar.getTime(), arguments);
	}

	private String formatZone(TimeZone timeZone) {
		// The result looks like "PST (America/Los_Angeles) " with a trailing space. The daylight
		// or standard name is chosen for the current instant, in the US locale.
		return timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT, Locale.US) + " (" + timeZone.getID() + ") ";
	}

	public static Date getDateFromBundle(Bundle bundle, String key) {
		// A null bundle or a missing key yields the current time, so callers always get a Date.
		if (bundle != null && bundle.containsKey(key)) {
			return new Date(bundle.getLong(key));
		}

		// Default to now
		return new Date();
	}

	public static Date getScheduledDate(Bundle bundle) {
		return getDateFromBundle(bundle, SCHEDULED_DATE_KEY);
	}

	/**
	 * This is the same merge as applySelectedTime, but it neither clears focus nor writes the
	 * bundle; it is used for the past-time check.
	 */
	private long computeScheduledTime(Bundle bundle) {
		Calendar calendar = DateFormatter.newCalendar();
		calendar.setTime(getScheduledDate(bundle));
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		return calendar.getTimeInMillis();
	}

	public static Dialog withTouchCancelable(Dialog dialog, boolean touchCancelable) {
		dialog.setCanceledOnTouchOutside(touchCancelable);
		return dialog;
	}

	public static Bundle putDateInBundle(Date date, Bundle bundle, String key) {
		// A null bundle is replaced by a new one, so callers must use the returned bundle. A null
		// date becomes now.
		if (bundle == null) {
			bundle = new Bundle();
		}

		if (date == null) {
			date = new Date();
		}

		bundle.putLong(key, date.getTime());
		return bundle;
	}

	public static Bundle putScheduledDate(Date date, Bundle bundle) {
		return putDateInBundle(date, bundle, SCHEDULED_DATE_KEY);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		scheduledDate = getScheduledDate(getArguments());

		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.scheduling_dialog_fragment, null);

		dateButton = inflate.findViewById(R.id.scheduled_date);
		dateButton.setText(DateFormatter.Format.formatDayOfWeek(scheduledDate) + ", " + DateFormatter.Format.formatDate(scheduledDate));
		dateButton.setOnClickListener(this);

		// Set the picker to the hour and minute of the scheduled date
		Calendar now = DateFormatter.newCalendar();
		now.setTime(scheduledDate);

		timePicker = inflate.findViewById(R.id.timePicker);
		// HOUR_OF_DAY runs from 0 to 23 whatever 12- or 24-hour display is set below.
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

		TextView scheduledPostMsg = inflate.findViewById(R.id.scheduled_post_msg);
		// The optional message is shown only when it is non-empty, and this line needs the
		// arguments to be non-null.
		if (getArguments().getString(SCHEDULED_MSG_KEY) != null && !getArguments().getString(SCHEDULED_MSG_KEY).isEmpty()) {
			scheduledPostMsg.setText(getArguments().getString(SCHEDULED_MSG_KEY));
			scheduledPostMsg.setVisibility(View.VISIBLE);
		} else {
			scheduledPostMsg.setVisibility(View.GONE);
		}

		TimeZone timeZone = now.getTimeZone();
		TextView zoneInfo = inflate.findViewById(R.id.zoneInfo);

		zoneInfo.setText(formatZone(timeZone));

		// An empty positiveText falls back to the schedule label. Back and outside touches are
		// both disabled, so only the buttons close the dialog.
		return withTouchCancelable(new ThemedDialogBuilder(getContext())
				.setView(inflate)
				.setPositiveButton(TextUtils.isEmpty(positiveText) ? getString(R.string.scheduled_dialog_schedule) : positiveText, this)
				.setNegativeButton(R.string.generic_dialog_cancel, this)
				.setCancelable(false)
				.create(), false);
	}

	@Override
	public void onDialogButtonPressed(@NonNull Bundle bundle) {
		// Only a Save from the date dialog copies its date into these arguments. The label then
		// shows the date without the weekday, and the time picker is left untouched, so the time
		// is applied on this dialog's own Save.
		if (bundle.getInt(BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
			Date scheduledDate = getScheduledDate(bundle);
			putScheduledDate(scheduledDate, getArguments());
			dateButton.setText(DateFormatter.Format.formatDate(scheduledDate));
		}
	}
}
