/*
 * Hilt base for ChatActivity. It lazily creates the activity's component manager and injects the
 * activity once its context is available. It also wires Hilt's view-model factory and saved-state
 * handle holder into the lifecycle. Injection, the view-model factory and onCreate/onDestroy all
 * reach the same manager through componentManager().
 */
package com.chat.uikit.chat;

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

public abstract class Hilt_ChatActivity<WKVBinding extends ViewBinding> extends WKBaseActivity<WKVBinding> implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject() so members are injected at most once per instance, however often it is
     * called.
     */
    private boolean injected = false;

    public Hilt_ChatActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection waits until the context is available, since the constructor runs before the
        // activity has one.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolders() {
        dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        // Only an invalid holder gets the default creation extras, so extras already set are kept.
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, so view models that Hilt does not handle
        // still use the default one.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ChatActivity_GeneratedInjector) generatedComponent()).injectChatActivity((ChatActivity) UnsafeCasts.<ChatActivity>unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().getSavedStateHandleHolder().clear();
    }
}
