/*
 * Keeps one map view in step with a host Lifecycle. It tracks whether the view is resumed or
 * destroyed, so each pause, resume and destroy callback runs only when the state calls for it.
 * Callers pass the callbacks on every call, so the holder stores only the view and two flags. bind
 * and unbind bracket the view's use, and pause and resume act only in between.
 */
package com.chat.map.ui;

import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapViewLifecycleHolder<T> {
    @Nullable
    private T view;
    private boolean resumed;
    private boolean destroyed;

    public final void bind(
            T view,
            @NotNull Lifecycle lifecycle,
            @NotNull Function1<? super T, Unit> onResume,
            @NotNull Function1<? super T, Unit> onPause,
            @NotNull Function1<? super T, Unit> onDestroy
    ) {
        T old = this.view;
        if (old != null) {
            // Teardown of the old view runs only when a different instance is bound. Rebinding the
            // same instance skips teardown but still resets both flags, so onResume can run on it
            // again below.
            T oldMap = old != view ? old : null;
            if (oldMap != null) {
                if (this.resumed) onPause.invoke(oldMap);
                if (!this.destroyed) onDestroy.invoke(oldMap);
            }
        }

        this.view = view;
        this.resumed = false;
        this.destroyed = false;

        // 宿主已处于 RESUMED 时立即恢复地图，否则记录为未恢复状态。
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            onResume.invoke(view);
            this.resumed = true;
        }
    }

    public final void pause(@NotNull Function1<? super T, Unit> onPause) {
        T mapView = this.view;
        // The guards stop repeats: pausing twice, or pausing a view that was never resumed, does
        // nothing.
        if (mapView != null && this.resumed && !this.destroyed) {
            onPause.invoke(mapView);
            this.resumed = false;
        }
    }

    public final void resume(@NotNull Function1<? super T, Unit> onResume) {
        T mapView = this.view;
        if (mapView != null && !this.resumed && !this.destroyed) {
            onResume.invoke(mapView);
            this.resumed = true;
        }
    }

    public final void unbind(@NotNull Function1<? super T, Unit> onPause, @NotNull Function1<? super T, Unit> onDestroy) {
        T mapView = this.view;
        if (mapView == null) {
            return;
        } else {
            // Pause runs before destroy when the view is still resumed. The view reference is
            // dropped either way, so later pause and resume calls do nothing until the next bind.
            if (!this.destroyed) {
                if (this.resumed) onPause.invoke(mapView);
                onDestroy.invoke(mapView);
                this.resumed = false;
                this.destroyed = true;
            }

            this.view = null;
        }
    }
}
