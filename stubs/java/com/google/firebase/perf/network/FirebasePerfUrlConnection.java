// Stand-in for Firebase Performance's URL connection wrapper (not served): hands the connection back unmeasured; it collects and sends nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** The connection itself (the real one wraps it to time its requests). */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
