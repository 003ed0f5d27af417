/*
 * Adds Hilt member injection to a plain AppCompatActivity base for UpdateGroupNameActivity. Both
 * constructors register a context-available listener that calls inject() before onCreate, so
 * injected fields are set early. One lazily created component manager is shared by injection, the
 * Hilt view model factory and the saved-state holder. The holder receives its extras in onCreate
 * and is cleared in onDestroy.
 */
package com.chat.uikit.group;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UpdateGroupNameActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * The internal {@link ActivityComponentManager} container.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Lock used to guard the componentManager.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Keeps injection to a single pass: inject() does nothing once this is true.
     */
    private boolean injected = false;

    public Hilt_UpdateGroupNameActivity() {
        super();
        _initHiltInternal();
    }

    /**
     * Passes the layout id to AppCompatActivity, which uses it as the content view. It also hooks
     * injection, so both constructors give the same injection behaviour.
     */
    public Hilt_UpdateGroupNameActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener fires once the Context is attached, which comes before onCreate, so
        // dependencies exist before subclass lifecycle code runs.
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
        // Double-checked locking on the volatile field. Only the first caller that finds it null
        // creates the manager, and later calls return it without locking.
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
        // Hilt view models are built from the activity component, and all others are delegated to
        // the inherited factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the injector call so a re-entrant inject() cannot run
            // injection twice.
            injected = true;
            ((UpdateGroupNameActivity_GeneratedInjector) generatedComponent()).injectUpdateGroupNameActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, the holder is given the default creation extras only when it
        // reports itself invalid.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the saved-state holder after super.onDestroy, so its data does not outlive this
        // activity instance.
        componentManager().getSavedStateHandleHolder().clear();
    }

    private void initSavedStateHandleHolders() {
        dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }
}
