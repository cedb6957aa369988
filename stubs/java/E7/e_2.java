// Stands for BlurView's RenderScriptBlur (eightbitlab.com.blurview, not served): the blur algorithm a BlurView is set up with.
package E7;

import android.content.Context;

public class e_2 {
    private final Context context;

    public e_2(Context context) {
        this.context = context;
    }
}
