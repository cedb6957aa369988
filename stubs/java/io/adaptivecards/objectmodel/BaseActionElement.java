// Stands for the Adaptive Cards SDK's action (io.adaptivecards.objectmodel.BaseActionElement); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

/** An action of a card: its kind and its button's title. */
public class BaseActionElement {
    private final ActionType type;
    private final String title;
    private String verb;

    public BaseActionElement(ActionType type, String title) {
        this.type = type;
        this.title = title;
    }

    public ActionType GetElementType() {
        return type;
    }

    /** The action for a card's JSON action ("Action.OpenUrl", "Action.Submit", "Action.ShowCard"); null for another kind. */
    static BaseActionElement of(org.json.JSONObject json) {
        if (json == null) return null;
        switch (json.optString("type")) {
            case "Action.OpenUrl":
                return new OpenUrlAction(json.optString("url"), json.optString("title"));
            case "Action.Submit":
                org.json.JSONObject data = json.optJSONObject("data");
                return new SubmitAction(data == null ? "{}" : data.toString(), json.optString("title"));
            case "Action.ShowCard":
                org.json.JSONObject card = json.optJSONObject("card");
                return new ShowCardAction(new AdaptiveCard(card == null ? new org.json.JSONObject() : card), json.optString("title"));
            case "Action.Execute":
                BaseActionElement execute = new BaseActionElement(ActionType.Custom, json.optString("title"));
                execute.verb = json.optString("verb");
                return execute;
            default:
                return null;
        }
    }

    /** An Action.Execute's verb: the script it runs. */
    public String GetVerb() {
        return verb;
    }

    /** The title of the action's button. */
    public String GetTitle() {
        return title;
    }
}
