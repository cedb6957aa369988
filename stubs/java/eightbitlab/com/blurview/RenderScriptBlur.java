// Stands for BlurView's RenderScriptBlur (not served): the blur algorithm a BlurView is set up with.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    private final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }
}
