// Stands for the Adaptive Cards SDK's host settings (io.adaptivecards.objectmodel.HostConfig); the SDK's object model is native code for Android devices only.
package io.adaptivecards.objectmodel;

/** How the host lays cards out; here only whether it reads right to left. */
public class HostConfig {
    private final boolean rtl;

    public HostConfig(boolean rtl) {
        this.rtl = rtl;
    }

    public boolean GetRtl() {
        return rtl;
    }
}
