// Stands for the Adaptive Cards SDK's Action.ShowCard (io.adaptivecards.objectmodel.ShowCardAction); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

public class ShowCardAction extends BaseActionElement {
    private final AdaptiveCard card;

    public ShowCardAction(AdaptiveCard card, String title) {
        super(ActionType.ShowCard, title);
        this.card = card;
    }

    /** The card to show. */
    public AdaptiveCard GetCard() {
        return card;
    }

    /** The action as a ShowCardAction; null for another kind. */
    public static ShowCardAction dynamic_cast(BaseActionElement action) {
        return action instanceof ShowCardAction ? (ShowCardAction) action : null;
    }
}
