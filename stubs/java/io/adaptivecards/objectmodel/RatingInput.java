// Stands for the Adaptive Cards SDK's Input.Rating element (io.adaptivecards.objectmodel.RatingInput); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

/** A star rating input: how many stars (max, 5 unless given), its starting value and its colour. */
public class RatingInput extends BaseCardElement {
    RatingInput(JSONObject json) {
        super(json);
    }

    public int GetMax() {
        return json().optInt("max", 5);
    }

    public double GetValue() {
        return json().optDouble("value", 0);
    }

    /** The stars' colour name, "Neutral" unless given ("Marigold" is the other). */
    public String f() {
        return json().optString("color", "Neutral");
    }
}
