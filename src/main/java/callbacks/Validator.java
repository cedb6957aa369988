/*
 * Declares a single yes/no check that implementers answer through isValid.
 */
package callbacks;

public interface Validator {
    boolean isValid();
}
