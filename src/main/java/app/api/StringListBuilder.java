/*
 * Gathers strings in call order, nulls and duplicates included, into one growing list: of() starts
 * a builder, add() chains more, and toArray() and toString() read it.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

public class StringListBuilder {
    private List<String> items = new ArrayList<>();

    /**
     * Returns the varargs array itself without copying.
     */
    public static String[] arrayOf(String... values) { return values; }

    public static StringListBuilder of(String... values) {
        return new StringListBuilder().add(values);
    }

    public StringListBuilder add(String... values) {
        for (String value : values) { this.items.add(value); }
        return this;
    }

    public String[] toArray() {
        return this.items.toArray(new String[this.items.size()]);
    }

    @Override
    public String toString() {
        return this.items.toString();
    }
}
