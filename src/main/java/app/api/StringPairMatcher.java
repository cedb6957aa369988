/*
 * Single-method test deciding whether two strings match each other.
 */
package app.api;

public interface StringPairMatcher {
    boolean matches(String first, String second);
}
