// Stand-in for Hilt's GeneratedComponentManager (obfuscated name): t() gives the component, as generatedComponent() does.
package C7;

import dagger.hilt.internal.GeneratedComponentManager;

public interface b_2 extends GeneratedComponentManager<Object> {
    Object t();

    @Override
    default Object generatedComponent() {
        return t();
    }
}
