/*
 * A text view styled as a link that underlines its whole text while pressed and removes the
 * underline after the platform's long animation time once released. Its constructor applies a
 * default link color from resources unless the layout sets a textColor attribute. setPressed
 * drives the underline; setUnderline rebuilds the current text as a SpannableString and sets it
 * back.
 */
package com.garlevio.android.voicestorm.customviews;

import com.garlevio.android.voicestorm.R;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class LinkButton extends AppCompatTextView {

    public LinkButton(Context context) {
        this(context, null);
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        boolean installDefaultColors = true;
        // Only apply the default color when no textColor was given in the layout
        if (attrs != null) {
            int numAttrs = attrs.getAttributeCount();
            for (int i = 0; i < numAttrs; i++) {
                // The check looks only at the attribute name, so a textColor attribute from any
                // namespace keeps the layout's color.
                if ("textColor".equals(attrs.getAttributeName(i))) {
                    installDefaultColors = false;
                }
            }
        }
        if (installDefaultColors) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.link_button_text));
        }
    }

    /**
     * Rebuilds the current text, adds or strips underline spans, and calls setText with the
     * result; setPressed is its only caller.
     */
    private void setUnderline(boolean underline) {
        CharSequence text = getText();
        if (text != null) {
            if (underline) {
                SpannableString underlined = SpannableString.valueOf(text);
                // The span runs from 0 to the full length, so every character is underlined.
                underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
                setText(underlined);
            } else {
                SpannableString notUnderlined = SpannableString.valueOf(text);
                // We need to remove the Underline spans by iterating through the sub-spans
                UnderlineSpan[] underlineSpans = notUnderlined.getSpans(0, notUnderlined.length(), UnderlineSpan.class);
                if (underlineSpans != null) {
                    for (UnderlineSpan span : underlineSpans) {
                        notUnderlined.removeSpan(span);
                    }
                }
                setText(notUnderlined);
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setUnderline(true);
        } else {
            // Removing the underline waits config_longAnimTime milliseconds, so a quick tap still
            // shows the underline briefly after release.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUnderline(false);
                }
            }, getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }

}
