// Stands for the Adaptive Cards SDK's Action.Submit (io.adaptivecards.objectmodel.SubmitAction); the SDK is not served.
package io.adaptivecards.objectmodel;

public class SubmitAction extends BaseActionElement {
    private final String data;

    public SubmitAction(String data) {
        super(ActionType.Submit);
        this.data = data;
    }

    /** The action's data as JSON text. */
    public String c() {
        return data;
    }

    /** The action as a SubmitAction; null for another kind. */
    public static SubmitAction d(BaseActionElement action) {
        return action instanceof SubmitAction ? (SubmitAction) action : null;
    }
}
