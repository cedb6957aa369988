package app.locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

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

    /** The drawable as a bitmap: its own for a BitmapDrawable, else drawn at its size. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable resource; null when there is none. */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Whether the image behind the URI is at most maxWidth wide and maxHeight high; false when it cannot be read. */
    public static boolean isWithinBounds(Context context, android.net.Uri uri, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return false;
        }
        return options.outWidth > 0 && options.outWidth <= maxWidth && options.outHeight <= maxHeight;
    }
}
