package util.predicate;

/** A condition that holds or not. */
public interface Condition {
    boolean isTrue();
}
