/*
 * Declares an empty abstract class with no members.
 */
package com.garlevio.android.voicestorm.sharepost;

@SuppressWarnings("WeakerAccess")
public abstract class ShareSupport {
}
