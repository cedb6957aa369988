// Stands for the Adaptive Cards SDK's area of an area grid (io.adaptivecards.objectmodel.GridArea); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

/** A named area of an area grid layout at a row and column, both counted from 1. */
public class GridArea {
    private final JSONObject json;

    public GridArea(JSONObject json) {
        this.json = json;
    }

    /** The column, from 1. */
    public int GetColumn() {
        return json.optInt("column", 1);
    }

    /** The row, from 1. */
    public int GetRow() {
        return json.optInt("row", 1);
    }
}
