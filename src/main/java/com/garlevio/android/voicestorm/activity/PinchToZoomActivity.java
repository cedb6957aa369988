/*
 * Shows one image full screen in a zoomable view on a transparent theme, opened either by a second
 * finger touching an image (through attachZoomTouchListener and startWithTransition) or directly
 * through launch. The starting intent carries the caller's class, the image URI and, for the
 * transition path only, a starting rectangle. onCreate finds the calling activity by that class
 * and registers itself as its key and touch listener, so touches that reach the caller are passed
 * on to the zoom view through handleTouch. onDestroy unregisters it again.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PinchToZoomImageView;

public class PinchToZoomActivity extends HelperActivity implements HelperActivity.KeyAndTouchListener
{
    /**
     * Zoom view that Glide loads the image into; it also gets the starting rectangle and the
     * close-on-click handler.
     */
    private PinchToZoomImageView imageView;
    /**
     * Activity found by the class in the intent, or null if none was found; handleTouch compares
     * against it by identity.
     */
    private HelperActivity callingActivity;

    /**
     * Installs the listener on the given view and also returns it. A second pointer going down on
     * a view whose id is zoomable_image opens the zoom screen. Every other event goes to the
     * view's own onTouchEvent, so normal taps and scrolls still work.
     */
    public static View.OnTouchListener attachZoomTouchListener(View imageView, final String imageUrl)
    {
        View.OnTouchListener zoomTouchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (v.getId() == R.id.zoomable_image)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_POINTER_2_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN: //5
                            // The cast requires the view's context to be a HelperActivity; any
                            // other context throws ClassCastException here.
                            PinchToZoomActivity.startWithTransition((HelperActivity) v.getContext(), v, imageUrl);
                            return true;
                    }
                }
                return v.onTouchEvent(event);
            }
        };
        imageView.setOnTouchListener(zoomTouchListener);
        return zoomTouchListener;
    }

    /**
     * Method reference used as the image's click listener; the view argument is ignored.
     */
    private void closeOnImageClick(View view)
    {
        finish();
    }

    /**
     * Pairs parentView with the view named "transitionParentCommentView" in the new screen and
     * sends a starting rectangle. That rectangle keeps the image's on-screen left and right but is
     * centred vertically in the visible window.
     */
    public static void startWithTransition(HelperActivity activity, View parentView, String imageUri)
    {
        Bundle animationOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, parentView,
                "transitionParentCommentView").toBundle();
        Intent intent = new Intent(activity, PinchToZoomActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.CallingActivity", activity.getClass());
        intent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
        // Get location of existing image on the screen
        Rect initialPosition = new Rect();
        parentView.getGlobalVisibleRect(initialPosition);
        Rect visibleTopBottom = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleTopBottom);
        // Worked example: an image 400 px tall in a visible frame 1800 px tall gives top
        // (1800-400)/2 = 700 and bottom (1800+400)/2 = 1100. Integer division drops any odd pixel.
        int height = initialPosition.bottom - initialPosition.top;
        int visibleHeight = visibleTopBottom.bottom - visibleTopBottom.top;
        int visibleTop = (visibleHeight - height) / 2;
        int visibleBottom = (visibleHeight + height) / 2;
        initialPosition.top = visibleTop;
        initialPosition.bottom = visibleBottom;
        intent.putExtra("BUNDLE_IMAGE_INITIAL_POS", initialPosition);
        // Start the new activity
        ContextCompat.startActivity(activity, intent, animationOptions);
        // Fades the zoom screen in with no exit animation, so the caller stays still underneath.
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    public static void launch(HelperActivity activity, String imageUri)
    {
        // No starting rectangle is added on this path, so onCreate passes null to
        // setInitialPosition.
        Intent intent = new Intent(activity, PinchToZoomActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.CallingActivity", activity.getClass());
        intent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    protected int getThemeResource()
    {
        return R.style.TransparentTheme;
    }

    @Override
    protected int getTitleResId()
    {
        return -1;
    }

    @Override
    public boolean handleKeyUp(HelperActivity activity, int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Up events are consumed without being dispatched
        int action = ev.getAction();
        // Up events sent to this window never reach any view. Only events forwarded through
        // handleTouch reach the image view's onTouchEvent without this filter.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
        {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Must come after super.finish() so the fade-out replaces the default close animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public boolean handleTouch(HelperActivity activity, MotionEvent event)
    {
        // Only events from the activity that launched this one are forwarded. They go to the zoom
        // view and then through this window's dispatch, so a pinch that began on the caller keeps
        // driving the zoom.
        if (activity == callingActivity)
        {
            imageView.onTouchEvent(event);
            dispatchTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_to_zoom);
        imageView = findViewById(R.id.image_view);
        // The calling activity is found again from its class rather than passed in, because an
        // intent can carry the class but not the instance.
        callingActivity = (HelperActivity) findActivityByClass((Class) getIntent().getSerializableExtra("com.garlevio.android.voicestorm.CallingActivity"));
        String imageUri = getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUri");
        Rect initialPos = getIntent().getParcelableExtra("BUNDLE_IMAGE_INITIAL_POS");
        if (callingActivity != null)
        {
            // From here the caller sends its key and touch events to this activity until onDestroy
            // clears the listener.
            callingActivity.setKeyAndTouchListener(this);
        }
        imageView.setInitialPosition(initialPos);
        imageView.setOnClickListener(this::closeOnImageClick);
        Glide.with(this).load(imageUri).into(imageView);
    }

    @Override
    protected void onDestroy()
    {
        // The listener is cleared before super.onDestroy so the caller stops forwarding events to
        // a destroyed activity.
        if (callingActivity != null)
        {
            callingActivity.setKeyAndTouchListener(null);
        }
        super.onDestroy();
    }
}
