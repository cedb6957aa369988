// Stands for the Adaptive Cards SDK's action kinds (io.adaptivecards.objectmodel.ActionType); the SDK is not served.
package io.adaptivecards.objectmodel;

public enum ActionType {
    ShowCard, Submit, OpenUrl, Custom
}
