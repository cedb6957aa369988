package app.locale;

import android.content.Context;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.DsApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns API errors into texts for the member and sorts them by kind. A message is the server's
 * own messages (one per line) when it sent any, else the fallback (a string resource id or a
 * text), else a general error text.
 */
public final class ErrorMessages {
    public static final String UNAUTHORIZED = "unauthorized";
    public static final String MEMBER_USAGE_COMPLIANCE = "member_usage_compliance";
    public static final String SERVER_ERROR = "server_error";

    private ErrorMessages() {
    }

    /** The server's messages, one per line, or null when it sent none. */
    public static String getMessage(DsApiError error) {
        List<String> lines = new ArrayList<>();
        if (error != null && error.messages != null) {
            for (String message : error.messages) {
                if (!TextUtils.isEmpty(message)) lines.add(message);
            }
        }
        return lines.isEmpty() ? null : TextUtils.join("\n", lines);
    }

    public static String getMessage(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getMessage(Context context, Object fallback, DsApiError error) {
        String message = getMessage(error);
        return message != null ? message : fallbackText(context, fallback);
    }

    /** The messages of all the errors, one per line; the tag names the caller and is not shown. */
    public static String getMessage(Context context, String tag, DsApiError[] errors) {
        return getMessage(context, null, tag, errors);
    }

    public static String getMessage(Context context, Object fallback, String tag, DsApiError[] errors) {
        List<String> lines = new ArrayList<>();
        if (errors != null) {
            for (DsApiError error : errors) {
                String message = getMessage(error);
                if (message != null) lines.add(message);
            }
        }
        return lines.isEmpty() ? fallbackText(context, fallback) : TextUtils.join("\n", lines);
    }

    public static String format(Context context, Object fallback, DsApiError... errors) {
        return getMessage(context, fallback, null, errors);
    }

    // kinds

    public static boolean isUnauthorizedError(DsApiError error) {
        return hasCode(error, UNAUTHORIZED);
    }

    public static boolean isMemberUsageComplianceError(DsApiError error) {
        return hasCode(error, MEMBER_USAGE_COMPLIANCE);
    }

    public static boolean isUsageComplianceError(DsApiError error) {
        return isMemberUsageComplianceError(error);
    }

    /** Worth another try: no error body (a failed connection) or a server error. */
    public static boolean isRetryable(DsApiError error) {
        return error == null || hasCode(error, SERVER_ERROR);
    }

    /** An error body that another try will not fix. */
    public static boolean isFatalError(DsApiError error) {
        return !isRetryable(error);
    }

    /** Not worth reporting: none, or an ended session. */
    public static boolean isIgnorableError(DsApiError error) {
        return error == null || isUnauthorizedError(error);
    }

    /** True for the errors the app answers itself: an ended session or missing compliance. */
    public static boolean isAppHandledError(DsApiError error) {
        return isUnauthorizedError(error) || isUsageComplianceError(error);
    }

    /** Renames the error's code from one to another; other codes are left alone. */
    public static void replaceErrorCode(DsApiError error, String from, String to) {
        if (hasCode(error, from)) error.code = to;
    }

    // error data

    public static String getDataValue(Map<String, Object> data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : value.toString();
    }

    public static String getReason(Map<String, Object> data) {
        return getDataValue(data, "reason");
    }

    public static String getErrorReason(Map<String, Object> data) {
        return getReason(data);
    }

    public static String getErrorCode(Map<String, Object> data) {
        return getDataValue(data, "code");
    }

    private static boolean hasCode(DsApiError error, String code) {
        return error != null && code.equals(error.code);
    }

    private static String fallbackText(Context context, Object fallback) {
        if (fallback instanceof Integer) return context.getString((Integer) fallback);
        if (fallback instanceof CharSequence && !TextUtils.isEmpty((CharSequence) fallback)) return fallback.toString();
        return context.getString(R.string.error_message_general);
    }
}
