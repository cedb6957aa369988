package app.locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** The drawable resource as a bitmap. */
    public static Bitmap getBitmap(Context context, int resId) {
        return toBitmap(getDrawable(context, resId));
    }

    /** The drawable resource; null when there is none. */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A JPEG copy of the image whose longer side is at most maxSize pixels (limit when maxSize is 0
     * or less); null when the image cannot be read.
     */
    public static Uri resolveScaled(Context context, Uri uri, int maxSize, int limit) {
        int max = maxSize > 0 ? maxSize : limit;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            while (Math.max(bounds.outWidth, bounds.outHeight) / (Math.max(1, options.inSampleSize) * 2) >= max) {
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            File out = File.createTempFile("scaled-", ".jpg", context.getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return Uri.fromFile(out);
        } catch (IOException | SecurityException e) {
            return null;
        }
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
