// Stand-in for ML Kit's Barcode (obfuscated name): a detected code's text.
package C6;

public class Barcode {
    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
