/*
 * Adds Dagger Hilt member injection to the GroupNoticeActivity base. The constructor registers a
 * context-available listener, so inject() runs as soon as the activity has a Context. That happens
 * before any subclass onCreate code reads injected fields. One lazily created component manager
 * serves injection, the view model factory and the saved-state holder. onCreate gives the holder
 * its extras when it needs them, and onDestroy clears the holder.
 */
package com.chat.uikit.group;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.chat.base.base.WKBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupNoticeActivity<WKVBinding extends ViewBinding> extends WKBaseActivity<WKVBinding> implements GeneratedComponentManagerHolder {

    /**
     * The internal {@link ActivityComponentManager} container.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Lock used to guard the componentManager.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Makes inject() a one-time action: later listener callbacks or direct calls do nothing once
     * members have been injected.
     */
    private boolean injected = false;

    public Hilt_GroupNoticeActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registering in the constructor ties injection to context availability, which comes
        // before onCreate, so fields are ready when lifecycle code runs.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Provides the ActivityComponentManager which is used to create the ActivityComponent.
     */
    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists. The
        // second check inside the lock makes racing threads share a single manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the ActivityComponentManager.
     *
     * <p>This method can be overridden if the ComponentManager needs to be customized.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Returns the generated component used to inject dependencies for the activity.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so Hilt view models get their dependencies from the activity
        // component, while other view models are still built by the super factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the injector call, so a re-entrant call cannot inject a
            // second time.
            injected = true;
            ((GroupNoticeActivity_GeneratedInjector) generatedComponent()).injectGroupNoticeActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The holder gets the default creation extras only when it
        // reports itself invalid.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the holder after super.onDestroy so its saved-state data is released along with
        // this activity instance.
        componentManager().getSavedStateHandleHolder().clear();
    }

    private void initSavedStateHandleHolders() {
        dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }
}
