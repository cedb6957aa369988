package util.predicate;

/**
 * A CustomSnackbar whose isTrue holds unconditionally and never returns false.
 */
public class AlwaysTrue implements CustomSnackbar {
    @Override
    public boolean isTrue() {
        return true;
    }
}
