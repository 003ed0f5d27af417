/*
 * Gives JoinedGroupsActivity Hilt injection on top of the view-binding and view-model
 * BaseActivity. A listener added in the constructor calls inject() once a Context exists. inject()
 * casts the shared component to the activity's injector type and fills its fields. A lazily built
 * component manager is reused by the view model factory and the saved-state holder. The holder is
 * prepared in onCreate and cleared in onDestroy.
 */
package com.chat.uikit.group;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.chat.base.kotlin.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_JoinedGroupsActivity<VB extends ViewBinding, VM extends ViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManagerHolder {
    /**
     * The internal {@link ActivityComponentManager} container.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Lock used to guard the componentManager.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Prevents double injection: only the first inject() call reaches the component, even if the
     * context listener fires again.
     */
    private boolean injected = false;
    public Hilt_JoinedGroupsActivity() {
        super();
        _initHiltInternal();
    }
    private void _initHiltInternal() {
        // Constructor-time registration means injection runs when the Context becomes available,
        // which is before onCreate and before BaseActivity setup uses injected members.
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
        // The unlocked null check is the fast path. The locked re-check ensures
        // createComponentManager runs at most once when threads race.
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
        // Hilt-annotated view models are resolved through the activity component. Any other view
        // model falls back to the super factory passed in here.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    public void inject() {
        if (!injected) {
            // Setting the flag first guards against re-entry while the injector is running.
            injected = true;
            ((JoinedGroupsActivity_GeneratedInjector) generatedComponent()).injectJoinedGroupsActivity(UnsafeCasts.unsafeCast(this));
        }
    }
    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved-state holder is filled with default creation extras only if it is invalid, so
        // a valid holder keeps its current state.
        initSavedStateHandleHolders();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing after super.onDestroy releases the holder's state together with this activity.
        componentManager().getSavedStateHandleHolder().clear();
    }
    private void initSavedStateHandleHolders() {
        dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }
}
