// Stands for the Adaptive Cards SDK's Action.OpenUrl (io.adaptivecards.objectmodel.OpenUrlAction); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

public class OpenUrlAction extends BaseActionElement {
    private final String url;

    public OpenUrlAction(String url, String title) {
        super(ActionType.OpenUrl, title);
        this.url = url;
    }

    /** The address to open. */
    public String GetUrl() {
        return url;
    }

    /** The action as an OpenUrlAction; null for another kind. */
    public static OpenUrlAction dynamic_cast(BaseActionElement action) {
        return action instanceof OpenUrlAction ? (OpenUrlAction) action : null;
    }
}
