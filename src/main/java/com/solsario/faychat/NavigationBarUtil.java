/*
 * Keeps content clear of the system bars on API 35 and later by adding the bottom system-bar inset
 * to a view's bottom padding each time window insets are applied. The original padding is captured
 * once, so repeated inset passes recompute from it instead of stacking. Below API 35,
 * enableEdgeToEdge returns without changes.
 */
package com.solsario.faychat;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class NavigationBarUtil {
    @NotNull
    public static final NavigationBarUtil INSTANCE = new NavigationBarUtil();

    // 检查 API 版本支持情况
    // 支持边到边显示的最低 Android API 版本
    // Android 15 (API 35)
    private static final int SUPPORT_EDGE_TO_EDGE_VERSION = Build.VERSION_CODES.VANILLA_ICE_CREAM;
    @JvmField
    public final static boolean isEdgeToEdgeSupported = Build.VERSION.SDK_INT >= SUPPORT_EDGE_TO_EDGE_VERSION;

    /**
     * Example: an original bottom padding of 16 px with a 48 px bar inset gives 64 px; a later
     * pass with a 0 px inset restores 16 px. The insets are returned unconsumed, so child views
     * still receive them.
     */
    private static WindowInsetsCompat applyBottomInsets(int originalPadding, View v, WindowInsetsCompat windowInsets) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                originalPadding + systemBarInsets.bottom);
        return windowInsets;
    }

    /**
     * Call once per view, because a second call would capture the already inset padding as its new
     * base.
     */
    public void setupInsetsListener(@NotNull View view) {
        // 保存原始底部 padding
        final int originalPadding = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyBottomInsets(originalPadding, v, insets));
    }

    /**
     * 在支持边到边显示的系统上，为 Activity 的内容视图加上系统栏底部内边距
     *
     * @param activity 目标 Activity 实例
     */
    public void enableEdgeToEdge(@NotNull Activity activity) {
        if (!isEdgeToEdgeSupported) return;
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView != null) {
            setupInsetsListener(contentView);
        }
    }

    public int getSupportEdgeToEdgeVersion() {
        return SUPPORT_EDGE_TO_EDGE_VERSION;
    }
}
