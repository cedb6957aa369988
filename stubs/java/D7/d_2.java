// Stand-in for Dagger's internal Provider (obfuscated name): a source of one kind of object.
package D7;

public interface d_2<T> extends dagger.internal.Provider<T> {
}
