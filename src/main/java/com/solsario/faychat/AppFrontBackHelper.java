/*
 * Reports when the whole app process moves to the foreground or background by attaching one
 * observer to the process-wide lifecycle and forwarding its start and stop events to a single
 * listener. register must come before any callbacks can arrive; unregister detaches the observer
 * and drops the listener, after which no events are forwarded.
 */
package com.solsario.faychat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public class AppFrontBackHelper {
    public interface OnAppStatusListener {
        /**
         * 应用前台显示.
         */
        void onFront();

        /**
         * 应用后台隐藏.
         */
        void onBack();
    }

    private OnAppStatusListener mOnAppStatusListener;
    private Lifecycle processLifecycle;
    /**
     * One observer instance is kept for the object's life, so unregister removes exactly what
     * register added.
     */
    private final DefaultLifecycleObserver processLifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }
    };

    /**
     * Replaces any earlier listener; the application argument is not read.
     */
    public void register(Application application, OnAppStatusListener listener) {
        this.mOnAppStatusListener = listener;
        processLifecycle = ProcessLifecycleOwner.get().getLifecycle();
        processLifecycle.addObserver(processLifecycleObserver);
    }

    public void unregister(Application application) {
        if (processLifecycle != null) {
            processLifecycle.removeObserver(processLifecycleObserver);
            processLifecycle = null;
        }
        mOnAppStatusListener = null;
    }
}
