package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/** Copies text to the system clipboard and tells the user. */
public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    /** Copies text under label (none when null) and, when message is set, shows it as a toast. */
    public static void copy(Context context, String text, String label, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
