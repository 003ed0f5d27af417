/*
 * Declares the Dagger component tree that Hilt uses to inject the app, from one app-wide root down
 * to per-view children. Each child is attached to its parent by a module whose subcomponents
 * attribute names it, and that module's @Binds exposes the child's builder under Hilt's generic
 * builder type so Hilt's component managers can create the child when needed. The chain runs
 * SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC,
 * ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. A child sees every binding
 * of its ancestors, and each scope annotation caches scoped objects for the life of one component
 * instance. Components gain injection methods by extending per-class injector interfaces and hand
 * objects to non-injected code through entry-point interfaces.
 */
package com.solsario.faychat;

import com.chat.api.net.NetworkModule;
import com.chat.groupmanage.ui.ChooseNormalMembersActivity_GeneratedInjector;
import com.chat.groupmanage.ui.GroupBlacklistActivity_GeneratedInjector;
import com.chat.groupmanage.ui.GroupManageActivityKt_GeneratedInjector;
import com.chat.payment.di.PaymentDataModule;
import com.chat.payment.di.PaymentModule;
import com.chat.payment.ui.CashierBottomSheet_GeneratedInjector;
import com.chat.payment.ui.CashierViewModel_HiltModules;
import com.chat.store.di.StoreClockModule;
import com.chat.store.di.StoreRepositoryModule;
import com.chat.store.di.StoreSessionEntryPoint;
import com.chat.store.ui.GroupServiceActivity_GeneratedInjector;
import com.chat.store.ui.GroupServiceViewModel_HiltModules;
import com.chat.store.ui.OrderDetailActivity_GeneratedInjector;
import com.chat.store.ui.ProductDetailActivity_GeneratedInjector;
import com.chat.store.ui.StoreActivity_GeneratedInjector;
import com.chat.store.ui.StoreCategoryFragment_GeneratedInjector;
import com.chat.store.ui.StoreHomeFragment_GeneratedInjector;
import com.chat.store.ui.StoreOrdersFragment_GeneratedInjector;
import com.chat.store.ui.StorePropsFragment_GeneratedInjector;
import com.chat.store.ui.UCoinPurchaseViewModel_HiltModules;
import com.chat.store.ui.UCoinRechargeActivity_GeneratedInjector;
import com.chat.store.ui.UCoinRechargeViewModel_HiltModules;
import com.chat.uikit.chat.ChatActivity_GeneratedInjector;
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity_GeneratedInjector;
import com.chat.uikit.fragment.HiltWrapper_ProfileStoreEntryPoint;
import com.chat.uikit.group.ChooseMembersActivity_GeneratedInjector;
import com.chat.uikit.group.DeleteGroupMemberActivity_GeneratedInjector;
import com.chat.uikit.group.GroupDetailActivity_GeneratedInjector;
import com.chat.uikit.group.GroupNoticeActivity_GeneratedInjector;
import com.chat.uikit.group.JoinedGroupsActivity_GeneratedInjector;
import com.chat.uikit.group.UpdateGroupNameActivity_GeneratedInjector;
import com.chat.wkvip.data.di.PayRepositoryModule;
import com.chat.wkvip.data.di.VipApiModule;
import com.chat.wkvip.data.di.VipRepositoryModule;
import com.chat.wkvip.popup.GroupMembersExpandedPopup_GeneratedInjector;
import com.chat.wkvip.popup.PremiumGroupSubscriptionsPopup_GeneratedInjector;
import com.chat.wkvip.viewmodel.VipProductViewModel_HiltModules;
import com.chat.wkvip.vipcenter.VipCenterActivity_GeneratedInjector;
import com.chat.wkvip.vipcenter.VipCenterViewModel_HiltModules;
import com.chat.wkvip.vipcenter.VipForOtherDialog_GeneratedInjector;
import com.chat.wkvip.vipcenter.VipForOtherViewModel_HiltModules;
import com.chat.wkvip.vipcenter.VipPrivilegeDetailDialog_GeneratedInjector;
import com.lorvevan.rtc.di.LiveKitModule;
import com.lorvevan.rtc.di.RepositoryModule;
import com.lorvevan.rtc.multi.ui.GroupCallActivity_GeneratedInjector;
import com.lorvevan.rtc.multi.ui.GroupWaitingActivity_GeneratedInjector;
import com.lorvevan.rtc.multi.vm.GroupCallViewModel_HiltModules;
import com.lorvevan.rtc.single.ui.SingleCallActivity_GeneratedInjector;
import com.lorvevan.rtc.single.vm.SingleCallViewModel_HiltModules;
import com.lorvevan.rtc.startup.RtcEventBridgeInitializer;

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
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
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
import dagger.hilt.migration.DisableInstallInCheck;

import jakarta.inject.Singleton;

/**
 * Acts only as a container for the nested components and builder modules; it has no members of its
 * own.
 */
public final class TSApplication_HiltComponents {
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    /**
     * Lets code that asks for a FragmentComponentBuilder receive FragmentC's own builder;
     * FragmentComponentManager reaches it through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bindFragmentBuilder(FragmentC.Builder builder);
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements CashierBottomSheet_GeneratedInjector,
      StoreCategoryFragment_GeneratedInjector,
      StoreHomeFragment_GeneratedInjector,
      StoreOrdersFragment_GeneratedInjector,
      StorePropsFragment_GeneratedInjector,
      VipForOtherDialog_GeneratedInjector,
      VipPrivilegeDetailDialog_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Declares no methods because FragmentComponentBuilder already supplies the fragment setter
     * and build method.
     */
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Makes ViewC a child of ActivityC, the only component that lists this module.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    /**
     * Exposes ViewC's builder as ViewComponentBuilder, which ViewComponentManager fetches through
     * ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bindViewBuilder(ViewC.Builder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements GroupMembersExpandedPopup_GeneratedInjector,
      PremiumGroupSubscriptionsPopup_GeneratedInjector,
      ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Makes ViewModelC a child of ActivityRetainedC, so view models can use singleton and
   * activity-retained bindings but never activity or fragment ones.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory asks for a ViewModelComponentBuilder to build a fresh ViewModelC for
     * each view model it creates.
     */
    @Binds
    ViewModelComponentBuilder bindViewModelBuilder(ViewModelC.Builder builder);
  }

  /**
   * Each BindsModule puts its view model's binding into the map that HiltViewModelFactory looks up
   * by class. The nine view models here match the nine KeyModule entries in ActivityRetainedC; a
   * view model present in only one of the two lists is not created through Hilt's factory.
   */
  @Subcomponent(
      modules = {
          CashierViewModel_HiltModules.BindsModule.class,
          GroupCallViewModel_HiltModules.BindsModule.class,
          GroupServiceViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          SingleCallViewModel_HiltModules.BindsModule.class,
          UCoinPurchaseViewModel_HiltModules.BindsModule.class,
          UCoinRechargeViewModel_HiltModules.BindsModule.class,
          VipCenterViewModel_HiltModules.BindsModule.class,
          VipForOtherViewModel_HiltModules.BindsModule.class,
          VipProductViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Inherits its inputs from ViewModelComponentBuilder, which takes the SavedStateHandle of the
    // view model being created.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager fetches this builder through ActivityRetainedC's
     * ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bindActivityBuilder(ActivityC.Builder builder);
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ChooseNormalMembersActivity_GeneratedInjector,
      GroupBlacklistActivity_GeneratedInjector,
      GroupManageActivityKt_GeneratedInjector,
      GroupServiceActivity_GeneratedInjector,
      OrderDetailActivity_GeneratedInjector,
      ProductDetailActivity_GeneratedInjector,
      StoreActivity_GeneratedInjector,
      UCoinRechargeActivity_GeneratedInjector,
      ChatActivity_GeneratedInjector,
      ChooseContacts2Activity_GeneratedInjector,
      ChooseMembersActivity_GeneratedInjector,
      DeleteGroupMemberActivity_GeneratedInjector,
      GroupDetailActivity_GeneratedInjector,
      GroupNoticeActivity_GeneratedInjector,
      JoinedGroupsActivity_GeneratedInjector,
      UpdateGroupNameActivity_GeneratedInjector,
      VipCenterActivity_GeneratedInjector,
      GroupCallActivity_GeneratedInjector,
      GroupWaitingActivity_GeneratedInjector,
      SingleCallActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The activity instance is supplied through the inherited ActivityComponentBuilder methods.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Makes ActivityRetainedC a child of SingletonC.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
    /**
     * Fetched through SingletonC's ActivityRetainedComponentBuilderEntryPoint when an activity
     * first needs injection.
     */
    @Binds
    ActivityRetainedComponentBuilder bindActivityRetainedBuilder(ActivityRetainedC.Builder builder);
  }

  @Subcomponent(
      modules = {
          CashierViewModel_HiltModules.KeyModule.class,
          GroupCallViewModel_HiltModules.KeyModule.class,
          GroupServiceViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          SingleCallViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          UCoinPurchaseViewModel_HiltModules.KeyModule.class,
          UCoinRechargeViewModel_HiltModules.KeyModule.class,
          VipCenterViewModel_HiltModules.KeyModule.class,
          VipForOtherViewModel_HiltModules.KeyModule.class,
          VipProductViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // All builder methods come from ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Makes ServiceC a child of SingletonC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager reaches this builder through SingletonC's
     * ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bindServiceBuilder(ServiceC.Builder builder);
  }

  /**
   * Lists no modules and no injector interfaces, so it adds no bindings or injection methods
   * beyond SingletonC's and the service instance its builder takes.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Makes ViewWithFragmentC a child of FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    /**
     * Views inside a fragment reach this builder through FragmentC's
     * ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bindViewWithFragmentBuilder(ViewWithFragmentC.Builder builder);
  }

  /**
   * Serves views whose context is a fragment's, so they see fragment, activity and app bindings;
   * it lists no injectors, so it member-injects no view class.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Root component with one instance for the application; bindings from the listed network,
   * payment, store, VIP, call and context modules are visible to every descendant. The two builder
   * modules attach ActivityRetainedC and ServiceC. It carries both the jakarta and javax Singleton
   * scopes, so bindings scoped with either annotation are accepted. The entry-point interfaces let
   * non-injected code such as the store session, profile store, RTC event bridge initializer and
   * fragment context flag pull objects from it, and the application injector injects the
   * application class.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LiveKitModule.class,
          NetworkModule.class,
          PayRepositoryModule.class,
          PaymentDataModule.class,
          PaymentModule.class,
          RepositoryModule.class,
          StoreClockModule.class,
          StoreRepositoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          VipApiModule.class,
          VipRepositoryModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements StoreSessionEntryPoint,
      HiltWrapper_ProfileStoreEntryPoint,
      TSApplication_GeneratedInjector,
      RtcEventBridgeInitializer.RtcEventBridgeInitializerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
