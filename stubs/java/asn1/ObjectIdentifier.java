// Stand-in for an ASN.1 object identifier (dotted number string).
package asn1;

public class ObjectIdentifier {
    private final String identifier;

    public ObjectIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
