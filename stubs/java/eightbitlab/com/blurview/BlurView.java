// Stands for BlurView (eightbitlab.com.blurview, not served): a frame that would blur what lies behind it; here it keeps the
// settings and draws its children unblurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private boolean blurEnabled = true;
    private ViewGroup root;
    private RenderScriptBlur algorithm;
    private float radius;
    private boolean autoUpdate = true;
    private boolean fixedTransformationMatrix;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    /** Blurs the content of root that lies behind this view. */
    public BlurView setupWith(ViewGroup root) {
        this.root = root;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean fixed) {
        fixedTransformationMatrix = fixed;
        return this;
    }
}
