package app.locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap loading and logging helpers. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Decodes a drawable resource into a bitmap; null when it is not a bitmap resource. */
    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Size and config of a bitmap for log lines, e.g. "Bitmap 24x24 ARGB_8888". */
    public static String describe(Bitmap bitmap) {
        return "Bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig();
    }
}
