// Stand-in for Dagger's Preconditions (obfuscated name): hands on to dagger.internal.Preconditions.
package D7;

import dagger.internal.Preconditions;

public final class c {
    private c() {
    }

    /** Throws IllegalStateException naming the class when a builder's value was never set. */
    public static <T> void a(T requirement, Class<T> type) {
        Preconditions.checkBuilderRequirement(requirement, type);
    }

    /** Throws NullPointerException for null, otherwise returns the reference. */
    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** Like b, with the given message. */
    public static <T> T c(T reference, String message) {
        return Preconditions.checkNotNull(reference, message);
    }
}
