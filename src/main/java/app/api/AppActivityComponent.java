package app.api;

import com.garlevio.android.voicestorm.settings.SettingsActivity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One activity's component.
 */
public abstract class AppActivityComponent implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    public abstract void injectSettingsActivity(SettingsActivity activity);

    /** Makes the activity's view-model factory. */
    public abstract A7.a_2.c a();

    /** A new builder for a fragment component of this activity. */
    public abstract z7.c c();

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return a().factory;
    }

    @Override
    public z7.c fragmentComponentBuilder() {
        return c();
    }
}
