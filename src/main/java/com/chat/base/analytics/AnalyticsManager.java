/*
 * Links Activity lifecycle events to page tracking in Tracker. init registers one lifecycle
 * callback on the Application. For each Activity that implements Trackable, that callback forwards
 * start, resume, pause and destroy to Tracker.INSTANCE, and other activities are ignored.
 * trackEvent hands custom event maps straight to the same Tracker. Page timing is only recorded
 * after init has run.
 */
package com.chat.base.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * 埋点管理器
 */
@StabilityInferred(parameters = 1)
public final class AnalyticsManager {

    @JvmField
    public static final int $stable = 0;

    public static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private AnalyticsManager() {}

    /**
     * Set only after the callback is registered, so a second init logs a warning and returns
     * without adding a duplicate callback.
     */
    private static boolean isInitialized = false;

    /**
     * 初始化埋点管理器
     *
     * @param application Application 实例
     */
    public static void init(@NotNull Application application) {
        if (isInitialized) {
            Timber.Forest.w("AnalyticsManager 已初始化");
            return;
        }

        // 注册 Activity 生命周期回调
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted and onActivityResumed both call Tracker.onActivityStarted, so
                // a fresh launch reaches it twice in a row: start, then resume.
                if (activity instanceof Trackable) {
                    Tracker.INSTANCE.onActivityStarted((Trackable) activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A pause stops the page's clock, so it starts again here.
                if (activity instanceof Trackable) {
                    Tracker.INSTANCE.onActivityStarted((Trackable) activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof Trackable) {
                    // Paired with the resume call above, so the Tracker sees a pause and then a
                    // start again each time the page returns to the foreground.
                    Tracker.INSTANCE.onActivityPaused((Trackable) activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof Trackable) {
                    Tracker.INSTANCE.onActivityDestroyed((Trackable) activity);
                }
            }
        });

        isInitialized = true;
        Timber.Forest.d("");
    }

    /**
     * 手动记录自定义事件
     *
     * @param data 事件数据
     */
    public final void trackEvent(@NotNull Map<String, String> data) {
        Tracker.INSTANCE.trackEvent(data);
    }
}
