package app.api;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One view model's component: Hilt's view-model factory builds the view models through its maps.
 */
public abstract class AppViewModelComponent implements ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /** The view models' providers by view-model class. */
    public abstract Map<Class<?>, Provider<ViewModel>> a();

    /** The assisted view models' factories by view-model class. */
    public abstract Map<Class<?>, Object> b();

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        return a();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return b();
    }
}
