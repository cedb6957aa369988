// Stands for the Adaptive Cards SDK's string list (io.adaptivecards.objectmodel.StringVector); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import java.util.ArrayList;

/** A list of strings; add(value) adds one at the end. */
public class StringVector extends ArrayList<String> {
}
