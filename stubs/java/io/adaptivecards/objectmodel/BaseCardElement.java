// Stands for the Adaptive Cards SDK's card element (io.adaptivecards.objectmodel.BaseCardElement); the SDK is not served.
package io.adaptivecards.objectmodel;

public class BaseCardElement {
}
