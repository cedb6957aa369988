// Stand-in for a shrinker-outlined helper (obfuscated name) that ProgressFragment calls on a path it never takes.
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
    }
}
