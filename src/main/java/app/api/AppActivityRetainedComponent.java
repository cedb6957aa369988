package app.api;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component that lives across an activity's configuration changes.
 */
public abstract class AppActivityRetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint {

    /** The lifecycle that ends when the activity finishes for good. */
    public abstract ActivityRetainedLifecycle a();

    /** A new builder for an activity component. */
    public abstract ActivityComponentBuilder b();

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return a();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return b();
    }
}
