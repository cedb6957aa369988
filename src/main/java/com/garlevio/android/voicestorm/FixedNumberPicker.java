/*
 * A NumberPicker that saves and restores only its own state, which is its current value, and stops
 * its child views from saving or restoring theirs. The value is written into a SavedState and set
 * again after the parent's state has been restored.
 */
package com.garlevio.android.voicestorm;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.NumberPicker;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FixedNumberPicker extends NumberPicker {
    public FixedNumberPicker(Context context) {
        super(context, null);
    }

    public FixedNumberPicker(Context context, AttributeSet attrs) { super(context, attrs); }

    public FixedNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray container) {
        // The self-only dispatch skips the picker's child views, so the value is restored only
        // through onRestoreInstanceState below.
        super.dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray container) {
        // This is the saving side of the self-only dispatch above, so child views store no state
        // of their own.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The value is set after the parent's state has been restored, so it is applied last.
        setValue(ss.getValue());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, getValue());
    }

    /**
     * The value is written after the parent's fields, so the read in the Parcel constructor must
     * follow super(in) in the same order.
     */
    protected static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private final int value;

        private SavedState(Parcelable superState, int value) {
            super(superState);
            this.value = value;
        }

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        public int getValue() {
            return value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }
    }
}
