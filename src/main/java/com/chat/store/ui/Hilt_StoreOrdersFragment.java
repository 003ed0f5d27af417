/*
 * Gives StoreOrdersFragment its Dagger Hilt fragment component. On attach, one wrapper around the
 * host context is created and kept, then the fragment's fields are injected once; getContext,
 * inflated views and the default ViewModel factory all reach bindings through that component. The
 * FragmentComponentManager is built lazily, under a lock, the first time it is asked for, and each
 * onAttach overload prepares the wrapper before it injects.
 */
package com.chat.store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for StoreOrdersFragment that supplies its fragment component, its field injection and
 * a component-aware context.
 */
public abstract class Hilt_StoreOrdersFragment extends StoreComposeFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked creation in componentManager() never hands out a manager
   * another thread has only partly built.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting; because Fragment.onAttach(Context) also calls onAttach(Activity) for an
   * activity host, inject() is called twice per attach and this keeps it to one injection.
   */
  private boolean injected = false;

  public Hilt_StoreOrdersFragment() {
    super();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // With no host, super.getContext() is null and null is returned, unless the host's flag
    // disabled the fix, in which case a wrapper is returned anyway.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;


  private void initializeComponentContext() {
    if (componentContext == null) {
      // The wrapper is built from the host context once and reused by every later call and attach
      // for the fragment's life.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper left from an earlier attach must point at this same activity; a different activity
    // fails this check.
    Preconditions.checkState(
    		wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments " +
        "should not be retained."
    );
    initializeComponentContext();
    inject();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((StoreOrdersFragment_GeneratedInjector) generatedComponent()).injectStoreOrdersFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a component-aware wrapper so views inflated for this fragment can
    // reach its bindings.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
