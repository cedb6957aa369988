// Stands for the Adaptive Cards SDK's Action.Submit (io.adaptivecards.objectmodel.SubmitAction); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

public class SubmitAction extends BaseActionElement {
    private final String data;

    public SubmitAction(String data, String title) {
        super(ActionType.Submit, title);
        this.data = data;
    }

    /** The action's data as JSON text. */
    public String GetDataJson() {
        return data;
    }

    /** The action as a SubmitAction; null for another kind. */
    public static SubmitAction dynamic_cast(BaseActionElement action) {
        return action instanceof SubmitAction ? (SubmitAction) action : null;
    }
}
