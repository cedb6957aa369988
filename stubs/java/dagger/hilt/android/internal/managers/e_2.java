// Stand-in for Hilt's ComponentSupplier (obfuscated name): get() builds the application's component.
package dagger.hilt.android.internal.managers;

public interface e_2 extends ComponentSupplier {
}
