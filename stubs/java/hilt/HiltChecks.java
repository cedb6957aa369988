// Stand-in for Hilt's Preconditions under the name the settings fragment's base uses: hands on to dagger.hilt.internal.Preconditions.
package hilt;

import dagger.hilt.internal.Preconditions;

public final class HiltChecks {
    private HiltChecks() {
    }

    public static void checkState(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }
}
