// Stands for the Adaptive Cards SDK's card element (io.adaptivecards.objectmodel.BaseCardElement); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An element of a card's body, read from its JSON: its type, id, text and the elements it holds. */
public class BaseCardElement {
    private final JSONObject json;

    protected BaseCardElement(JSONObject json) {
        this.json = json;
    }

    /** The element for the JSON object: a RatingInput for "Input.Rating", else a plain element. */
    static BaseCardElement of(JSONObject json) {
        return "Input.Rating".equals(json.optString("type")) ? new RatingInput(json) : new BaseCardElement(json);
    }

    static List<BaseCardElement> list(JSONArray array) {
        List<BaseCardElement> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) out.add(of(array.optJSONObject(i)));
        }
        return out;
    }

    /** The JSON "type", for example "TextBlock", "Container" or "Input.Rating". */
    public String GetElementTypeString() {
        return json.optString("type");
    }

    public String GetId() {
        return json.optString("id");
    }

    /** A text block's text; empty for other elements. */
    public String GetText() {
        return json.optString("text");
    }

    /** The elements a container holds (its "items"); empty for other elements. */
    public List<BaseCardElement> GetItems() {
        return list(json.optJSONArray("items"));
    }

    protected JSONObject json() {
        return json;
    }
}
