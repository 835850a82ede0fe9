/*
 * Declares the Dagger component tree for the app's dependency injection: a singleton root, an
 * activity-retained child, and below it activity, view model, fragment, view and service
 * components, each tied to its own scope. Each small module at the end attaches one subcomponent
 * to whichever component includes it and binds that child's Builder to the matching general
 * builder type. The tree follows those includes: SingletonC to ActivityRetainedC and ServiceC,
 * ActivityRetainedC to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, FragmentC to
 * ViewWithFragmentC. Bindings from a parent are visible to every component beneath it.
 */
package com.zenberel.zhsc.smpc;

import com.zenberel.zhsc.smpc.di.module.NetworkModule;
import com.zenberel.zhsc.smpc.viewmodel.MainViewModel_HiltModules;
import com.zenberel.zhsc.smpc.viewmodel.ResetPwdViewModel_HiltModules;
import com.zenberel.zhsc.smpc.viewmodel.UserViewModel_HiltModules;
import com.zenberel.zhsc.smpc.wxapi.WXEntryActivity_GeneratedInjector;
import com.zenberel.zhsc.smpc.wxapi.WXPayEntryActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class App_HiltComponents {
  /**
   * Private constructor, so the class only groups the nested types and cannot be instantiated from
   * outside.
   */
  private App_HiltComponents() {
  }

  /**
   * Activity-retained component whose builder modules make ActivityC and ViewModelC its children.
   * The three KeyModule entries register MainViewModel, ResetPwdViewModel and UserViewModel as
   * creatable view models, while their BindsModule halves sit in ViewModelC.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ResetPwdViewModel_HiltModules.KeyModule.class,
          UserViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extends the general ActivityRetainedComponentBuilder so ActivityRetainedCBuilderModule can
    // bind it to that type; every nested Builder below follows the same pattern.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-scoped child of SingletonC with no modules of its own, so services see only what the
   * root and its modules provide.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Per-activity component that implements the injectors for MainActivity, WXEntryActivity and
   * WXPayEntryActivity, so these are the activities whose members are injected here. Its builder
   * modules make FragmentC and ViewC its children, and the view model factory entries let an
   * activity get a factory for the view models keyed in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      WXEntryActivity_GeneratedInjector,
      WXPayEntryActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Per-fragment child of ActivityC that lists no fragment injector but lets fragments reach the
   * view model factory and build ViewWithFragmentC for their views.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          ResetPwdViewModel_HiltModules.BindsModule.class,
          UserViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Root component, one per application: App_GeneratedInjector injects the application object,
   * ApplicationContextModule supplies the application context, and NetworkModule's bindings become
   * visible to the whole tree.
   */
  @Singleton
  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class
      }
  )
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Lets the entry point on SingletonC return the general builder type; without this binding
     * SingletonC could not hand out ActivityRetainedC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Backs the ServiceComponentBuilderEntryPoint that SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Backs the ActivityComponentBuilderEntryPoint that ActivityRetainedC implements, which is how
     * a new ActivityC is built for each activity.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Backs the FragmentComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Included by ActivityRetainedC, so each ViewModelC is its child and sees its bindings.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Backs the ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Backs the ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
