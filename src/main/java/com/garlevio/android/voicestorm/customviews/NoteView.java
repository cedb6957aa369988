/*
 * A plain text view whose setNotes replaces the whole text; passing null leaves it empty.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Shows the notes a post's creator wrote about it. */
public class NoteView extends AppCompatTextView {

    public NoteView(Context context) {
        super(context);
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotes(String notes) {
        setText(notes);
    }
}
