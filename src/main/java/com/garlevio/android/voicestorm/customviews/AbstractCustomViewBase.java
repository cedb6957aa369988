/*
 * Declares an empty abstract class with no members, state or behaviour.
 */
package com.garlevio.android.voicestorm.customviews;

public abstract class AbstractCustomViewBase {
}
