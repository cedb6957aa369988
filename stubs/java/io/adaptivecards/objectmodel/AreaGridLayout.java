// Stands for the Adaptive Cards SDK's area grid layout (io.adaptivecards.objectmodel.AreaGridLayout); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A "Layout.AreaGrid": its areas and the widths given for its columns. */
public class AreaGridLayout {
    private final List<GridArea> areas = new ArrayList<>();
    private final StringVector columns = new StringVector();

    public AreaGridLayout(JSONObject json) {
        JSONArray list = json.optJSONArray("areas");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i) != null) areas.add(new GridArea(list.optJSONObject(i)));
        }
        JSONArray widths = json.optJSONArray("columns");
        for (int i = 0; widths != null && i < widths.length(); i++) columns.add(widths.optString(i));
    }

    public List<GridArea> GetAreas() {
        return areas;
    }

    /** The column widths given ("auto", "12px", ...), in order. */
    public StringVector GetColumns() {
        return columns;
    }
}
