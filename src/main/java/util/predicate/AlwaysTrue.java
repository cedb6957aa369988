package util.predicate;

/**
 * A Condition whose isTrue holds unconditionally and never returns false.
 */
public class AlwaysTrue implements Condition {
    @Override
    public boolean isTrue() {
        return true;
    }
}
