package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The like action of a comment; shown activated while liked. */
public class LikeButton extends FrameLayout {
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiked(boolean liked) {
        setActivated(liked);
    }
}
