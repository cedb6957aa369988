/*
 * Hilt activity component that exposes view-model factories and fragment-component builders
 * through its entry points, plus a member-injection method that fills a SettingsActivity's
 * injected fields.
 */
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
}
