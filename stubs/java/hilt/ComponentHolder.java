// Stand-in for Hilt's GeneratedComponentManager under the name the settings fragment's base uses: generatedComponent() gives the component.
package hilt;

import dagger.hilt.internal.GeneratedComponentManager;

public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
