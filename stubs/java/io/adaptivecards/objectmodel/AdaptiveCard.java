// Stands for the Adaptive Cards SDK's parsed card (io.adaptivecards.objectmodel.AdaptiveCard); the SDK is not served.
package io.adaptivecards.objectmodel;

public class AdaptiveCard {
}
