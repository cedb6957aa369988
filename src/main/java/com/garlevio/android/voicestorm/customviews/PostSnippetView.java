package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.dsapi.v1.type.DsApiPost;

/** A one-line preview of a post attached to a broadcast: its title. */
public class PostSnippetView extends AppCompatTextView {
    public PostSnippetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPost(DsApiPost post) {
        setText(post.title);
    }
}
