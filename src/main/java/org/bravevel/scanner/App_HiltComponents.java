/*
 * Declares the Dagger component tree that Hilt uses to inject this app, with SingletonC as the
 * root component. The chain runs SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC
 * to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to
 * ViewWithFragmentC. Each link is a small module at the bottom of the class: it names the child
 * subcomponent and binds the child's concrete Builder to Hilt's builder interface. Hilt's
 * component managers then reach those builders through the entry-point interfaces that each parent
 * implements.
 */
package org.bravevel.scanner;

import dagger.Binds;
import dagger.Component;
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
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import org.bravevel.scanner.di.AppModule;
import org.bravevel.scanner.di.NetworkConfigModule;
import org.bravevel.scanner.di.RepositoryModule;
import org.bravevel.scanner.di.RoomModule;
import org.bravevel.scanner.di.ServiceModule;
import org.bravevel.scanner.ui.screens.bottomnav.document.DocumentDetailFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.bottomnav.document.DocumentDetailViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.files.FilesFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.bottomnav.files.FilesViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.profile.active.ProfileFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.bottomnav.profile.active.ProfileViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.profile.nav.ProfileLoadingFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.bottomnav.profile.nav.ProfileLoadingViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.scanner.ScannerFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.bottomnav.scanner.ScannerViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.webshop.WebShopViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.bottomnav.webshop.WebshopFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.EditorFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.EditorViewModelImpl_HiltModules;
import org.bravevel.scanner.ui.screens.editor.digitized_editor_screen.DigitizedEditorFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.digitized_editor_screen.DigitizedEditorViewModelImpl_HiltModules;
import org.bravevel.scanner.ui.screens.editor.nondigitizededitor.NonDigitizedEditorFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.nondigitizededitor.NonDigitizedEditorViewModelImpl_HiltModules;
import org.bravevel.scanner.ui.screens.editor.tutorial.EditTutorial1Fragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.tutorial.EditTutorial2Fragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.tutorial.EditTutorial3Fragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.tutorial.EditTutorial4Fragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.editor.tutorial.EditTutorial5Fragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.onboarding.NoPermissionFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.onboarding.RoutingViewModel_HiltModules;
import org.bravevel.scanner.ui.screens.onboarding.SplashFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.privacy.PrivacyFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.subscribe.SubscriptionFragment_GeneratedInjector;
import org.bravevel.scanner.ui.screens.subscribe.SubscriptionViewModel_HiltModules;
import org.bravevel.scanner.viewmodel.MainViewModel_HiltModules;
import org.bravevel.scanner.viewmodel.PreferenceViewModel_HiltModules;

/**
 * Holds only nested component and module types; nothing here keeps state at runtime.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are used.
   */
  private App_HiltComponents() {
  }

  /**
   * Leaf of the fragment branch with no modules and no scope annotation, so it supplies only what
   * FragmentC and the components above it already bind. It becomes FragmentC's child because
   * FragmentC installs ViewWithFragmentCBuilderModule.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder by ViewWithFragmentCBuilderModule, which is the
     * type Hilt asks for when it builds this component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implements every fragment's injector interface, so each listed fragment gets its
   * members-injection method on this component. A new injectable fragment must be added to this
   * list, or it has no injection method here. The ViewWithFragmentComponentBuilderEntryPoint lets
   * ViewComponentManager fetch the builder that the installed module provides.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      DocumentDetailFragment_GeneratedInjector, FilesFragment_GeneratedInjector,
      ProfileFragment_GeneratedInjector, ProfileEmptyFragment_GeneratedInjector,
      ProfileLoadingFragment_GeneratedInjector, ScannerFragment_GeneratedInjector,
      WebshopFragment_GeneratedInjector, EditorFragment_GeneratedInjector,
      DigitizedEditorFragment_GeneratedInjector, NonDigitizedEditorFragment_GeneratedInjector,
      EditTutorial1Fragment_GeneratedInjector, EditTutorial2Fragment_GeneratedInjector,
      EditTutorial3Fragment_GeneratedInjector, EditTutorial4Fragment_GeneratedInjector,
      EditTutorial5Fragment_GeneratedInjector, NoPermissionFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector, PrivacyFragment_GeneratedInjector,
      SubscriptionFragment_GeneratedInjector {
    // Exposed as FragmentComponentBuilder through FragmentCBuilderModule, which ActivityC
    // installs; FragmentC instances are built through that binding.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through ViewCBuilderModule. It installs no modules of its own, so it adds
   * no bindings beyond those inherited from the activity level.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule so ViewComponentManager can create view
     * components.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installs one BindsModule for each of the fifteen view models, plus the view-model factory
   * module. The matching fifteen KeyModules sit one level up on ActivityRetainedC, so a view model
   * added or removed here must change both lists together. ViewModelFactoriesEntryPoint lets
   * HiltViewModelFactory read this component's view-model bindings.
   */
  @Subcomponent(
      modules = {
          DigitizedEditorViewModelImpl_HiltModules.BindsModule.class,
          DocumentDetailViewModel_HiltModules.BindsModule.class,
          EditorViewModelImpl_HiltModules.BindsModule.class,
          FilesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          NonDigitizedEditorViewModelImpl_HiltModules.BindsModule.class,
          PreferenceViewModel_HiltModules.BindsModule.class,
          ProfileEmptyViewModel_HiltModules.BindsModule.class,
          ProfileLoadingViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RoutingViewModel_HiltModules.BindsModule.class,
          ScannerViewModel_HiltModules.BindsModule.class,
          SubscriptionViewModel_HiltModules.BindsModule.class,
          WebShopViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule; ActivityRetainedC installs
    // that module, so view models can use activity-retained bindings.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * The builder modules installed here make FragmentC and ViewC children of the activity level.
   * MainActivity_GeneratedInjector adds the activity's injection method. The two builder entry
   * points let FragmentComponentManager and ViewComponentManager obtain those children from an
   * activity component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public static abstract class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector {
    // Exposed as ActivityComponentBuilder through ActivityCBuilderModule; ActivityComponentManager
    // reaches it via ActivityRetainedC's entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          DigitizedEditorViewModelImpl_HiltModules.KeyModule.class,
          DocumentDetailViewModel_HiltModules.KeyModule.class,
          EditorViewModelImpl_HiltModules.KeyModule.class,
          FilesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          NonDigitizedEditorViewModelImpl_HiltModules.KeyModule.class,
          PreferenceViewModel_HiltModules.KeyModule.class,
          ProfileEmptyViewModel_HiltModules.KeyModule.class,
          ProfileLoadingViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RoutingViewModel_HiltModules.KeyModule.class,
          ScannerViewModel_HiltModules.KeyModule.class,
          SubscriptionViewModel_HiltModules.KeyModule.class,
          WebShopViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Exposed as ActivityRetainedComponentBuilder through ActivityRetainedCBuilderModule, which
    // SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules and no injector interfaces. It therefore exposes no
   * service-specific injection methods and only inherits application-level bindings.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule; ServiceComponentManager reaches
     * it through SingletonC's entry point.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Singleton
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkConfigModule.class,
          RepositoryModule.class,
          RoomModule.class,
          ServiceModule.class
      }
  )
  public static abstract class SingletonC implements
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, App_GeneratedInjector {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Connects ViewWithFragmentComponentBuilder to ViewWithFragmentC.Builder; installed on
     * FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Connects FragmentComponentBuilder to FragmentC.Builder; installed on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Connects ViewComponentBuilder to ViewC.Builder; installed on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Connects ViewModelComponentBuilder to ViewModelC.Builder; installed on ActivityRetainedC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Connects ActivityComponentBuilder to ActivityC.Builder; installed on ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Connects ActivityRetainedComponentBuilder to ActivityRetainedC.Builder; installed on
     * SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Connects ServiceComponentBuilder to ServiceC.Builder; installed on SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
