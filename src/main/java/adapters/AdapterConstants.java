package adapters;

public final class AdapterConstants {
    /** FULL_STATE lists every category; BOTTOM_CATEGORY_STATE shows a short preview per section. */
    public enum AdapterState { FULL_STATE, BOTTOM_CATEGORY_STATE }
}
