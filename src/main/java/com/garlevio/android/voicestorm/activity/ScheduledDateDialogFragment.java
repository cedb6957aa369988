/*
 * A dialog for choosing the day of a scheduled post, opened from ScheduledOptionsDialogFragment
 * and sharing its bundle key and helpers. It reads the scheduled timestamp from saved state or
 * from its arguments and shows it in a calendar-style DatePicker on which earlier days are
 * blocked. On Save it writes the picked day back into its arguments, keeping the time of day, and
 * then passes the click to the base class.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.DateFormatter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;

import java.util.Calendar;
import java.util.Date;

public class ScheduledDateDialogFragment extends GenericDialogFragment implements DialogInterface.OnClickListener {
	public static final String DATE_FRAGMENT_TAG = ScheduledDateDialogFragment.class.getName() + ".FRAGMENT_TAG";

	private DatePicker datePicker;
	private Date selectedDate;

	public ScheduledDateDialogFragment() {
	}

	/**
	 * The method starts from the timestamp in the arguments, so only year, month and day change.
	 * For example, 14:30 on 3 March with 10 April picked becomes 10 April 14:30, written under
	 * SCHEDULED_DATE_KEY.
	 */
	private Bundle applySelectedDate(@NonNull Bundle arguments) {
		Calendar calendar = DateFormatter.newCalendar();
		calendar.setTime(ScheduledOptionsDialogFragment.getScheduledDate(arguments));

		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

		return ScheduledOptionsDialogFragment.putScheduledDate(calendar.getTime(), arguments);
	}

	private static void configurePicker(@NonNull DatePicker datePicker) {
		datePicker.setSpinnersShown(false);
		datePicker.setCalendarViewShown(true);
		// Prevent user from selecting a date in the past
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Saved state takes priority when it holds the key. Otherwise the arguments are used, and
		// if they lack the key the picker opens on today.
		if (savedInstanceState != null && savedInstanceState.containsKey(ScheduledOptionsDialogFragment.SCHEDULED_DATE_KEY)) {
			selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(savedInstanceState);
		} else {
			selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
		}

		Calendar calendar = DateFormatter.newCalendar();
		calendar.setTime(selectedDate);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		datePicker = new DatePicker(getActivity());
		// Giving the view an id lets the framework save and restore the picker's own state when
		// the dialog is recreated.
		datePicker.setId(1);

		// No change listener is set; the picker is read only when Save is pressed.
		datePicker.init(year, month, day, null);

		configurePicker(datePicker);

		return new ThemedDialogBuilder(getContext())
				.setView(datePicker)
				.setPositiveButton(R.string.generic_dialog_save, this)
				.setNegativeButton(R.string.generic_dialog_cancel, this)
				.setCancelable(true)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Only Save writes the date into the arguments, and it does so before super.onClick
			// runs. Cancel leaves the arguments unchanged, and both buttons dismiss the dialog.
			getArguments().putAll(applySelectedDate(getArguments()));
		}
		super.onClick(dialogInterface, which);
		dismiss();
	}
}
