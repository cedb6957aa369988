// Stands for Glide's SimpleTarget (com.bumptech.glide.request.target): hands a loaded Drawable on under the name MediaView overrides.
package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import transition.LoadTransition;

public abstract class LoadTarget extends SimpleTarget<Drawable> {
    public abstract void onResourceReady(Object resource, LoadTransition transition);

    @Override
    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
        onResourceReady(resource, new LoadTransition(transition));
    }
}
