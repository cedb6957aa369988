// Stand-in for Parceler's ParcelWrapper (renamed): is an org.parceler.ParcelWrapper, so Parcels.unwrap takes it.
package parcel;

public interface ParcelWrapper<T> extends org.parceler.ParcelWrapper<T> {
}
