/*
 * Hilt component graph for the app. A singleton component is built from an
 * ApplicationContextModule, and each narrower component comes from a builder that an enclosing
 * component hands out. Each builder must receive its required values before build(). Child
 * components keep references to their parents, so the chain runs singleton, activity-retained,
 * activity, then fragment or view model, and lookups reach back up that chain for shared objects.
 * Bindings come from small Provider classes that switch on an integer id. The singleton and
 * retained ones are wrapped in DoubleCheck so each is created once per component, while view
 * models are built anew on each get().
 */
package app.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.login.keys.LoginViewModelActivityKey;
import app.login.keys.LoginViewModelFactoryKey;
import app.login.keys.LoginViewModelKeyModule;
import app.login.recover.LoginSelectRecoverViewModel;
import app.login.recover.LoginSelectRecoverViewModelActivityKey;
import app.login.recover.LoginSelectRecoverViewModelFactoryKey;
import app.login.recover.LoginSelectRecoverViewModelKeyModule;
import app.modules.ApiRequestorDependencyFactory;
import app.modules.SnackbarDependencyFactory;
import api.ApiRequestor;
import app.services.SnackbarBuilder;
import app.services.SnackbarBuilderImpl;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.login.LoginViewModel2;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.android.voicestorm.settings.SettingsFragment;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Holds only the static entry point and private nested component classes; callers start at
 * builder().
 */
public abstract class AppComponent {
   /**
    * Returns a fresh builder on each call; builders share nothing until build() creates a new
    * singleton component.
    */
   public static AppComponentBuilder builder() {
      return new AppComponentBuilder();
   }

   public static final class AppComponentBuilder {
      /**
       * Required input; stays null until applicationContextModule(...) is called.
       */
      private ApplicationContextModule applicationContextModule;

      /**
       * Private, so builder() is the only way to obtain one.
       */
      private AppComponentBuilder() {
      }

      public AppComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
         // The module is passed through Preconditions.checkNotNull before it is stored.
         this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
         return this;
      }

      public AppSingletonComponent build() {
         // The module and its class go to Preconditions.checkBuilderRequirement before the singleton component is created from
         // it.
         Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
         // Each build() makes a separate singleton graph, so two builds give two independent sets
         // of DoubleCheck-cached objects.
         return new SingletonComponentImpl(this.applicationContextModule);
      }
   }

   /**
    * Builder for activity components, handed out by an ActivityRetainedComponentImpl and carrying
    * both ancestors into the new component.
    */
   private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      /**
       * Stays null until activity(...) is called.
       */
      private Activity activity;
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ActivityComponentBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
         this.singletonComponent = singletonComponent;
         this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ActivityComponentBuilder activity(final Activity activity) {
         // A null argument fails here with NullPointerException, so the error appears at the
         // setter rather than at build().
         this.activity = Preconditions.checkNotNull(activity);
         return this;
      }

      @Override
      public AppActivityComponent build() {
         // The activity must have been set through activity(...) before build().
         Preconditions.checkBuilderRequirement(this.activity, Activity.class);
         // Each build() returns a new activity component sharing this builder's singleton and
         // retained parents.
         return new AppComponent.ActivityComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.activity);
      }
   }

   /**
    * Activity-level component that hands out fragment builders and the source of view-model
    * factories for its activity.
    */
   private static final class ActivityComponentImpl extends AppActivityComponent {
      /**
       * Alias for this, passed to child builders so fragment components point back to this
       * activity component.
       */
      private final ActivityComponentImpl self = this;
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ActivityComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
         this.singletonComponent = singletonComponent;
         this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public void injectSettingsActivity(final SettingsActivity activity) {
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
         // Each call builds a new key map and a new ViewModelComponentBuilder, so view model
         // components created from it get this component's retained parent.
         return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelFactories(), new AppComponent.ViewModelComponentBuilder(this.singletonComponent, this.activityRetainedComponent));
      }

      @Override
      public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
         // Passes self so every fragment component built here delegates view-model lookups back to
         // this activity component.
         return new AppComponent.FragmentComponentBuilder(this.singletonComponent, this.activityRetainedComponent, this.self);
      }

      public Map getViewModelFactories() {
         // Two entries, one per view model. The keys must differ, since ImmutableMap.of rejects
         // duplicate keys. The map is rebuilt on every call.
         return LazyClassKeyMap.of(ImmutableMap.of(LoginViewModelActivityKey.key, LoginViewModelKeyModule.provide(), LoginSelectRecoverViewModelActivityKey.key, LoginSelectRecoverViewModelKeyModule.provide()));
      }
   }

   /**
    * Builds the activity-retained component. The builder needs a component manager set through
    * savedStateHandleHolder(...) first.
    */
   private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
      private SavedStateHandleHolder componentManager;
      private final SingletonComponentImpl singletonComponent;

      private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponent) {
         this.singletonComponent = singletonComponent;
      }

      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(final SavedStateHandleHolder componentManager) {
         this.componentManager = Preconditions.checkNotNull(componentManager);
         return this;
      }

      @Override
      public AppActivityRetainedComponent build() {
         Preconditions.checkBuilderRequirement(this.componentManager, SavedStateHandleHolder.class);
         // Each build() gives a new retained component that shares this builder's singleton
         // parent.
         return new AppComponent.ActivityRetainedComponentImpl(this.singletonComponent, this.componentManager);
      }
   }

   /**
    * Retained-scope component that owns one DoubleCheck-cached lifecycle and creates activity
    * builders pointing at itself.
    */
   private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
      /**
       * Set in initialize() and wrapped in DoubleCheck, so every getActivityRetainedLifecycle()
       * call on this component returns the first object created.
       */
      private Provider activityRetainedLifecycleProvider;
      private final ActivityRetainedComponentImpl self = this;
      private final SingletonComponentImpl singletonComponent;

      private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent, SavedStateHandleHolder componentManager) {
         this.singletonComponent = singletonComponent;
         // Must run in the constructor so the provider field is non-null before any getter is
         // used.
         this.initialize(componentManager);
      }

      private void initialize(final SavedStateHandleHolder componentManager) {
         // Id 0 is the only id ActivityRetainedProvider.get() handles; any other id would throw
         // AssertionError on the first get().
         this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedProvider(this.singletonComponent, this.self, 0));
      }

      @Override
      public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
         // The first call creates the lifecycle through the provider; later calls return the
         // cached one.
         return (ActivityRetainedLifecycle) this.activityRetainedLifecycleProvider.get();
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
         // Passes self so the new activity components share this retained component.
         return new AppComponent.ActivityComponentBuilder(this.singletonComponent, this.self);
      }

      /**
       * Chooses a retained-scope binding by its id.
       */
      private static final class ActivityRetainedProvider implements Provider {
         private final SingletonComponentImpl singletonComponent;
         private final ActivityRetainedComponentImpl activityRetainedComponent;
         private final int id;

         ActivityRetainedProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.id = id;
         }

         @Override
         public Object get() {
            switch (this.id) {
               case 0:
                  // A new object on each call here; the DoubleCheck wrapper in initialize is what
                  // makes it one per component.
                  return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
               default:
                  // Reached only for ids not listed above; the AssertionError carries the id.
                  throw new AssertionError(this.id);
            }
         }
      }
   }

   /**
    * Builds a fragment component. The fragment must be set through fragment(...) before build().
    */
   private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
      /**
       * Stays null until fragment(...) is called.
       */
      private Fragment fragment;
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      private final ActivityComponentImpl activityComponent;

      private FragmentComponentBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
         this.singletonComponent = singletonComponent;
         this.activityRetainedComponent = activityRetainedComponent;
         this.activityComponent = activityComponent;
      }

      @Override
      public AppFragmentComponent build() {
         Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
         // Each build() yields a new fragment component tied to the three ancestors given to this
         // builder.
         return new AppComponent.FragmentComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
      }

      @Override
      public FragmentComponentBuilder fragment(final Fragment fragment) {
         this.fragment = Preconditions.checkNotNull(fragment);
         return this;
      }
   }

   /**
    * Fragment-level component; it holds the activity component so its view-model factories come
    * from there.
    */
   private static final class FragmentComponentImpl extends AppFragmentComponent {
      private final FragmentComponentImpl self = this;
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      private final ActivityComponentImpl activityComponent;

      private FragmentComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, Fragment fragment) {
         this.singletonComponent = singletonComponent;
         this.activityRetainedComponent = activityRetainedComponent;
         this.activityComponent = activityComponent;
      }

      @Override
      public void injectSettingsFragment(final SettingsFragment fragment) {
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
         // Delegates instead of building its own, so a fragment sees exactly the view-model keys
         // and builder of its activity component.
         return this.activityComponent.getHiltInternalFactoryFactory();
      }
   }

   /**
    * Application-wide component that owns the DoubleCheck-cached snackbar builder and API
    * requestor and injects the app object.
    */
   private static final class SingletonComponentImpl extends AppSingletonComponent {
      /**
       * Created before apiRequestorProvider in initialize(); the requestor's provider reads it
       * through getSnackbarBuilderProvider when it first builds.
       */
      private Provider snackbarBuilderProvider;
      /**
       * Cached provider for the ApiRequestor; its first get() also forces creation of the snackbar
       * builder.
       */
      private Provider apiRequestorProvider;
      private final SingletonComponentImpl self = this;
      /**
       * Kept so view-model providers can get the application and context through
       * getApplicationContextModule.
       */
      private final ApplicationContextModule applicationContextModule;

      private SingletonComponentImpl(ApplicationContextModule applicationContextModule) {
         this.applicationContextModule = applicationContextModule;
         this.initialize(applicationContextModule);
      }

      /**
       * Static accessor that nested provider classes use to reach the module of a given component.
       */
      static ApplicationContextModule getApplicationContextModule(SingletonComponentImpl singletonComponent) {
         return singletonComponent.applicationContextModule;
      }

      /**
       * Static accessor that SingletonProvider uses to reach the snackbar provider when it builds
       * the API requestor.
       */
      static Provider getSnackbarBuilderProvider(SingletonComponentImpl singletonComponent) {
         return singletonComponent.snackbarBuilderProvider;
      }

      private void initialize(final ApplicationContextModule applicationContextModule) {
         // These ids must match the switch in SingletonProvider.get(): 1 builds the snackbar
         // builder and 0 builds the API requestor.
         this.snackbarBuilderProvider = DoubleCheck.provider(new SingletonProvider(this.self, 1));
         this.apiRequestorProvider = DoubleCheck.provider(new SingletonProvider(this.self, 0));
      }

      private VoiceStormApp inject(final VoiceStormApp app) {
         // Pulls the cached ApiRequestor, creating it and the snackbar builder it needs on first
         // use, and hands it to AppMembersInjector.
         AppMembersInjector.injectApiRequestor(app, (ApiRequestor) this.apiRequestorProvider.get());
         return app;
      }

      @Override
      public void injectVoiceStormApp(final VoiceStormApp app) {
         // Called from BaseApplication.injectIfNeeded, whose flag guards against a second call.
         this.inject(app);
      }

      @Override
      public Set getDisableFragmentGetContextFix() {
         return ImmutableSet.of();
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
         // Each call gives a new retained builder pointing at this singleton component.
         return new AppComponent.ActivityRetainedComponentBuilder(this.self);
      }

      /**
       * Builds singleton bindings by id; the DoubleCheck wrappers in initialize make each id run
       * at most once per component.
       */
      private static final class SingletonProvider implements Provider {
         private final SingletonComponentImpl singletonComponent;
         private final int id;

         SingletonProvider(SingletonComponentImpl singletonComponent, int id) {
            this.singletonComponent = singletonComponent;
            this.id = id;
         }

         @Override
         public Object get() {
            switch (this.id) {
               case 0:
                  // Asks the snackbar provider for its cached instance, so the requestor receives
                  // the same SnackbarBuilderImpl that provider holds.
                  return new ApiRequestor(ApiRequestorDependencyFactory.create(), (SnackbarBuilder) SingletonComponentImpl.getSnackbarBuilderProvider(this.singletonComponent).get());
               case 1:
                  // Built from a new SnackbarDependencyFactory.create() result; caching comes from
                  // the DoubleCheck wrapper.
                  return new SnackbarBuilderImpl(SnackbarDependencyFactory.create());
               default:
                  // Any id other than 0 or 1 throws AssertionError carrying the id.
                  throw new AssertionError(this.id);
            }
         }
      }
   }

   /**
    * Builds a view model component; both savedStateHandle(...) and viewModelLifecycle(...) must be
    * set first.
    */
   private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      /**
       * Stays null until its setter is called, as does viewModelLifecycle below.
       */
      private SavedStateHandle savedStateHandle;
      private ViewModelLifecycle viewModelLifecycle;
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ViewModelComponentBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
         this.singletonComponent = singletonComponent;
         this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public AppViewModelComponent build() {
         // Each value goes to Preconditions.checkBuilderRequirement together with its class before the component is created.
         Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
         Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
         // Each build() yields a new component whose providers construct fresh view models.
         return new AppComponent.ViewModelComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.savedStateHandle, this.viewModelLifecycle);
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(final SavedStateHandle savedStateHandle) {
         // A null argument fails here with NullPointerException rather than at build().
         this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
         return this;
      }

      @Override
      public ViewModelComponentBuilder viewModelLifecycle(final ViewModelLifecycle viewModelLifecycle) {
         this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
         return this;
      }
   }

   /**
    * View-model component that exposes a class-key map from view model keys to the two providers
    * that construct them.
    */
   private static final class ViewModelComponentImpl extends AppViewModelComponent {
      private Provider loginViewModelProvider;
      private Provider loginSelectRecoverViewModelProvider;
      private final ViewModelComponentImpl self = this;
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ViewModelComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
         this.singletonComponent = singletonComponent;
         this.activityRetainedComponent = activityRetainedComponent;
         this.initialize(savedStateHandle, viewModelLifecycle);
      }

      /**
       * These providers are not wrapped in DoubleCheck.provider, unlike the singleton ones. Every get()
       * therefore builds a new view model.
       */
      private void initialize(final SavedStateHandle savedStateHandle, final ViewModelLifecycle viewModelLifecycle) {
         // Id 0 selects LoginViewModel2 in ViewModelProvider2.get().
         this.loginViewModelProvider = new ViewModelComponentImpl.ViewModelProvider2(this.singletonComponent, this.activityRetainedComponent, this.self, 0);
         // Id 1 selects LoginSelectRecoverViewModel.
         this.loginSelectRecoverViewModelProvider = new ViewModelComponentImpl.ViewModelProvider2(this.singletonComponent, this.activityRetainedComponent, this.self, 1);
      }

      @Override
      public Map getHiltViewModelMap() {
         // Pairs each factory key with its provider; the two keys must differ because
         // ImmutableMap.of rejects duplicates.
         return LazyClassKeyMap.of(ImmutableMap.of(LoginViewModelFactoryKey.key, this.loginViewModelProvider, LoginSelectRecoverViewModelFactoryKey.key, this.loginSelectRecoverViewModelProvider));
      }

      @Override
      public Map getHiltViewModelAssistedMap() {
         // Always empty, so lookups in the assisted map find nothing.
         return ImmutableMap.of();
      }

      /**
       * Constructs a view model by its id, reading the application module from the singleton
       * component on each call.
       */
      private static final class ViewModelProvider2 implements Provider {
         private final SingletonComponentImpl singletonComponent;
         private final ActivityRetainedComponentImpl activityRetainedComponent;
         private final ViewModelComponentImpl viewModelComponent;
         private final int id;

         ViewModelProvider2(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ViewModelComponentImpl viewModelComponent, int id) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.viewModelComponent = viewModelComponent;
            this.id = id;
         }

         @Override
         public Object get() {
            switch (this.id) {
               case 0:
                  // Receives the Application object from the singleton's ApplicationContextModule.
                  return new LoginViewModel2(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponent.SingletonComponentImpl.getApplicationContextModule(this.singletonComponent)));
               case 1:
                  // Receives the Context from the same module rather than the Application.
                  return new LoginSelectRecoverViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponent.SingletonComponentImpl.getApplicationContextModule(this.singletonComponent)));
               default:
                  // Ids other than 0 and 1 throw AssertionError.
                  throw new AssertionError(this.id);
            }
         }
      }
   }
}
