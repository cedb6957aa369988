/*
 * Runs the JUnit class named by the first argument, or AppLauncher by default. It prints each
 * failure's trace and a run and failed count, then exits with 0 only when every test passed.
 */
package com.garlevio.android.voicestorm;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Program start": runs one Robolectric class (default: AppLauncher) outside surefire. */
public class AppMain {
    public static void main(String[] args) {
        Class<?> cls;
        try {
            cls = Class.forName(args.length > 0 ? args[0] : "com.garlevio.android.voicestorm.AppLauncher");
        } catch (ClassNotFoundException e) {
            // An unknown class name stops the run before any test starts.
            throw new IllegalArgumentException(e);
        }
        Result r = new JUnitCore().run(Request.aClass(cls));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println(r.getRunCount() + " run, " + r.getFailureCount() + " failed");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
