// Stands for the Adaptive Cards SDK's string list (io.adaptivecards.objectmodel.StringVector); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
    /** Adds the string at the end. */
    public void g(String value) {
        add(value);
    }
}
