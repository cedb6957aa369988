// Stands for BlurView (eightbitlab.com.blurview, not served): a frame that would blur what lies behind it; here it keeps the
// settings and draws its children unblurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import E7.e_2;

public class BlurView extends FrameLayout {
    private boolean blurEnabled = true;
    private ViewGroup root;
    private e_2 algorithm;
    private float radius;
    private boolean autoUpdate = true;
    private boolean fixedTransformationMatrix;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setBlurEnabled. */
    public BlurView b(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    /** setupWith: blurs the content of root that lies behind this view. */
    public BlurView c(ViewGroup root) {
        this.root = root;
        return this;
    }

    /** setBlurAlgorithm. */
    public BlurView a(e_2 algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    /** setBlurRadius. */
    public BlurView g(float radius) {
        this.radius = radius;
        return this;
    }

    /** setBlurAutoUpdate. */
    public BlurView c(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        return this;
    }

    /** setHasFixedTransformationMatrix. */
    public BlurView f(boolean fixed) {
        fixedTransformationMatrix = fixed;
        return this;
    }
}
