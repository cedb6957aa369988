// Stands for the Adaptive Cards SDK's parsed card (io.adaptivecards.objectmodel.AdaptiveCard); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A card read from its JSON: the elements of its body and its actions. */
public class AdaptiveCard {
    private final List<BaseCardElement> body = new ArrayList<>();
    private final List<BaseActionElement> actions = new ArrayList<>();

    public AdaptiveCard(JSONObject json) {
        body.addAll(BaseCardElement.list(json.optJSONArray("body")));
        JSONArray list = json.optJSONArray("actions");
        for (int i = 0; list != null && i < list.length(); i++) {
            BaseActionElement action = BaseActionElement.of(list.optJSONObject(i));
            if (action != null) actions.add(action);
        }
    }

    public List<BaseCardElement> GetBody() {
        return body;
    }

    public List<BaseActionElement> GetActions() {
        return actions;
    }
}
