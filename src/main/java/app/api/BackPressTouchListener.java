package app.api;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Takes a fling to the right on the view as a back press. The touch itself goes on to the view. */
public abstract class BackPressTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public BackPressTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return e1 != null && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) && onBackPress();
            }
        });
    }

    /** True when the back press was handled. */
    public abstract boolean onBackPress();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
