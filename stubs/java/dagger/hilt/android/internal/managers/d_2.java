// Stand-in for Hilt's ApplicationComponentManager (obfuscated name): hands on to the real one, t() is generatedComponent().
package dagger.hilt.android.internal.managers;

public final class d_2 implements C7.b_2 {
    private final ApplicationComponentManager manager;

    /** The supplier runs once, on the first t(). */
    public d_2(e_2 supplier) {
        this.manager = new ApplicationComponentManager(supplier);
    }

    @Override
    public Object t() {
        return manager.generatedComponent();
    }
}
