/*
 * Draws a filled dark circle inscribed in the drawable's bounds and the text centred over it in
 * white, so the bounds set by the host decide both the circle and the text size; instances come
 * only from create().
 */
package badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A small dark round badge with a short text (e.g. "+3") drawn over an avatar's corner. */
public class TextBadge extends Drawable {
    private final String text;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextBadge(String text) {
        this.text = text;
        background.setColor(Color.DKGRAY);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public static TextBadge create(String text) {
        return new TextBadge(text);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, background);
        // Text size follows the radius, so bounds of 40 by 30 give radius 15 and 15-pixel text.
        label.setTextSize(radius);
        // drawText places the baseline, so it goes a third of the radius below centre to bring the
        // glyphs to the middle; with radius 15 that is 5 pixels down.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + radius / 3f, label);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        label.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        label.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
