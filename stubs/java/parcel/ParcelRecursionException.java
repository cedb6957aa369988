// Stand-in for Parceler's recursion error (renamed): an org.parceler.ParcelerRuntimeException.
package parcel;

import org.parceler.ParcelerRuntimeException;

public class ParcelRecursionException extends ParcelerRuntimeException {
    public ParcelRecursionException(String message) {
        super(message);
    }
}
