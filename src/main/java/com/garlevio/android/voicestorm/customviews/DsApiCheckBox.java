/*
 * A check box that keeps its own content descriptions instead of handing them to the view, puts
 * one of them on each accessibility event it sends, and tells accessibility services it has no
 * class name and is not checkable.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DsApiCheckBox extends AppCompatCheckBox {
    /**
     * Used only while the box is checked; when it is null the default description is used instead.
     */
    private CharSequence checkedStateDescription;
    /**
     * Default description for events. It is kept here because the setContentDescription override
     * below never calls the superclass.
     */
    private CharSequence contentDescription;

    public DsApiCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public DsApiCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DsApiCheckBox(Context context) {
        super(context);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        // Click events carry no description; other events use the checked or default one.
        if (accessibilityEvent.getEventType() == 1) {
            accessibilityEvent.setContentDescription(null);
            return;
        }
        // Checked with a checked-state text gives that text. Unchecked, or checked with none set,
        // falls back to the default, which may itself be null.
        CharSequence description = isChecked() ? this.checkedStateDescription : null;
        if (description == null) {
            description = this.contentDescription;
        }
        accessibilityEvent.setContentDescription(description);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // Clearing the class name and the checkable flag means services get no check-box role or
        // checked state from the node info.
        accessibilityNodeInfo.setClassName(null);
        accessibilityNodeInfo.setCheckable(false);
    }

    @Override
    public void setContentDescription(CharSequence description) {
        // The superclass is not called, so the view's own description stays as it was and only the
        // events built above carry this text.
        this.contentDescription = description;
    }

    public void setContentDescriptionForCheckedState(String description) {
        this.checkedStateDescription = description;
    }
}
