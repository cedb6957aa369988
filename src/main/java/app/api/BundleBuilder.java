/*
 * Wraps one Bundle: each put call writes into it and returns the builder, so calls chain.
 * getBundle and build hand back that same instance, not a copy, so later puts still change a
 * bundle already handed out. The static factories start from a new empty bundle, except wrap,
 * which copies the given one. The boxed-value puts and putEnum skip a null value, leaving the key
 * absent rather than storing null.
 */
package app.api;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Fills a Bundle through a chain of put calls; getBundle() or build() hands it back. */
public class BundleBuilder {
    /**
     * Created once in the constructor and changed in place by every put and by clear; it is never
     * replaced.
     */
    private final Bundle bundle;

    public BundleBuilder() {
        this(new Bundle());
    }

    private BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BundleBuilder of() {
        return new BundleBuilder();
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public static BundleBuilder of(String key, String value) {
        return new BundleBuilder().putString(key, value);
    }

    public static BundleBuilder ofString(String key, String value) {
        return of(key, value);
    }

    /** Adds to a copy of the given bundle (an empty one for null). */
    public static BundleBuilder wrap(Bundle bundle) {
        // Adding to the copy leaves the caller's bundle unchanged, and a null argument gives the
        // same start as create().
        return new BundleBuilder(bundle == null ? new Bundle() : new Bundle(bundle));
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putCharSequence(String key, CharSequence value) {
        bundle.putCharSequence(key, value);
        return this;
    }

    public BundleBuilder putStringList(String key, List<String> values) {
        // The list is copied into an ArrayList because Bundle stores only ArrayLists; a null list
        // still stores a null entry under the key, unlike putInteger, which leaves the key out.
        bundle.putStringArrayList(key, values == null ? null : new ArrayList<>(values));
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /** A null value leaves the key out. */
    public BundleBuilder putInteger(String key, Integer value) {
        // Example: putInteger("n", null) leaves "n" absent, so a reader's getInt("n", 7) returns 7
        // and not 0.
        if (value != null) bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    /** A null value leaves the key out. */
    public BundleBuilder putNullableLong(String key, Long value) {
        if (value != null) bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putLongValue(String key, Long value) {
        return putNullableLong(key, value);
    }

    public BundleBuilder putLongArray(String key, long[] values) {
        bundle.putLongArray(key, values);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /** A null value leaves the key out. */
    public BundleBuilder putBooleanValue(String key, Boolean value) {
        if (value != null) bundle.putBoolean(key, value);
        return this;
    }

    /** Stores the constant's name; a null constant leaves the key out. */
    public BundleBuilder putEnum(String key, Enum<?> value) {
        // Only the constant's name is stored, so a reader turns it back with Enum.valueOf, and
        // renaming a constant breaks that lookup.
        if (value != null) bundle.putString(key, value.name());
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putParcelableList(String key, ArrayList<? extends Parcelable> values) {
        bundle.putParcelableArrayList(key, values);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public BundleBuilder putAll(Bundle values) {
        // A null source is ignored; a key present in both takes the value from values.
        if (values != null) bundle.putAll(values);
        return this;
    }

    /** Removes every value. */
    public BundleBuilder clear() {
        bundle.clear();
        return this;
    }

    public Bundle getBundle() {
        // Returns the live bundle, so puts made after this call still show in it.
        return bundle;
    }

    public Bundle build() {
        return bundle;
    }
}
