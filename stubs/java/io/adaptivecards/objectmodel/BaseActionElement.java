// Stands for the Adaptive Cards SDK's action (io.adaptivecards.objectmodel.BaseActionElement); the SDK is not served.
package io.adaptivecards.objectmodel;

/** An action of a card: its kind and the card's JSON for it. */
public class BaseActionElement {
    private final ActionType type;

    public BaseActionElement(ActionType type) {
        this.type = type;
    }

    public ActionType GetElementType() {
        return type;
    }
}
