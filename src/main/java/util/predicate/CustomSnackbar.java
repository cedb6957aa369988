package util.predicate;

/** A condition that holds or not. */
public interface CustomSnackbar {
    boolean isTrue();
}
