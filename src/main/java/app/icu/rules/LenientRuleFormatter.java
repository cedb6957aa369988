/*
 * Abstract Prioritized subtype whose isFallback() always reports true.
 */
package app.icu.rules;

public abstract class LenientRuleFormatter extends Prioritized {
    @Override
    public boolean isFallback() {
        return true;
    }
}
