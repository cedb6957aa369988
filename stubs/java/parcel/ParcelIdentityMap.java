// Stand-in for Parceler's identity collection (renamed): hands on to org.parceler.IdentityCollection.
package parcel;

import org.parceler.IdentityCollection;

public final class ParcelIdentityMap {
    private final IdentityCollection ids = new IdentityCollection();

    public boolean containsKey(int id) {
        return ids.containsKey(id);
    }

    /** True while the id is reserved but its object is not yet put. */
    public boolean isInProgress(int id) {
        return ids.isReserved(id);
    }

    public Object getObject(int id) {
        return ids.get(id);
    }

    public int reserveId() {
        return ids.reserve();
    }

    public void put(int id, Object value) {
        ids.put(id, value);
    }

    /** The id given to this very instance, or -1. */
    public int getId(Object value) {
        return ids.getKey(value);
    }

    public int assignId(Object value) {
        return ids.put(value);
    }
}
