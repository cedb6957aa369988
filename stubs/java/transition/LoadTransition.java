// Stands for Glide's Transition (com.bumptech.glide.request.transition), as a LoadTarget receives it.
package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public class LoadTransition {
    public final Transition<? super Drawable> transition;

    public LoadTransition(Transition<? super Drawable> transition) {
        this.transition = transition;
    }
}
