package app.locale;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for lists, posts, schedules and broadcasts. Day-and-time texts that callers split at
 * a space use a no-break space inside the day part, so "Mar 5 3:07PM" splits into two parts.
 */
public final class DateFormatter {
    private static final String NBSP = "\u00A0";
    private static final String DAY_TIME = "MMM" + NBSP + "d h:mma";

    private DateFormatter() {
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }

    /** The current time, as a calendar. */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static CharSequence format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static CharSequence format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /** The medium date, for example "Mar 5, 2024"; null gives "". */
    public static String format(Date date) {
        return date == null ? "" : java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date);
    }

    /** Time of day for today, otherwise the abbreviated date. */
    public static CharSequence format(Context context, long time) {
        if (DateUtils.isToday(time)) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static CharSequence format(Context context, Date date) {
        return date == null ? "" : format(context, date.getTime());
    }

    /** Relative for the last week ("5 minutes ago"), the abbreviated date before that. */
    public static String formatDate(Context context, long time) {
        long now = System.currentTimeMillis();
        if (now - time < DateUtils.WEEK_IN_MILLIS && time <= now) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String formatDate(Context context, Date date) {
        return date == null ? "" : formatDate(context, date.getTime());
    }

    /** Date and time, for example "Mar 5, 3:07 PM". */
    public static String formatTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String formatTimestamp(Context context, long time) {
        return formatTime(context, time);
    }

    public static String formatPublishDate(Context context, long time) {
        return formatDate(context, time);
    }

    /** "5 minutes ago", "2 days ago". */
    public static CharSequence formatRelative(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    /** How long until the end, for example "in 2 hours". */
    public static CharSequence formatRemaining(Context context, long endTime) {
        return DateUtils.getRelativeTimeSpanString(endTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    /** Live-stream and event start dates. */
    public static final class Schedule {
        public static String formatStart(Context context, Date date) {
            return formatTime(context, date.getTime());
        }

        public static String formatDateTime(Date date) {
            return format(date, DAY_TIME).toString();
        }
    }

    public static final class ScheduleFormat {
        public static String format(Date date) {
            return Schedule.formatDateTime(date);
        }
    }

    public static final class EventDate {
        public static String format(Date date) {
            return Schedule.formatDateTime(date);
        }
    }

    /** Scheduling dialog texts. */
    public static final class Format {
        /** "Tuesday". */
        public static String formatDayOfWeek(Date date) {
            return DateFormatter.format(date, "EEEE").toString();
        }

        /** "Mar 5, 2024". */
        public static String formatDate(Date date) {
            return DateFormatter.format(date);
        }
    }

    public static final class Formats {
        public static String formatForDisplay(Context context, Date date) {
            return date == null ? "" : formatTime(context, date.getTime());
        }

        public static String format(Date date) {
            return date == null ? "" : DateFormatter.format(date) + " " + DateFormatter.format(date, "h:mm a");
        }
    }

    /** Award dates. */
    public static final class DateFormatter2 {
        public static String format(Date date) {
            return DateFormatter.format(date);
        }
    }

    /** Share, live-stream and send dates. */
    public static final class DateFormatter3 {
        public static CharSequence format(Context context, Date date) {
            return date == null ? "" : formatTime(context, date.getTime());
        }

        /** "Tuesday, Mar 5, 2024 3:07 PM". */
        public static CharSequence formatDateTime(Date date) {
            return DateFormatter.format(date, "EEEE, ") + DateFormatter.format(date) + " " + DateFormatter.format(date, "h:mm a");
        }

        /** "March 5". */
        public static CharSequence formatDate(Date date) {
            return DateFormatter.format(date, "MMMM d");
        }
    }
}
