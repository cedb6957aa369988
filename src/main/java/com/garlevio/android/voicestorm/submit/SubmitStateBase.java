/*
 * Abstract base class with no members, so subclasses inherit nothing from it.
 */
package com.garlevio.android.voicestorm.submit;

public abstract class SubmitStateBase {
}
