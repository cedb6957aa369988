/*
 * Turns orientation-sensor readings in degrees into portrait or landscape callbacks to a single
 * listener. A static helper maps a requested screen orientation onto the same two values. The
 * listener is called on every known reading, even when the result repeats, so it has to ignore
 * unchanged values itself.
 */
package api;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/** Tells its listener whether the device is held in portrait or landscape, from the orientation sensor. */
public class OrientationWatcher extends OrientationEventListener {
    public interface Listener {
        /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
        void onDeviceOrientationChanged(int orientation);
    }

    private final Listener listener;

    public OrientationWatcher(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /** The portrait or landscape value a requested screen orientation stands for; ORIENTATION_UNDEFINED for the others. */
    public static int getOrientation(int screenOrientation) {
        // Only the landscape and portrait families are mapped; values such as unspecified, sensor
        // or full-sensor fall through to ORIENTATION_UNDEFINED.
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return Configuration.ORIENTATION_LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return Configuration.ORIENTATION_PORTRAIT;
            default:
                return Configuration.ORIENTATION_UNDEFINED;
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // An unknown reading produces no callback, so the listener keeps whatever value it last
        // received.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // The bounds are strict, so exactly 45, 135, 225 and 315 count as portrait; for example 90
        // or 270 gives landscape, and 0, 180 or 350 gives portrait.
        boolean landscape = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315);
        listener.onDeviceOrientationChanged(landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
    }
}
