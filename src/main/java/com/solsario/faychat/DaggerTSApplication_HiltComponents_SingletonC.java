/*
 * Wires the app's object graph for dependency injection. A root singleton component holds memoized
 * providers for store, payment, VIP and call objects. Nested components for retained activity
 * state, activities, fragments, views, view models and services are built on demand beneath it.
 * Each child is created through a builder that checks its required input, and each child keeps
 * references to its ancestors so it can read their providers. Activities and fragments get fields
 * through inject methods that pull singleton instances, while view models are created on each
 * request by a provider that switches on an integer id. Objects are built lazily on the first
 * get(), and scoped ones are cached by DoubleCheck so that later calls share one instance.
 */
package com.solsario.faychat;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.chat.api.service.PaymentService;
import com.chat.api.service.VipApiService;
import com.chat.groupmanage.ui.ChooseNormalMembersActivity;
import com.chat.groupmanage.ui.GroupBlacklistActivity;
import com.chat.groupmanage.ui.GroupManageActivityKt;
import com.chat.payment.PaymentFacade;
import com.chat.payment.data.PaymentRepositoryImpl;
import com.chat.payment.di.PaymentModule_ProvidePaymentStrategyMapFactory;
import com.chat.payment.domain.ProcessPaymentUseCase;
import com.chat.payment.domain.QueryOrderUseCase;
import com.chat.payment.model.PaymentType;
import com.chat.payment.strategy.AlipayStrategy;
import com.chat.payment.strategy.PaymentStrategy;
import com.chat.payment.ui.CashierBottomSheet;
import com.chat.payment.ui.CashierViewModel;
import com.chat.payment.ui.CashierViewModel_HiltModules;
import com.chat.payment.ui.CashierViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.payment.ui.CashierViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.store.data.ApiGroupStoreSource;
import com.chat.store.data.ApiStoreOrdersSource;
import com.chat.store.data.ApiStorePropsSource;
import com.chat.store.data.ApiStoreRepository;
import com.chat.store.data.ApiUCoinOrderSource;
import com.chat.store.data.ChannelStoreBalanceSource;
import com.chat.store.data.UCoinCatalogSource;
import com.chat.store.domain.StoreRepository;
import com.chat.store.ui.GroupServiceActivity;
import com.chat.store.ui.GroupServiceViewModel;
import com.chat.store.ui.GroupServiceViewModel_HiltModules;
import com.chat.store.ui.GroupServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.store.ui.GroupServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.store.ui.OrderDetailActivity;
import com.chat.store.ui.OrderDetailActivity_MembersInjector;
import com.chat.store.ui.ProductDetailActivity;
import com.chat.store.ui.ProductDetailActivity_MembersInjector;
import com.chat.store.ui.StoreActivity;
import com.chat.store.ui.StoreActivity_MembersInjector;
import com.chat.store.ui.StoreCategoryFragment;
import com.chat.store.ui.StoreCategoryFragment_MembersInjector;
import com.chat.store.ui.StoreHomeFragment;
import com.chat.store.ui.StoreHomeFragment_MembersInjector;
import com.chat.store.ui.StoreOrdersFragment;
import com.chat.store.ui.StoreOrdersFragment_MembersInjector;
import com.chat.store.ui.StorePropsFragment;
import com.chat.store.ui.StorePropsFragment_MembersInjector;
import com.chat.store.ui.UCoinPurchaseViewModel;
import com.chat.store.ui.UCoinPurchaseViewModel_HiltModules;
import com.chat.store.ui.UCoinPurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.store.ui.UCoinPurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.store.ui.UCoinRechargeActivity;
import com.chat.store.ui.UCoinRechargeActivity_MembersInjector;
import com.chat.store.ui.UCoinRechargeViewModel;
import com.chat.store.ui.UCoinRechargeViewModel_HiltModules;
import com.chat.store.ui.UCoinRechargeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.store.ui.UCoinRechargeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.uikit.chat.ChatActivity;
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity;
import com.chat.uikit.group.ChooseMembersActivity;
import com.chat.uikit.group.ChooseMembersActivity_MembersInjector;
import com.chat.uikit.group.DeleteGroupMemberActivity;
import com.chat.uikit.group.GroupDetailActivity;
import com.chat.uikit.group.GroupNoticeActivity;
import com.chat.uikit.group.JoinedGroupsActivity;
import com.chat.uikit.group.UpdateGroupNameActivity;
import com.chat.wkvip.data.di.VipApiModule_ProvidePaymentServiceFactory;
import com.chat.wkvip.data.di.VipApiModule_ProvideVipApiServiceFactory;
import com.chat.wkvip.data.repo.VipRepository;
import com.chat.wkvip.data.repo.VipRepositoryImpl;
import com.chat.wkvip.domain.usecase.GetGroupMemberEnlargeListUseCase;
import com.chat.wkvip.domain.usecase.GetGroupUpgradeListUseCase;
import com.chat.wkvip.domain.usecase.GetProGroupTimeEnlargeListUseCase;
import com.chat.wkvip.domain.usecase.GetUserBasicInfoUseCase;
import com.chat.wkvip.domain.usecase.GetUserVerifiedUseCase;
import com.chat.wkvip.domain.usecase.GetVipListUseCase;
import com.chat.wkvip.domain.usecase.GetVipRightsUseCase;
import com.chat.wkvip.popup.GroupMembersExpandedPopup;
import com.chat.wkvip.popup.PremiumGroupSubscriptionsPopup;
import com.chat.wkvip.viewmodel.VipProductViewModel;
import com.chat.wkvip.viewmodel.VipProductViewModel_HiltModules;
import com.chat.wkvip.viewmodel.VipProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.wkvip.viewmodel.VipProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.wkvip.vipcenter.RechargeRecipientLookup;
import com.chat.wkvip.vipcenter.VipCenterActivity;
import com.chat.wkvip.vipcenter.VipCenterViewModel;
import com.chat.wkvip.vipcenter.VipCenterViewModel_HiltModules;
import com.chat.wkvip.vipcenter.VipCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.wkvip.vipcenter.VipCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.wkvip.vipcenter.VipForOtherDialog;
import com.chat.wkvip.vipcenter.VipForOtherViewModel;
import com.chat.wkvip.vipcenter.VipForOtherViewModel_HiltModules;
import com.chat.wkvip.vipcenter.VipForOtherViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.chat.wkvip.vipcenter.VipForOtherViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.chat.wkvip.vipcenter.VipPrivilegeDetailDialog;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.lorvevan.rtc.api.RTCApiService;
import com.lorvevan.rtc.common.config.LiveKitCallConfig;
import com.lorvevan.rtc.common.config.RtcConfig;
import com.lorvevan.rtc.common.manager.CallResourceManager;
import com.lorvevan.rtc.common.manager.CallTimer;
import com.lorvevan.rtc.common.manager.InviteTimeoutManager;
import com.lorvevan.rtc.common.manager.TimeoutTimer;
import com.lorvevan.rtc.common.manager.VideoRendererManager;
import com.lorvevan.rtc.common.repository.ResourceManager;
import com.lorvevan.rtc.common.repository.RtcEventRepository;
import com.lorvevan.rtc.di.LiveKitModule_ProvideLiveKitCallConfigFactory;
import com.lorvevan.rtc.di.LiveKitModule_ProvideRTCApiServiceFactory;
import com.lorvevan.rtc.multi.coordinator.GroupCallConnector;
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine;
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider;
import com.lorvevan.rtc.multi.ui.GroupCallActivity;
import com.lorvevan.rtc.multi.ui.GroupCallActivity_MembersInjector;
import com.lorvevan.rtc.multi.ui.GroupWaitingActivity;
import com.lorvevan.rtc.multi.ui.GroupWaitingActivity_MembersInjector;
import com.lorvevan.rtc.multi.vm.GroupCallViewModel;
import com.lorvevan.rtc.multi.vm.GroupCallViewModel_HiltModules;
import com.lorvevan.rtc.multi.vm.GroupCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lorvevan.rtc.multi.vm.GroupCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lorvevan.rtc.session.RTCSessionManager;
import com.lorvevan.rtc.single.engine.SingleCallEngine;
import com.lorvevan.rtc.single.rtc.RtcRepository;
import com.lorvevan.rtc.single.state.CallStateManager;
import com.lorvevan.rtc.single.ui.SingleCallActivity;
import com.lorvevan.rtc.single.ui.SingleCallActivity_MembersInjector;
import com.lorvevan.rtc.single.vm.SingleCallViewModel;
import com.lorvevan.rtc.single.vm.SingleCallViewModel_HiltModules;
import com.lorvevan.rtc.single.vm.SingleCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lorvevan.rtc.single.vm.SingleCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lorvevan.rtc.startup.RtcCallEventHandler;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Entry point for the root component: builder() is the only way in. The nested builder and impl
 * pairs form the chain singleton → activity-retained → activity → fragment → view-with-fragment. A
 * view hangs off an activity, a view model off the activity-retained component, and a service
 * directly off the singleton.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerTSApplication_HiltComponents_SingletonC {
  // Returns a fresh builder on each call; builders share nothing until build() creates a
  // SingletonCImpl.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The only required module, holding the application context; it stays null until set, and
     * build() refuses to go on without it.
     */
    private ApplicationContextModule applicationContextModule;

    public Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from Preconditions.checkNotNull, so build()
     * can tell an unset module from a set one; calling this twice keeps the last module given.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule was never set. Each call constructs
     * a new SingletonCImpl, so calling build() twice yields two separate graphs with their own
     * singletons that share nothing.
     */
    public TSApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for a view that lives inside a fragment. FragmentCImpl creates it with all four
  // ancestor components already fixed, so the caller supplies only the view.
  public static final class ViewWithFragmentCBuilder implements TSApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view fails here with NullPointerException rather than later in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view() was never called; the new component is tied to the
      // same singleton, retained, activity and fragment components as this builder.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Same pattern as the fragment-bound view builder, but this view component hangs directly off an
  // activity, so no FragmentCImpl is involved.
  public static final class ViewCBuilder implements TSApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view() was never called before build().
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Created by ActivityRetainedCImpl.activityComponentBuilder(), so every activity component built
  // from it shares that retained component and, through it, the singleton.
  public static final class ActivityCBuilder implements TSApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when activity() was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Created by ActivityCImpl.fragmentComponentBuilder(); each fragment component shares its
  // activity component and every ancestor above it.
  public static final class FragmentCBuilder implements TSApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException when fragment() was not called first.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Needs both a SavedStateHandle and a ViewModelLifecycle. ActivityCImpl hands a new builder to
  // the view-model factory path, so each ViewModel can get its own ViewModelCImpl.
  public static final class ViewModelCBuilder implements TSApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.ViewModelC build() {
      // The two requirements are checked in order, so a builder missing both inputs reports the
      // SavedStateHandle first and never reaches the lifecycle check.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Service components depend only on the singleton, so a service can reach no activity or
  // retained state through this graph.
  public static final class ServiceCBuilder implements TSApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service() was not called first.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Created by SingletonCImpl.retainedComponentBuilder(); the caller must supply the
  // SavedStateHandleHolder before build().
  public static final class ActivityRetainedCBuilder implements TSApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public TSApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when savedStateHandleHolder() was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Holds references to all four ancestors but declares no providers or inject methods of its own.
  public static final class ViewWithFragmentCImpl extends TSApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  // Fragment-level component. It injects four store fragments with the singleton store repository,
  // hands out view-with-fragment builders, and delegates the view-model factory to its activity.
  public static final class FragmentCImpl extends TSApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their activity's factory, so a ViewModel requested from a fragment sees
      // the same nine keys and is built through a ViewModelCBuilder bound to the same retained
      // component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectVipForOtherDialog(VipForOtherDialog vipForOtherDialog) {
    }

    @Override
    public void injectStoreCategoryFragment(StoreCategoryFragment storeCategoryFragment) {
      // The void override only forwards; the numbered helper does the field assignment and returns
      // the instance.
      injectStoreCategoryFragment2(storeCategoryFragment);
    }

    @Override
    public void injectVipPrivilegeDetailDialog(VipPrivilegeDetailDialog vipPrivilegeDetailDialog) {
    }

    @Override
    public void injectStoreHomeFragment(StoreHomeFragment storeHomeFragment) {
      injectStoreHomeFragment2(storeHomeFragment);
    }

    @Override
    public void injectStoreOrdersFragment(StoreOrdersFragment storeOrdersFragment) {
      injectStoreOrdersFragment2(storeOrdersFragment);
    }

    @Override
    public void injectStorePropsFragment(StorePropsFragment storePropsFragment) {
      injectStorePropsFragment2(storePropsFragment);
    }

    @Override
    public void injectCashierBottomSheet(CashierBottomSheet cashierBottomSheet) {
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder per call; every view built through it shares this fragment component and all
      // its ancestors.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Sets the fragment's store repository to the singleton ApiStoreRepository. The first request
     * anywhere in the app runs singleton case 0, and every later request from any fragment or
     * activity gets that same object. The return value only allows chaining and may be ignored.
     */
    @CanIgnoreReturnValue
    public final StoreCategoryFragment injectStoreCategoryFragment2(
        StoreCategoryFragment instance) {
      StoreCategoryFragment_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Same singleton repository as every other store screen, so this fragment and, for example, a
     * StoreActivity observe one shared instance.
     */
    @CanIgnoreReturnValue
    public final StoreHomeFragment injectStoreHomeFragment2(StoreHomeFragment instance) {
      StoreHomeFragment_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Receives the same shared ApiStoreRepository as the other store fragments and activities.
     */
    @CanIgnoreReturnValue
    public final StoreOrdersFragment injectStoreOrdersFragment2(StoreOrdersFragment instance) {
      StoreOrdersFragment_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Receives the same shared ApiStoreRepository; no per-fragment copy is ever made.
     */
    @CanIgnoreReturnValue
    public final StorePropsFragment injectStorePropsFragment2(StorePropsFragment instance) {
      StorePropsFragment_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }
  }

  // Activity-bound view component; both inject methods have empty bodies, so the two popups get no
  // fields from here.
  public static final class ViewCImpl extends TSApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectGroupMembersExpandedPopup(GroupMembersExpandedPopup groupMembersExpandedPopup) {
    }

    @Override
    public void injectPremiumGroupSubscriptionsPopup(PremiumGroupSubscriptionsPopup premiumGroupSubscriptionsPopup) {
    }
  }

  // Activity-level component. It fills the fields of the call and store activities from singleton
  // providers and builds the view-model factory that decides which ViewModel classes this graph
  // creates.
  public static final class ActivityCImpl extends TSApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory per call from the nine-entry key map and a fresh ViewModelCBuilder;
      // the factory later uses that builder to create one ViewModelCImpl per ViewModel.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Uses the same parents as the factory path, so a ViewModel built either way reaches the
      // same retained and singleton providers.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new view builder per call, bound to this activity component.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new fragment builder per call; all fragments of this activity share this component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectJoinedGroupsActivity(JoinedGroupsActivity arg0) {
    }

    @Override
    public void injectUpdateGroupNameActivity(UpdateGroupNameActivity arg0) {
    }

    @Override
    public void injectDeleteGroupMemberActivity(DeleteGroupMemberActivity arg0) {
    }

    @Override
    public void injectGroupManageActivityKt(GroupManageActivityKt arg0) {
    }

    @Override
    public void injectChooseNormalMembersActivity(ChooseNormalMembersActivity arg0) {
    }

    @Override
    public void injectGroupBlacklistActivity(GroupBlacklistActivity arg0) {
    }

    @Override
    public void injectVipCenterActivity(VipCenterActivity arg0) {
    }

    @Override
    public void injectGroupCallActivity(GroupCallActivity groupCallActivity) {
      // Forwards to injectGroupCallActivity2, which does the field assignment.
      injectGroupCallActivity2(groupCallActivity);
    }

    @Override
    public void injectGroupWaitingActivity(GroupWaitingActivity groupWaitingActivity) {
      injectGroupWaitingActivity2(groupWaitingActivity);
    }

    @Override
    public void injectSingleCallActivity(SingleCallActivity singleCallActivity) {
      injectSingleCallActivity2(singleCallActivity);
    }

    @Override
    public void injectUCoinRechargeActivity(UCoinRechargeActivity uCoinRechargeActivity) {
      injectUCoinRechargeActivity2(uCoinRechargeActivity);
    }

    @Override
    public void injectProductDetailActivity(ProductDetailActivity productDetailActivity) {
      injectProductDetailActivity2(productDetailActivity);
    }

    @Override
    public void injectStoreActivity(StoreActivity storeActivity) {
      injectStoreActivity2(storeActivity);
    }

    @Override
    public void injectOrderDetailActivity(OrderDetailActivity orderDetailActivity) {
      injectOrderDetailActivity2(orderDetailActivity);
    }

    @Override
    public void injectGroupServiceActivity(GroupServiceActivity groupServiceActivity) {
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
    }

    @Override
    public void injectGroupNoticeActivity(GroupNoticeActivity groupNoticeActivity) {
    }

    @Override
    public void injectChooseMembersActivity(ChooseMembersActivity chooseMembersActivity) {
      injectChooseMembersActivity2(chooseMembersActivity);
    }

    @Override
    public void injectChooseContacts2Activity(ChooseContacts2Activity chooseContacts2Activity) {
    }

    @Override
    public void injectGroupDetailActivity(GroupDetailActivity groupDetailActivity) {
    }

    /**
     * Gives the activity the singleton GroupCallDataProvider, through the config setter, and the
     * singleton InviteTimeoutManager. GroupCallViewModel (ViewModel case 1) receives these very
     * same two instances, so the activity and its ViewModel share that state.
     */
    @CanIgnoreReturnValue
    public final GroupCallActivity injectGroupCallActivity2(GroupCallActivity instance) {
      GroupCallActivity_MembersInjector.injectConfig(instance, singletonCImpl.groupCallDataProvider.get());
      GroupCallActivity_MembersInjector.injectTimeoutManager(instance, singletonCImpl.inviteTimeoutManagerProvider.get());
      return instance;
    }

    /**
     * The resource manager and event repository injected here are the singletons that
     * GroupCallViewModel and SingleCallViewModel also receive.
     */
    @CanIgnoreReturnValue
    public final GroupWaitingActivity injectGroupWaitingActivity2(GroupWaitingActivity instance) {
      GroupWaitingActivity_MembersInjector.injectResourceManager(instance, singletonCImpl.callResourceManagerProvider.get());
      GroupWaitingActivity_MembersInjector.injectEventRepository(instance, singletonCImpl.rtcEventRepositoryProvider.get());
      return instance;
    }

    /**
     * Trace of a first call: rtcEventRepositoryProvider.get() runs singleton case 12, which asks
     * case 3 for RtcRepository; case 3 wraps case 4 in a Lazy without creating the API service
     * yet. Then case 13 yields the LiveKitCallConfig. A second SingleCallActivity gets both cached
     * objects back.
     */
    @CanIgnoreReturnValue
    public final SingleCallActivity injectSingleCallActivity2(SingleCallActivity instance) {
      SingleCallActivity_MembersInjector.injectEventRepository(instance, singletonCImpl.rtcEventRepositoryProvider.get());
      SingleCallActivity_MembersInjector.injectRtcConfig(instance, singletonCImpl.provideLiveKitCallConfigProvider.get());
      return instance;
    }

    /**
     * Injects the shared store repository; UCoinRechargeViewModel (ViewModel case 5) holds the
     * same instance.
     */
    @CanIgnoreReturnValue
    public final UCoinRechargeActivity injectUCoinRechargeActivity2(UCoinRechargeActivity instance) {
      UCoinRechargeActivity_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Injects the shared store repository, the same one the store fragments hold.
     */
    @CanIgnoreReturnValue
    public final ProductDetailActivity injectProductDetailActivity2(ProductDetailActivity instance) {
      ProductDetailActivity_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Injects the shared store repository, the same object SingletonCImpl.storeRepository()
     * returns.
     */
    @CanIgnoreReturnValue
    public final StoreActivity injectStoreActivity2(StoreActivity instance) {
      StoreActivity_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Injects the shared store repository, so orders seen here come through the same object as the
     * orders fragment.
     */
    @CanIgnoreReturnValue
    public final OrderDetailActivity injectOrderDetailActivity2(OrderDetailActivity instance) {
      OrderDetailActivity_MembersInjector.injectStoreRepository(instance, singletonCImpl.apiStoreRepositoryProvider.get());
      return instance;
    }

    /**
     * Injects the singleton RtcRepository (case 3), the same instance that RtcEventRepository and
     * RtcCallEventHandler are built on.
     */
    @CanIgnoreReturnValue
    public final ChooseMembersActivity injectChooseMembersActivity2(ChooseMembersActivity instance) {
      ChooseMembersActivity_MembersInjector.injectEventRepository(instance, singletonCImpl.rtcRepositoryProvider.get());
      return instance;
    }

    /**
     * Nine entries, one for each ViewModel this graph can create. The keys are class-name strings
     * rather than Class objects, and each value comes from the matching KeyModule.provide(). This
     * map and ViewModelCImpl.buildViewModelMap list the same nine classes in the same order, and a
     * new ViewModel needs an entry in both.
     */
    public ImmutableMap buildViewModelKeysMap() {
      return ImmutableMap.builderWithExpectedSize(9).put(CashierViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CashierViewModel_HiltModules.KeyModule.provide()).put(GroupCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupCallViewModel_HiltModules.KeyModule.provide()).put(GroupServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupServiceViewModel_HiltModules.KeyModule.provide()).put(SingleCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SingleCallViewModel_HiltModules.KeyModule.provide()).put(UCoinPurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UCoinPurchaseViewModel_HiltModules.KeyModule.provide()).put(UCoinRechargeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UCoinRechargeViewModel_HiltModules.KeyModule.provide()).put(VipCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VipCenterViewModel_HiltModules.KeyModule.provide()).put(VipForOtherViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VipForOtherViewModel_HiltModules.KeyModule.provide()).put(VipProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VipProductViewModel_HiltModules.KeyModule.provide()).build();
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // LazyClassKeyMap matches Class lookups against the stored names, so callers can query by
      // Class even though the map was built from strings.
      return LazyClassKeyMap.of(buildViewModelKeysMap());
    }
  }

  // Per-ViewModel component: one instance per ViewModel request. It holds that ViewModel's
  // SavedStateHandle, nine unscoped providers, and factory methods for use cases that wrap
  // singleton repositories.
  public static final class ViewModelCImpl extends TSApplication_HiltComponents.ViewModelC {
    /**
     * Read by the ViewModels that take a handle (cases 0, 2, 4 and 6); each ViewModelCImpl has its
     * own handle, so two ViewModels never share one through this field.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The nine provider fields are unscoped: each get() builds a new ViewModel. Retaining it
     * across configuration changes is left to the Android ViewModel store that asked for it.
     */
    Provider<CashierViewModel> cashierViewModelProvider;

    Provider<GroupCallViewModel> groupCallViewModelProvider;

    Provider<GroupServiceViewModel> groupServiceViewModelProvider;

    Provider<SingleCallViewModel> singleCallViewModelProvider;

    Provider<UCoinPurchaseViewModel> uCoinPurchaseViewModelProvider;

    Provider<UCoinRechargeViewModel> uCoinRechargeViewModelProvider;

    Provider<VipCenterViewModel> vipCenterViewModelProvider;

    Provider<VipForOtherViewModel> vipForOtherViewModelProvider;

    Provider<VipProductViewModel> vipProductViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      // Parents and handle are assigned before initialize, so the object is complete before any
      // provider could be asked for a ViewModel.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Ids 0 to 8 here must match the case labels in this class's SwitchingProvider; an id with no
     * case throws AssertionError on get().
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.cashierViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.groupCallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.groupServiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.singleCallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.uCoinPurchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.uCoinRechargeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.vipCenterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.vipForOtherViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.vipProductViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call from the providers set in initialize; lookups are by
      // ViewModel class.
      return LazyClassKeyMap.of(buildViewModelMap());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always empty: no ViewModel in this graph is created with assisted arguments.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * New use case per call, but its repository and facade are the singletons, so
     * CashierViewModel's facade argument and the facade inside this use case are the same object.
     */
    public ProcessPaymentUseCase processPaymentUseCase() {
      return new ProcessPaymentUseCase(singletonCImpl.paymentRepositoryImplProvider.get(), singletonCImpl.paymentFacadeProvider.get());
    }

    /**
     * New per call, sharing the singleton PaymentRepositoryImpl (case 17) with
     * ProcessPaymentUseCase.
     */
    public QueryOrderUseCase queryOrderUseCase() {
      return new QueryOrderUseCase(singletonCImpl.paymentRepositoryImplProvider.get());
    }

    /**
     * Each VIP use case from here down is new per call yet wraps the one VipRepository that
     * bindVipRepositoryProvider memoizes.
     */
    public GetGroupMemberEnlargeListUseCase getGroupMemberEnlargeListUseCase() {
      return new GetGroupMemberEnlargeListUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    public GetGroupUpgradeListUseCase getGroupUpgradeListUseCase() {
      return new GetGroupUpgradeListUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    public GetProGroupTimeEnlargeListUseCase getProGroupTimeEnlargeListUseCase() {
      return new GetProGroupTimeEnlargeListUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    /**
     * Also used inside rechargeRecipientLookup(), which builds its own copy of this use case each
     * time.
     */
    public GetUserBasicInfoUseCase getUserBasicInfoUseCase() {
      return new GetUserBasicInfoUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    public GetUserVerifiedUseCase getUserVerifiedUseCase() {
      return new GetUserVerifiedUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    public GetVipListUseCase getVipListUseCase() {
      return new GetVipListUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    public GetVipRightsUseCase getVipRightsUseCase() {
      return new GetVipRightsUseCase(singletonCImpl.bindVipRepositoryProvider.get());
    }

    /**
     * Trace of the first call in the app: getUserBasicInfoUseCase() asks
     * bindVipRepositoryProvider, whose DoubleCheck runs singleton case 23. That case builds
     * VipRepositoryImpl from case 24 (VipApiService) and case 1 (PaymentService). Later calls
     * reuse that repository but get a new lookup and a new use case.
     */
    public RechargeRecipientLookup rechargeRecipientLookup() {
      return new RechargeRecipientLookup(getUserBasicInfoUseCase());
    }

    /**
     * New connector per call over the singleton RtcRepository and GroupConferenceEngine;
     * GroupCallViewModel also gets that engine directly, so the ViewModel and its connector act on
     * one engine.
     */
    public GroupCallConnector groupCallConnector() {
      return new GroupCallConnector(singletonCImpl.rtcRepositoryProvider.get(), singletonCImpl.groupConferenceEngineProvider.get());
    }

    /**
     * The raw casts bridge providers typed to concrete ViewModels into map values of
     * Provider<ViewModel>; the keys match buildViewModelKeysMap entry for entry.
     */
    public ImmutableMap buildViewModelMap() {
      return ImmutableMap.builderWithExpectedSize(9).put(CashierViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cashierViewModelProvider)).put(GroupCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) groupCallViewModelProvider)).put(GroupServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) groupServiceViewModelProvider)).put(SingleCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) singleCallViewModelProvider)).put(UCoinPurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) uCoinPurchaseViewModelProvider)).put(UCoinRechargeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) uCoinRechargeViewModelProvider)).put(VipCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) vipCenterViewModelProvider)).put(VipForOtherViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) vipForOtherViewModelProvider)).put(VipProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) vipProductViewModelProvider)).build();
    }

    /**
     * One class serves all nine ViewModels. The id picks which constructor runs, and references to
     * the three components let each case pull singleton objects and the per-ViewModel handle.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Example: id 3 builds SingleCallViewModel from seven singletons, the same RtcRepository,
        // engine, event repository, resource manager, state manager, config and renderer manager
        // that other users receive. A second get() makes a new ViewModel over those same objects.
        switch (id) {
          case 0: // com.chat.payment.ui.CashierViewModel
          // The facade passed directly here is the same singleton held by the
          // ProcessPaymentUseCase built beside it.
          return (T) new CashierViewModel(singletonCImpl.paymentFacadeProvider.get(), viewModelCImpl.processPaymentUseCase(), viewModelCImpl.queryOrderUseCase(), viewModelCImpl.savedStateHandle);

          case 1: // com.lorvevan.rtc.multi.vm.GroupCallViewModel
          // Seven arguments are singletons; only the connector is new, and it wraps the same
          // engine and RtcRepository passed here.
          return (T) new GroupCallViewModel(singletonCImpl.groupConferenceEngineProvider.get(), singletonCImpl.rtcEventRepositoryProvider.get(), singletonCImpl.callResourceManagerProvider.get(), singletonCImpl.groupCallDataProvider.get(), singletonCImpl.inviteTimeoutManagerProvider.get(), singletonCImpl.rtcConfigProvider.get(), viewModelCImpl.groupCallConnector(), singletonCImpl.rtcRepositoryProvider.get());

          case 2: // com.chat.store.ui.GroupServiceViewModel
          // ApiGroupStoreSource is constructed afresh for each ViewModel and is not shared with
          // any other object.
          return (T) new GroupServiceViewModel(new ApiGroupStoreSource(), viewModelCImpl.savedStateHandle);

          case 3: // com.lorvevan.rtc.single.vm.SingleCallViewModel
          return (T) new SingleCallViewModel(singletonCImpl.rtcRepositoryProvider.get(), singletonCImpl.singleCallEngineProvider.get(), singletonCImpl.rtcEventRepositoryProvider.get(), singletonCImpl.callResourceManagerProvider.get(), singletonCImpl.callStateManagerProvider.get(), singletonCImpl.rtcConfigProvider.get(), singletonCImpl.videoRendererManagerProvider.get());

          case 4: // com.chat.store.ui.UCoinPurchaseViewModel
          // ApiUCoinOrderSource is likewise new per ViewModel, unlike the shared store repository
          // used in case 5.
          return (T) new UCoinPurchaseViewModel(new ApiUCoinOrderSource(), viewModelCImpl.savedStateHandle);

          case 5: // com.chat.store.ui.UCoinRechargeViewModel
          // This ViewModel receives the singleton store repository, the same one the recharge
          // activity is injected with.
          return (T) new UCoinRechargeViewModel(singletonCImpl.apiStoreRepositoryProvider.get());

          case 6: // com.chat.wkvip.vipcenter.VipCenterViewModel
          // Three VIP use cases, all over the one memoized VipRepository, plus this ViewModel's
          // own handle.
          return (T) new VipCenterViewModel(viewModelCImpl.getVipListUseCase(), viewModelCImpl.getVipRightsUseCase(), viewModelCImpl.getUserVerifiedUseCase(), viewModelCImpl.savedStateHandle);

          case 7: // com.chat.wkvip.vipcenter.VipForOtherViewModel
          // Takes only the lookup, which reaches the VIP repository through a basic-info use case.
          return (T) new VipForOtherViewModel(viewModelCImpl.rechargeRecipientLookup());

          case 8: // com.chat.wkvip.viewmodel.VipProductViewModel
          return (T) new VipProductViewModel(viewModelCImpl.getGroupMemberEnlargeListUseCase(), viewModelCImpl.getGroupUpgradeListUseCase(), viewModelCImpl.getProGroupTimeEnlargeListUseCase());

          // Reached only if an id passed in initialize has no case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Component kept across configuration changes of an activity. It owns one
  // ActivityRetainedLifecycle and creates activity components, and through ActivityCImpl the
  // view-model builders, bound to it.
  public static final class ActivityRetainedCImpl extends TSApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so getActivityRetainedLifecycle() returns the same lifecycle object
     * for the whole life of this component.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      // Only the lifecycle provider is created here; the lifecycle itself is built on the first
      // get.
      initialize(savedStateHandleHolderParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call; every activity built from it shares this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Only id 0 exists here, producing the retained lifecycle from the lifecycle module.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only if the provider was created with an id other than 0.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component with no providers or inject methods of its own; it reaches only the
  // singleton.
  public static final class ServiceCImpl extends TSApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  // Root component. It holds one provider field per binding, exposes three singletons and the
  // retained and service builders, and builds every object lazily on first request.
  public static final class SingletonCImpl extends TSApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields are assigned once in initialize and initialize2 and read by
     * SwitchingProvider at get() time. All except vipRepositoryImplProvider are
     * DoubleCheck-wrapped and so yield one instance per SingletonCImpl.
     */
    Provider<AlipayStrategy> alipayStrategyProvider;

    Provider<ApiStoreRepository> apiStoreRepositoryProvider;

    Provider<GroupConferenceEngine> groupConferenceEngineProvider;

    Provider<LiveKitCallConfig> provideLiveKitCallConfigProvider;

    Provider<Map<PaymentType, PaymentStrategy>> providePaymentStrategyMapProvider;

    Provider<PaymentService> providePaymentServiceProvider;

    Provider<PaymentFacade> paymentFacadeProvider;

    Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider;

    Provider<GroupCallDataProvider> groupCallDataProvider;

    Provider<CallTimer> callTimerProvider;

    Provider<InviteTimeoutManager> inviteTimeoutManagerProvider;

    Provider<CallResourceManager> callResourceManagerProvider;

    Provider<RtcConfig> rtcConfigProvider;

    Provider<RtcEventRepository> rtcEventRepositoryProvider;

    Provider<RTCApiService> provideRTCApiServiceProvider;

    Provider<RtcRepository> rtcRepositoryProvider;

    Provider<RtcCallEventHandler> rtcCallEventHandlerProvider;

    Provider<ResourceManager> resourceManagerProvider;

    Provider<RTCSessionManager> rTCSessionManagerProvider;

    Provider<SingleCallEngine> singleCallEngineProvider;

    Provider<CallStateManager> callStateManagerProvider;

    Provider<TimeoutTimer> timeoutTimerProvider;

    Provider<VideoRendererManager> videoRendererManagerProvider;

    Provider<VipApiService> provideVipApiServiceProvider;

    Provider<VipRepositoryImpl> vipRepositoryImplProvider;

    /**
     * The VipRepository binding memoizes vipRepositoryImplProvider, so code asking for
     * VipRepository sees one VipRepositoryImpl even though the underlying provider alone creates a
     * new one per get.
     */
    Provider<VipRepository> bindVipRepositoryProvider;

    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize must run before initialize2, because initialize2 captures the current value of
      // vipRepositoryImplProvider; in the other order it would receive null.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
    }

    @Override
    public StoreRepository storeRepository() {
      // Exposes the shared ApiStoreRepository under its StoreRepository type; it is the same
      // instance the store screens get.
      return apiStoreRepositoryProvider.get();
    }

    @Override
    public RTCSessionManager rtcSessionManager() {
      // First call runs case 5, which pulls case 6 (ResourceManager built on the app context);
      // later calls return the cached manager.
      return rTCSessionManagerProvider.get();
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service components are built straight off the singleton, with no retained or activity
      // parent.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public RtcCallEventHandler rtcCallEventHandler() {
      // Returns the handler from case 2, which shares the singleton RtcRepository with the event
      // repository and ChooseMembersActivity.
      return rtcCallEventHandlerProvider.get();
    }

    @Override
    public void injectTSApplication(TSApplication application) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Always an empty set, so this graph contributes no value to that flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // New builder per call; each retained component gets its own lifecycle but shares every
      // singleton here.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Assignment order here does not decide creation order: each SwitchingProvider reads sibling
     * fields only inside get(), so all fields just need to be set before the first get(). For
     * example, paymentFacadeProvider uses id 14, whose case reads id 15, which in turn reads id
     * 16.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.providePaymentServiceProvider = DoubleCheck.provider(new SwitchingProvider<PaymentService>(singletonCImpl, 1));
      this.apiStoreRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ApiStoreRepository>(singletonCImpl, 0));
      this.provideRTCApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<RTCApiService>(singletonCImpl, 4));
      this.rtcRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RtcRepository>(singletonCImpl, 3));
      this.rtcCallEventHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RtcCallEventHandler>(singletonCImpl, 2));
      this.resourceManagerProvider = DoubleCheck.provider(new SwitchingProvider<ResourceManager>(singletonCImpl, 6));
      this.rTCSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<RTCSessionManager>(singletonCImpl, 5));
      this.callTimerProvider = DoubleCheck.provider(new SwitchingProvider<CallTimer>(singletonCImpl, 8));
      this.groupCallDataProvider = DoubleCheck.provider(new SwitchingProvider<GroupCallDataProvider>(singletonCImpl, 7));
      this.inviteTimeoutManagerProvider = DoubleCheck.provider(new SwitchingProvider<InviteTimeoutManager>(singletonCImpl, 9));
      this.rtcConfigProvider = DoubleCheck.provider(new SwitchingProvider<RtcConfig>(singletonCImpl, 11));
      this.callResourceManagerProvider = DoubleCheck.provider(new SwitchingProvider<CallResourceManager>(singletonCImpl, 10));
      this.rtcEventRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RtcEventRepository>(singletonCImpl, 12));
      this.provideLiveKitCallConfigProvider = DoubleCheck.provider(new SwitchingProvider<LiveKitCallConfig>(singletonCImpl, 13));
      this.alipayStrategyProvider = DoubleCheck.provider(new SwitchingProvider<AlipayStrategy>(singletonCImpl, 16));
      this.providePaymentStrategyMapProvider = DoubleCheck.provider(new SwitchingProvider<Map<PaymentType, PaymentStrategy>>(singletonCImpl, 15));
      this.paymentFacadeProvider = DoubleCheck.provider(new SwitchingProvider<PaymentFacade>(singletonCImpl, 14));
      this.paymentRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PaymentRepositoryImpl>(singletonCImpl, 17));
      this.groupConferenceEngineProvider = DoubleCheck.provider(new SwitchingProvider<GroupConferenceEngine>(singletonCImpl, 18));
      this.singleCallEngineProvider = DoubleCheck.provider(new SwitchingProvider<SingleCallEngine>(singletonCImpl, 19));
      this.timeoutTimerProvider = DoubleCheck.provider(new SwitchingProvider<TimeoutTimer>(singletonCImpl, 21));
      this.callStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<CallStateManager>(singletonCImpl, 20));
      this.videoRendererManagerProvider = DoubleCheck.provider(new SwitchingProvider<VideoRendererManager>(singletonCImpl, 22));
      this.provideVipApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<VipApiService>(singletonCImpl, 24));
      // Left unwrapped on purpose of the split: memoization for this binding is added in
      // initialize2.
      this.vipRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 23);
    }

    @SuppressWarnings("unchecked")
    public final void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // The raw cast lets Provider<VipRepositoryImpl> serve as Provider<VipRepository>.
      this.bindVipRepositoryProvider = DoubleCheck.provider((Provider) vipRepositoryImplProvider);
    }

    /**
     * New source per call over the singleton PaymentService. In this file only case 0 calls it,
     * and that case is memoized, so one catalog source ends up inside the store repository.
     */
    public UCoinCatalogSource createUCoinCatalogSource() {
      return new UCoinCatalogSource(providePaymentServiceProvider.get());
    }

    /**
     * One class serves all 25 singleton bindings; the id picks the case, and the singleton
     * reference lets a case fetch its dependencies through the memoized fields.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // A case triggers its dependencies' cases only on their first use; after that the
        // DoubleCheck wrappers return cached objects.
        switch (id) {
          case 0: // com.chat.store.data.ApiStoreRepository
          // Only the catalog source reaches other bindings; the balance, props and orders sources
          // are built inline with no arguments.
          return (T) new ApiStoreRepository(singletonCImpl.createUCoinCatalogSource(), new ChannelStoreBalanceSource(), new ApiStorePropsSource(), new ApiStoreOrdersSource());

          case 1: // com.chat.api.service.PaymentService
          return (T) VipApiModule_ProvidePaymentServiceFactory.providePaymentService();

          case 2: // com.lorvevan.rtc.startup.RtcCallEventHandler
          // Shares the singleton RtcRepository from case 3 with RtcEventRepository and the call
          // ViewModels.
          return (T) new RtcCallEventHandler(singletonCImpl.rtcRepositoryProvider.get());

          case 3: // com.lorvevan.rtc.single.rtc.RtcRepository
          // DoubleCheck.lazy defers the API service: building RtcRepository does not run case 4.
          // The first Lazy.get() does, and later gets return the same service.
          return (T) new RtcRepository(DoubleCheck.lazy(singletonCImpl.provideRTCApiServiceProvider));

          case 4: // com.lorvevan.rtc.api.RTCApiService
          return (T) LiveKitModule_ProvideRTCApiServiceFactory.provideRTCApiService();

          case 5: // com.lorvevan.rtc.session.RTCSessionManager
          // Depends on the singleton ResourceManager, so both live for the whole graph.
          return (T) new RTCSessionManager(singletonCImpl.resourceManagerProvider.get());

          case 6: // com.lorvevan.rtc.common.repository.ResourceManager
          // Built on the application context from the module given to the builder, never on an
          // activity.
          return (T) new ResourceManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.lorvevan.rtc.multi.provider.GroupCallDataProvider
          // Holds the same CallTimer (case 8) that CallStateManager (case 20) receives, so group
          // and single call code share one timer.
          return (T) new GroupCallDataProvider(singletonCImpl.callTimerProvider.get());

          case 8: // com.lorvevan.rtc.common.manager.CallTimer
          return (T) new CallTimer();

          case 9: // com.lorvevan.rtc.common.manager.InviteTimeoutManager
          return (T) new InviteTimeoutManager();

          case 10: // com.lorvevan.rtc.common.manager.CallResourceManager
          // Shares the singleton RtcConfig (case 11) with both call ViewModels.
          return (T) new CallResourceManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.rtcConfigProvider.get());

          case 11: // com.lorvevan.rtc.common.config.RtcConfig
          return (T) new RtcConfig();

          case 12: // com.lorvevan.rtc.common.repository.RtcEventRepository
          // Wraps the same RtcRepository as case 2.
          return (T) new RtcEventRepository(singletonCImpl.rtcRepositoryProvider.get());

          case 13: // com.lorvevan.rtc.common.config.LiveKitCallConfig
          return (T) LiveKitModule_ProvideLiveKitCallConfigFactory.provideLiveKitCallConfig();

          case 14: // com.chat.payment.PaymentFacade
          // The facade's only input is the strategy map from case 15, which is the same map every
          // later facade request sees.
          return (T) new PaymentFacade(singletonCImpl.providePaymentStrategyMapProvider.get());

          case 15: // java.util.Map<com.chat.payment.model.PaymentType,com.chat.payment.strategy.PaymentStrategy>
          // The map is built from the single AlipayStrategy from case 16.
          return (T) PaymentModule_ProvidePaymentStrategyMapFactory.providePaymentStrategyMap(singletonCImpl.alipayStrategyProvider.get());

          case 16: // com.chat.payment.strategy.AlipayStrategy
          return (T) new AlipayStrategy();

          case 17: // com.chat.payment.data.PaymentRepositoryImpl
          return (T) new PaymentRepositoryImpl();

          case 18: // com.lorvevan.rtc.multi.engine.GroupConferenceEngine
          // Uses the application context, so the engine does not hold onto any activity.
          return (T) new GroupConferenceEngine(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.lorvevan.rtc.single.engine.SingleCallEngine
          // Uses the application context; VideoRendererManager (case 22) and SingleCallViewModel
          // receive this same engine.
          return (T) new SingleCallEngine(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.lorvevan.rtc.single.state.CallStateManager
          // Takes the same CallTimer instance held by GroupCallDataProvider (case 7), plus the
          // singleton TimeoutTimer from case 21.
          return (T) new CallStateManager(singletonCImpl.callTimerProvider.get(), singletonCImpl.timeoutTimerProvider.get());

          case 21: // com.lorvevan.rtc.common.manager.TimeoutTimer
          return (T) new TimeoutTimer();

          case 22: // com.lorvevan.rtc.common.manager.VideoRendererManager
          // Uses the singleton SingleCallEngine, the same one SingleCallViewModel receives.
          return (T) new VideoRendererManager(singletonCImpl.singleCallEngineProvider.get());

          case 23: // com.chat.wkvip.data.repo.VipRepositoryImpl
          // Built anew on every direct get, because its provider is not memoized;
          // bindVipRepositoryProvider is what keeps a single instance. It shares the
          // PaymentService from case 1 with the UCoin catalog source.
          return (T) new VipRepositoryImpl(singletonCImpl.provideVipApiServiceProvider.get(), singletonCImpl.providePaymentServiceProvider.get());

          case 24: // com.chat.api.service.VipApiService
          return (T) VipApiModule_ProvideVipApiServiceFactory.provideVipApiService();

          // Reached only if an id passed in initialize has no case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
