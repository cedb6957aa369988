// Stands for the Adaptive Cards SDK's action kinds (io.adaptivecards.objectmodel.ActionType); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

public enum ActionType {
    ShowCard, Submit, OpenUrl, Custom
}
