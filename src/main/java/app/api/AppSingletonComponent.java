package app.api;

import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-wide component. Hilt's managers reach the builders below through its entry
 * points.
 */
public abstract class AppSingletonComponent implements AppInjector, SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /** Switches that turn Fragment.getContext()'s null-while-detached fix off; empty keeps it on. */
    public abstract Set<Boolean> b();

    /** A new builder for an activity-retained component. */
    public abstract ActivityRetainedComponentBuilder c();

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return b();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return c();
    }
}
