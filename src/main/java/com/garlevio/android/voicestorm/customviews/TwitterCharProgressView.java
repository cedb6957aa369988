/*
 * Tracks how much of a post-length limit the text in a bound EditText uses. Each text change
 * parses the text with twitter-text into a weighted length and turns it into a percentage of the
 * limit, 280 by default. It then colors the progress bar green, warn or error and updates the
 * remaining and used counts. Characters past the limit get a background highlight. A validity
 * listener hears when the percentage crosses 0 or 100. updateCounter reads the bound field, so
 * bindInputField has to run before an update.
 */
package com.garlevio.android.voicestorm.customviews;

import com.garlevio.android.voicestorm.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.ThemeAttrs;

import com.twitter.twittertext.TwitterTextParseResults;
import com.twitter.twittertext.TwitterTextParser;

/**
 * Registered as a TextWatcher on the bound field; only onTextChanged does any work.
 */
public class TwitterCharProgressView extends FrameLayout implements TextWatcher {

    public interface CharPercentageListener {

    }

    /**
     * Receives the new percentage each time it moves across 0 or across 100.
     */
    public interface TextValidityListener {
        void onValidityChanged(float charPercentage);
    }

    private TextValidityListener validityListener;

    /**
     * Percentage of the character limit at which the warning state starts.
     */
    private float warnPercentage;
    /**
     * Latest parse, which buildCountText reads for the remaining count.
     */
    private TwitterTextParseResults tweetParseResult;

    private int warnColor;
    private int errorColor;
    private int okColor;
    /**
     * Visibility of the remaining count in the warn and error states. Attribute index 1 defaults
     * to true, which means visible.
     */
    private int hiddenVisibility;

    /**
     * Measured in weighted length units, so some characters use more than one.
     */
    private int charLimit;

    /**
     * Used to track current percentage of characters entered of the limit.
     */
    private float charPercentage;

    private int currentColor;
    private int currentVisibility;

    /**
     * The span is kept so the next update can remove it before adding a new one.
     */
    private BackgroundColorSpan overLimitSpan;

    private TextView remainingCountView;
    private TextView usedCountView;
    private TextView limitView;
    /**
     * Reused by buildCountText for every update instead of allocating a new builder.
     */
    private SpannableStringBuilder countBuilder;
    private ProgressBar progressBar;
    private View countContainer;
    private View placeholderView;
    private TextView warnLabelView;
    private EditText inputField;

    public TwitterCharProgressView(@NonNull Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public TwitterCharProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public TwitterCharProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // The limit must be set before the limit label is filled just below.
        charLimit = 280;

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_twitter_char_progress, this, true);

        placeholderView = rootView.findViewById(R.id.char_progress_placeholder);
        countContainer = rootView.findViewById(R.id.count_container);
        progressBar = (ProgressBar) rootView.findViewById(R.id.remaining_progress);
        remainingCountView = (TextView) rootView.findViewById(R.id.remaining_count);

        limitView = (TextView) rootView.findViewById(R.id.count_limit);
        limitView.setText(Integer.toString(charLimit));
        usedCountView = (TextView) rootView.findViewById(R.id.count_used);
        warnLabelView = (TextView) rootView.findViewById(R.id.warn_label);

        // Attribute indexes: 2 is the ok color, 0 warn, 3 error and 1 the visibility flag.
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.twitterCharProgressView);
        okColor = a.getColor(2, getResources().getColor(R.color.char_progress_ok));
        warnColor = a.getColor(0, getResources().getColor(R.color.char_progress_warn));
        errorColor = a.getColor(3, getResources().getColor(R.color.char_progress_error));
        hiddenVisibility = a.getBoolean(1, true) ? View.VISIBLE : View.INVISIBLE;
        a.recycle();
        // With a 280 limit, a weighted length of 260 gives 92.86% and turns on warn, while 259
        // gives 92.5% and stays ok.
        warnPercentage = 92.8f;

        countBuilder = new SpannableStringBuilder();

        // The placeholder is hidden and the counts are shown from the start.
        placeholderView.setVisibility(View.GONE);
        countContainer.setVisibility(View.VISIBLE);

    }

    private void updateCounter() {
        // The previous percentage is saved so the crossing test below can compare old against new.
        float oldCharPercentage = charPercentage;
        tweetParseResult = TwitterTextParser.parseTweet(inputField.getText().toString());
        // The float cast avoids integer division: 140 of 280 gives 50, not 0.
        charPercentage = (float) tweetParseResult.weightedLength
                / charLimit * 100;

        // Set the progress ring color
        if (charPercentage < warnPercentage) {
            // Under the warn level the remaining count is hidden and the ring uses the ok color.
            currentColor = okColor;
            currentVisibility = View.INVISIBLE;
        } else if (charPercentage < 100) {
            currentColor = warnColor;
            currentVisibility = hiddenVisibility;
        } else {
            currentColor = errorColor;
            currentVisibility = hiddenVisibility;
        }

        // Notify the listener when the percentage crosses 0 or 100
        if (validityListener != null) {
            // The listener fires only on a crossing, such as the first character (0 to above 0),
            // clearing the text, or going from 99 to 101. Going from 101 to 102 does not fire.
            // Exactly 100 still counts as within the limit.
            if (
                // crossed 0
                    (oldCharPercentage <= 0 && 0 < charPercentage) ||
                            (charPercentage <= 0 && 0 < oldCharPercentage)
                            // crossed 100
                            || (oldCharPercentage <= 100 && 100 < charPercentage)
                            || (charPercentage <= 100 && 100 < oldCharPercentage)
                            ) {
                validityListener.onValidityChanged(charPercentage);
            }
        }

        // The old highlight is removed first, so shrinking the text leaves no stale highlight.
        inputField.getText().removeSpan(overLimitSpan);
        int rem = charLimit - tweetParseResult.weightedLength;
        if (rem < 0) {
            // The highlight starts at the text length plus the negative remainder. For example,
            // 290 single-weight characters give a remainder of -10, so characters 280 to 289 are
            // highlighted.
            int off = Math.max(0, inputField.length() + rem);
            if (inputField.length() > off) {
                overLimitSpan = new BackgroundColorSpan(getResources().getColor(R.color.char_over_limit_background));
                inputField.getText().setSpan(overLimitSpan, off, inputField.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        remainingCountView.setText(buildCountText());
        remainingCountView.setVisibility(currentVisibility);
        // The cast truncates, so 92.9% shows as progress 92.
        progressBar.setProgress((int) charPercentage);
        progressBar.getProgressDrawable().setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);

        usedCountView.setText(Integer.toString(tweetParseResult.weightedLength));
        // If the percentage is over 100, then change the color of the text in the view
        if (charPercentage > 100) {
            usedCountView.setTextColor(currentColor);
            limitView.setTextColor(currentColor);
            warnLabelView.setTextColor(currentColor);
        } else {
            usedCountView.setTextColor(Color.GRAY);
            limitView.setTextColor(Color.GRAY);
            warnLabelView.setTextColor(Color.GRAY);
        }
    }

    /**
     * The watcher is attached before the first update, which makes the counter reflect text
     * already in the field.
     */
    public void bindInputField(EditText inputField) {
        this.inputField = inputField;
        inputField.addTextChangedListener(this);
        updateCounter();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A remainder of 0 or below uses the over color. The returned builder is shared, so the next
     * call changes text that was returned earlier.
     */
    public CharSequence buildCountText() {
        int rem = charLimit - tweetParseResult.weightedLength;

        ForegroundColorSpan gDefault = new ForegroundColorSpan(ContextCompat.getColor(getContext(), rem > 0 ? R.color.char_count_remaining : R.color.char_count_over));

        // Reuse the string builder between updates
        countBuilder.clear();
        countBuilder.append(Integer.toString(rem));
        countBuilder.setSpan(gDefault, 0, countBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return countBuilder;
    }

    public float getTwitterCharPercentage() {
        return charPercentage;
    }

    public float getTwitterCharWarnPercentage() {
        return warnPercentage;
    }

    /**
     * Every redraw request also recomputes the counter from the bound field.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        updateCounter();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (getContext() != null) {
            updateCounter();
        }
    }

    /**
     * Only the label changes now; the percentage and colors follow the new limit on the next
     * update.
     */
    public void setCharLimit(int charLimit) {
        this.charLimit = charLimit;
        limitView.setText(Integer.toString(charLimit));
    }

    public void setOnCharPercentageChangedListener(CharPercentageListener listener) {
    }

    public void setOnTextValidityChangedListener(TextValidityListener listener) {
        this.validityListener = listener;
    }

    /**
     * The new threshold takes effect on the next updateCounter call.
     */
    public void setTwitterCharWarnPercentage(float percentage) {
        this.warnPercentage = percentage;
    }
}
