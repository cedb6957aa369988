/*
 * Holds object identifier constants built from dotted strings. Eleven of them lie under the arc
 * 1.3.14.3.2, and one, algorithmOidExt, lies under 1.3.14.7.2.1.1.
 */
package security.oid;

import asn1.ObjectIdentifier;

/**
 * Constant interface, so a class that implements it can use these names without qualifying them.
 */
public interface OidConstants {

    /**
     * Each name ends with the last arc of its dotted string. For example, algorithmOid26 is
     * 1.3.14.3.2.26.
     */
    public static final ObjectIdentifier algorithmOid2     = new ObjectIdentifier("1.3.14.3.2.2");
    public static final ObjectIdentifier algorithmOid3     = new ObjectIdentifier("1.3.14.3.2.3");
    public static final ObjectIdentifier algorithmOid4     = new ObjectIdentifier("1.3.14.3.2.4");
    public static final ObjectIdentifier algorithmOid6     = new ObjectIdentifier("1.3.14.3.2.6");
    public static final ObjectIdentifier algorithmOid7     = new ObjectIdentifier("1.3.14.3.2.7");
    public static final ObjectIdentifier algorithmOid8     = new ObjectIdentifier("1.3.14.3.2.8");
    public static final ObjectIdentifier algorithmOid9     = new ObjectIdentifier("1.3.14.3.2.9");
    public static final ObjectIdentifier algorithmOid17    = new ObjectIdentifier("1.3.14.3.2.17");
    public static final ObjectIdentifier algorithmOid26    = new ObjectIdentifier("1.3.14.3.2.26");
    public static final ObjectIdentifier algorithmOid27    = new ObjectIdentifier("1.3.14.3.2.27");
    public static final ObjectIdentifier algorithmOid29    = new ObjectIdentifier("1.3.14.3.2.29");

    /**
     * Unlike the others, this identifier is not under 1.3.14.3.2, and its name carries no arc
     * number.
     */
    public static final ObjectIdentifier algorithmOidExt   = new ObjectIdentifier("1.3.14.7.2.1.1");
}
