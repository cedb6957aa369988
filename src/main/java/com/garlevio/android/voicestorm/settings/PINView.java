/*
 * Six-box PIN entry in which the boxes only display. Focus on any box is moved, together with the
 * keyboard, to a hidden EditText. Each change to the hidden text copies its last character,
 * uppercased, into the matching box and blanks the boxes after it. The delete key on the hidden
 * field clears the last box and trims one character. When the hidden text reaches six characters
 * that differ from the last reported PIN, the keyboard is hidden and the listener receives the
 * text.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.R;

public class PINView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Boxes in order; box i displays character i of the hidden input.
     */
    private EditText[] digitFields;
    private EditText hiddenInput;

    public PINView(Context context) {
        this(context, null);
    }

    public PINView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PINView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PINView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View mainView = View.inflate(getContext(), R.layout.view_pin, this);
        // onTextChanged compares against the literal 6, so the box count and that number must stay
        // equal.
        digitFields = new EditText[6];
        digitFields[0] = mainView.findViewById(R.id.edit_pin_1);
        digitFields[1] = mainView.findViewById(R.id.edit_pin_2);
        digitFields[2] = mainView.findViewById(R.id.edit_pin_3);
        digitFields[3] = mainView.findViewById(R.id.edit_pin_4);
        digitFields[4] = mainView.findViewById(R.id.edit_pin_5);
        digitFields[5] = mainView.findViewById(R.id.edit_pin_6);

        hiddenInput = mainView.findViewById(R.id.edit_hidden);

        for (View digitField : digitFields) {
            digitField.setOnFocusChangeListener(this);
            digitField.setOnKeyListener(this);
        }
        hiddenInput.addTextChangedListener(this);
        hiddenInput.setOnKeyListener(this);
    }

    /**
     * Last six-character value handed to the listener. It stops repeated callbacks for the same
     * text.
     */
    private String pin;
    private PinEnteredListener listener;

    public void setListener(final PinEnteredListener listener) {
        this.listener = listener;
    }

    /**
     * Focuses the first box, which onFocusChange then forwards to the hidden field.
     */
    public void setFocus() {
        if (digitFields != null) {
            EditText first = digitFields[0];
            if (first != null) {
                setFocus(first);
            }
        }
    }

    private void setFocus(EditText e) {
        if (e != null) {
            // Forced focusable first, since requestFocus does nothing on a view that cannot take
            // focus.
            e.setFocusable(true);
            e.setFocusableInTouchMode(true);
            e.requestFocus();
        }
    }

    private void hideKeyboard(EditText e) {
        if (e == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
    }

    private void showKeyboard(EditText e) {
        if (e == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(e, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Only the six boxes forward focus; losing focus is ignored.
        if (id == R.id.edit_pin_1 || id == R.id.edit_pin_2 || id == R.id.edit_pin_3 ||
                id == R.id.edit_pin_4 || id == R.id.edit_pin_5 || id == R.id.edit_pin_6) {
            if (hasFocus) {
                // trigger actual focus to hidden field
                setFocus(hiddenInput);
                showKeyboard(hiddenInput);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.edit_hidden) {
                // Deletes are consumed on key-down even when the field is empty. For example, with
                // hidden text "AB3", box 2 is cleared and the hidden text becomes "AB", which
                // re-runs onTextChanged with length 2.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int length = hiddenInput.length();
                    if (length > 0) {
                        digitFields[length - 1].setText("");
                        CharSequence currentText = hiddenInput.getText();
                        hiddenInput.setText(currentText.subSequence(0, length - 1));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the last character is copied, so the boxes stay in step when edits happen at the
        // end of the hidden text, as typing and the delete handler do. For example, "12" becoming
        // "12x" writes "X" into box 2 and blanks boxes 3 to 5.
        int length = s.length();
        // A shorter text forgets pin, so a PIN typed again is sent again.
        if (length < 6) {
            pin = null;
        }
        if (length == 0) {
            digitFields[0].setText("");
        } else {
            digitFields[length - 1].setText(Character.toUpperCase(s.charAt(length - 1)) + "");
            for (int f = length; f < digitFields.length; f++) {
                digitFields[f].setText("");
            }
            // The listener gets the hidden text as typed; only the boxes show uppercase. So
            // "12345a" is reported as "12345a", not "12345A".
            if (length == 6 && !TextUtils.equals(s, pin)) {
                pin = s.toString();
                hideKeyboard(digitFields[length - 1]);

                if (listener != null) {
                    listener.onPinEntered(s.toString());
                }
            }
        }
    }

    /**
     * Receives the full six-character PIN once per distinct entry.
     */
    public interface PinEnteredListener {
        void onPinEntered(String pin);
    }
}
